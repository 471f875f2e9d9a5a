/*
 * Moves commodity data between the local product and commodity-type services and an O2O host over
 * REST. commDataSynch downloads commodities in a background job. It creates any missing type by
 * name, saves each commodity, and then fetches each commodity's images. The two publishCommodity
 * overloads upload local commodities with their image bytes and write back the type codes and o2o
 * ids the server returns. The batch overload runs as a job, while the single overload runs on the
 * caller's thread. Every request carries the stored auth code and a merchantId cookie. The service
 * fields are shared and are refetched from ServiceFactory at the start of each entry point.
 */
package com.veldanex.webapp.service;

import com.veldanex.server.common.FileUtil;
import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.server.communication.RetCode;
import com.veldanex.server.communication.entity.Request;
import com.veldanex.server.communication.entity.Response;
import com.veldanex.server.po.Commondity;
import com.veldanex.server.po.CommondityImage;
import com.veldanex.server.po.CommondityType;
import com.veldanex.server.po.Shop;
import com.veldanex.server.service.CftProductService;
import com.veldanex.server.service.CftShopService;
import com.veldanex.server.service.CommondityTypeService;
import com.veldanex.server.service.ISynchService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.server.util.DateUtil;
import com.veldanex.server.util.PinYinUtil;
import com.veldanex.server.util.UIUtil;
import com.veldanex.webapp.util.CommonCheck;
import com.veldanex.webapp.vo.CommodityTypeVO;
import com.veldanex.webapp.vo.CommodityVO;
import com.veldanex.webapp.vo.ImageVO;
import com.veldanex.webapp.vo.req.CommodityReq;
import com.veldanex.webapp.vo.req.PromotionReq;
import com.veldanex.webapp.vo.rsp.CommodityRsp;
import com.veldanex.webapp.vo.rsp.CtgyInfo;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MsgDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class CommoditySynchService implements ISynchService
{
    /**
     * These service fields are shared by all methods. A job body reads them when it runs, so they
     * are set before the job is scheduled.
     */
    private CftShopService shopService;
    private CftProductService productService;
    private CommondityTypeService commodityTypeService;

    /**
     * Lazily created single instance, returned by getInstance.
     */
    private static CommoditySynchService commoditySynchService;

    private CommoditySynchService()
    {

    }

    /**
     * <p> 单例模式
     * @return
     */
    public static CommoditySynchService getInstance()
    {
        if (commoditySynchService == null)
        {
            commoditySynchService = new CommoditySynchService();
        }
        return commoditySynchService;
    }

    /**
     * <p>商品批量同步
     * @param shopId
     * @param commData
     * @return
     */
    public List<Commondity> updateCommData4Shop(String shopId, String commData)
    {
        // The shop is looked up first. The two lists start empty and are passed as they are to the
        // type save and the batch upload. The same commList is returned to the caller.
        shopService = ServiceFactory.getInstance().getCftShopService();
        productService = ServiceFactory.getInstance().getCftProductService();
        commodityTypeService = ServiceFactory.getInstance().getCommondityTypeService();
        Shop shop = shopService.find(Shop.class, shopId);

        List<Commondity> commList = new ArrayList<Commondity>();

        List<CommondityType> commTypeList = new ArrayList<CommondityType>();

        // 保存商品类别信息
        commodityTypeService.saveCommondityList(commTypeList);

        // 批量新增商品信息
        productService.uploadBatchComm(commList);
        return commList;
    }

    /**
     * <p> 商品信息同步
     * @throws Exception
     */
    public void commDataSynch(final String startTime, final String endTime) throws Exception
    {
        // Services are fetched before the job is created, because the job's run method reads these
        // fields later on a worker thread.
        productService = ServiceFactory.getInstance().getCftProductService();
        commodityTypeService = ServiceFactory.getInstance().getCommondityTypeService();

        // 批量下载商品
        Job job = new Job("商品同步")
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                // Declared final so that the dialog Runnable near the end of run can capture it.
                final int total;
                monitor.beginTask("商品同步", 100);
                monitor.subTask("下载商品数据...");
                CommodityReq request = new CommodityReq();
                request.setDestHost(ServerResources.getO2OHost());
                request.setDestPath("/dataSynch/commodity/downloadCommodites.rest");
                request.setStartTime(startTime);
                request.setEndTime(endTime);

                // The auth code and the merchantId cookie both come from workbench preferences. If
                // a key was never set, whatever the store returns for it is sent.
                String verficationCode = WorkbenchPlugin.getDefault().getPreferenceStore()
                        .getString("o2oAuthCode");
                request.setAuthCode(verficationCode);

                try
                {
                    Map<String, String> cookieMap = new HashMap<String, String>();
                    cookieMap.put("merchantId",
                            PlatformUI.getWorkbench().getPreferenceStore()
                                    .getString("o2oMerchantId"));
                    request.setCookieMap(cookieMap);
                    // A null response counts as a connection failure. A return code other than
                    // success throws with the server's own description. Both exceptions are
                    // wrapped by the catch below, so the job ends by throwing instead of returning
                    // a status.
                    CommodityRsp response = RESTClient.post(CommodityRsp.class, request);
                    if (response == null)
                    {
                        throw new Exception(RetCode.CONNECTION_FAILURE.getDesc());
                    }
                    if (!RetCode.SUCCESS.getCode().equals(response.getRetCode()))
                    {
                        throw new Exception(response.getRetDesc());
                    }
                    else
                    {
                        // With zero commodities, saving and the summary dialog are both skipped,
                        // but the product view is still refreshed.
                        total = response.getCommList().size();
                        if (total > 0)
                        {
                            monitor.subTask("保存商品数据...");
                            // Progress is 20 units before saving, 40 before the images, then
                            // 40/total for each image using integer division. For example, 3
                            // commodities add 13 each, 39 in all. More than 40 commodities add 0
                            // each.
                            monitor.worked(20);

                            // 已经存在的商品类别列表
                            Map<String, CommondityType> tempMap = commodityTypeService
                                    .getAllCommondityTypes4NameKeyMap();

                            // 分类别保存商品信息
                            for (CommodityVO commVO : response.getCommList())
                            {
                                CommodityTypeVO typeVO = commVO.getCommondityType();
                                // Every downloaded commodity must carry a type, because the type's
                                // name is read directly.
                                if (!tempMap.containsKey(typeVO.getName()))
                                {
                                    CommondityType type = buildCommondityTypeByVO(typeVO);
                                    commodityTypeService.saveCommondityType(type);
                                    tempMap.put(typeVO.getName(), type);
                                }

                                // The builder reuses any existing commodity with the same name, so
                                // a repeated download updates that record instead of adding a
                                // duplicate.
                                Commondity comm = buildCommndityByVO(commVO);
                                comm.setCommondityType(tempMap.get(typeVO.getName()));
                                productService.saveOrUpdate(comm);
                            }

                            // 下载商品图片
                            monitor.subTask("保存商品图片...");
                            monitor.worked(40);
                            int i = 1;
                            // This second pass runs only after every commodity has been saved.
                            // Cancellation is checked only here, so commodities saved in the first
                            // pass stay saved when the user cancels.
                            for (CommodityVO commVO : response.getCommList())
                            {
                                if (monitor.isCanceled())
                                {
                                    return Status.CANCEL_STATUS;
                                }

                                monitor.subTask("保存商品图片:" + (i++) + "/" + total);
                                monitor.worked(40 / total);

                                // The commodity is rebuilt by name so the lookup can find the
                                // record saved in the first loop, with its id. The builder does
                                // not touch the type, so the type set in the first loop is kept.
                                Commondity comm = buildCommndityByVO(commVO);
                                System.out.println("保存商品图片:" + commVO.getImage());
                                // save commondity images
                                String mainPic = productService.saveOnlineCommImage(comm.getId(),
                                        commVO.getImage());
                                // update commondity's main picture
                                comm.setImage(mainPic);
                                productService.saveOrUpdate(comm);
                            }

                            // The dialog must open on the UI thread, so it is posted from the job
                            // thread and the job does not wait for it.
                            Display.getDefault().asyncExec(new Runnable()
                            {
                                public void run()
                                {
                                    MsgDialog.openInformation(null, "商品同步",
                                            "本次同步 " + total + " 个商品");
                                }
                            });
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any failure, including a connection or server error, ends the job by
                    // throwing, and the view refresh below is skipped.
                    throw new RuntimeException(e);
                }
                // 刷新界面
                UIUtil.refreshView("com.veldanex.product.view.ProductListView");
                return Status.OK_STATUS;
            }
        };
        // A user job shows its progress to the user instead of running silently.
        job.setUser(true);
        job.schedule();
    }

    /**
     * <p> 批量发布商品
     * @param objArr
     * @throws Exception
     */
    public void publishCommodity(final Object[] objArr) throws Exception
    {
        // The batch publish builds one request holding every selected commodity, posts it once in
        // a job, then updates the local records from the reply.
        productService = ServiceFactory.getInstance().getCftProductService();
        commodityTypeService = ServiceFactory.getInstance().getCommondityTypeService();

        Job job = new Job("商品发布")
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask("商品发布", 100);
                monitor.subTask("发布商品数据...");
                monitor.worked(20);

                CommodityReq request = new CommodityReq();
                request.setDestHost(ServerResources.getO2OHost());
                request.setDestPath("/dataSynch/commodity/uploadCommodites.rest");

                String verficationCode = WorkbenchPlugin.getDefault().getPreferenceStore()
                        .getString("o2oAuthCode");
                request.setAuthCode(verficationCode);
                List<CommodityVO> commList = new ArrayList<CommodityVO>();
                int i = 1;
                // Each element must be an Object[] holding a Commondity at index 0 and its
                // CommondityType at index 1, or the casts throw.
                for (Object obj : objArr)
                {
                    monitor.subTask("发布商品数据:" + i++ + "/" + objArr.length);
                    // The progress step is 80 divided by the number of items, using integer
                    // division. For example, 3 items add 26 each. An empty array never enters the
                    // loop, so it never divides by zero.
                    monitor.worked(80 / objArr.length);
                    Commondity comm = (Commondity) ((Object[]) obj)[0];
                    CommondityType commType = (CommondityType) ((Object[]) obj)[1];
                    CommodityTypeVO typeVO = new CommodityTypeVO();
                    typeVO.setId(commType.getCode());
                    typeVO.setName(commType.getName());
                    typeVO.setDesc(commType.getRemark());
                    CommodityVO commVO = new CommodityVO();
                    commVO.setId(comm.getId());
                    commVO.setNo(comm.getNo());
                    commVO.setName(comm.getName());
                    commVO.setDesc(comm.getCommDesc());
                    commVO.setNum(comm.getNum());
                    // 保留两位小数
                    commVO.setPrice(comm.getPrice().setScale(2, RoundingMode.HALF_UP).toString());
                    // 未参加活动，原价发售
                    String promPrice=null;
                    // With no promotion price, the rounded regular price is sent as the promotion
                    // price.
                    if(comm.getPromPrice()==null){
                    	promPrice=comm.getPrice().setScale(2, RoundingMode.HALF_UP).toString();
                    }
                    else{
                    	promPrice=comm.getPromPrice().setScale(2, RoundingMode.HALF_UP).toString();
                    }
                    commVO.setPromPrice(promPrice);
                    commVO.setCommondityType(typeVO);
                    commVO.setO2oId(comm.getO2oId());

                    // Images are sent only when the commodity has a main image set. In that case
                    // every stored image of the commodity is read.
                    if (StringUtils.isNotEmpty(comm.getImage()))
                    {
                        List<CommondityImage> commImageList = productService
                                .findCommondityImagesById(comm.getId());
                        List<ImageVO> images = new ArrayList<ImageVO>();
                        for (CommondityImage commImage : commImageList)
                        {
                            try
                            {
                                // The file name is the text after the last platform separator. For
                                // example, with '/' as separator, "img/p/a.jpg" gives "a.jpg".
                                // Without a separator, lastIndexOf returns -1 and the whole path
                                // is kept. The file is read from the install location's path
                                // joined with the stored path.
                                String fileName = commImage.getPicPath().substring(
                                        commImage.getPicPath().lastIndexOf(File.separatorChar) + 1);
                                String absolutePath = Platform.getInstallLocation().getURL()
                                        .getPath()
                                        + commImage.getPicPath();
                                byte[] imageBytes = FileUtil.readImage(absolutePath);
                                ImageVO image = new ImageVO(fileName, imageBytes);
                                images.add(image);
                            }
                            catch (Exception e)
                            {
                                // An image that fails to read is left out, and the remaining
                                // images and the commodity are still published.
                                e.printStackTrace();
                            }
                        }
                        commVO.setImages(images);
                    }

                    commList.add(commVO);

                }
                request.setCommList(commList);
                Map<String, String> cookieMap = new HashMap<String, String>();
                cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore()
                        .getString("o2oMerchantId"));
                request.setCookieMap(cookieMap);
                // This post is not inside a try block, so connection and server errors below throw
                // out of the job's run method.
                CommodityRsp response = RESTClient.post(CommodityRsp.class, request);
                if (response == null)
                {
                    throw new RuntimeException(RetCode.CONNECTION_FAILURE.getDesc());
                }
                if (!RetCode.SUCCESS.getCode().equals(response.getRetCode()))
                {
                    throw new RuntimeException(response.getRetDesc());
                }
                else
                {
                    monitor.subTask("更新本地数据...");
                    // Each returned commodity is reloaded by its local id. Its type code is
                    // replaced when the server sends a different non-empty one. remark1 is stamped
                    // with the publish time, and o2oId is overwritten with whatever the server
                    // returned.
                    for (CommodityVO commVO : response.getCommList())
                    {
                        String commId = commVO.getId();
                        String typeCode = commVO.getCommondityType().getId();
                        // update the local type code with the one returned by the server
                        Commondity comm = productService.getCommById(commId);
                        CommondityType commType = comm.getCommondityType();
                        if (StringUtils.isNotEmpty(typeCode) && !typeCode.equals(commType.getCode()))
                        {
                            commType.setCode(typeCode);
                            commodityTypeService.saveCommondityType(commType);
                        }
                        comm.setRemark1(DateUtil.getStringDateFormat(new Date()));
                        comm.setO2oId(commVO.getO2oId());
                        productService.saveOrUpdate(comm);
                    }
                    // The monitor is marked done and the success dialog is posted only on this
                    // path.
                    monitor.done();
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            MsgDialog.openInformation(null, "商品发布", "商品发布成功");
                        }
                    });
                }
                return Status.OK_STATUS;
            }
        };
        job.setUser(true);
        job.schedule();
    }
    
    public void publishCommodity(final Commondity comm) throws Exception
    {
        // The single publish runs synchronously on the caller's thread and reports failure as a
        // checked exception instead of a job status.
        productService = ServiceFactory.getInstance().getCftProductService();
        commodityTypeService = ServiceFactory.getInstance().getCommondityTypeService();

        CommodityReq request = new CommodityReq();
        request.setDestHost(ServerResources.getO2OHost());
        request.setDestPath("/dataSynch/commodity/uploadCommodites.rest");

        String verficationCode = WorkbenchPlugin.getDefault().getPreferenceStore()
                .getString("o2oAuthCode");
        request.setAuthCode(verficationCode);
        List<CommodityVO> commList = new ArrayList<CommodityVO>();
        CommondityType commType = comm.getCommondityType();
        CommodityTypeVO typeVO = new CommodityTypeVO();
        typeVO.setId(commType.getCode());
        typeVO.setName(commType.getName());
        typeVO.setDesc(commType.getRemark());
        CommodityVO commVO = new CommodityVO();
        commVO.setId(comm.getId());
        commVO.setNo(comm.getNo());
        commVO.setName(comm.getName());
        commVO.setDesc(comm.getCommDesc());
        commVO.setNum(comm.getNum());
        // Unlike the batch publish, the prices are sent unrounded, so 12.345 is sent as "12.345".
        commVO.setPrice(comm.getPrice().toString());
        // 未参加活动，原价发售
        commVO.setPromPrice(comm.getPromPrice() == null ? comm.getPrice().toString()
                : comm.getPromPrice().toString());
        commVO.setCommondityType(typeVO);
        commVO.setO2oId(comm.getO2oId());

        if (StringUtils.isNotEmpty(comm.getImage()))
        {
            List<CommondityImage> commImageList = productService
                    .findCommondityImagesById(comm.getId());
            List<ImageVO> images = new ArrayList<ImageVO>();
            for (CommondityImage commImage : commImageList)
            {
            	// The name is split on "/" here, not on the platform separator. Any image read
            	// failure throws and aborts the whole publish.
            	String fileName = commImage.getPicPath().substring(
            			commImage.getPicPath().lastIndexOf("/") + 1);
            	String absolutePath = Platform.getInstallLocation().getURL()
            			.getPath()
            			+ commImage.getPicPath();
            	byte[] imageBytes = FileUtil.readImage(absolutePath);
            	ImageVO image = new ImageVO(fileName, imageBytes);
            	images.add(image);
            }
            commVO.setImages(images);
        }

        commList.add(commVO);

        request.setCommList(commList);
        Map<String, String> cookieMap = new HashMap<String, String>();
        cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore()
                .getString("o2oMerchantId"));
        request.setCookieMap(cookieMap);
        CommodityRsp response = RESTClient.post(CommodityRsp.class, request);
        if (response == null)
        {
            throw new Exception(RetCode.CONNECTION_FAILURE.getDesc());
        }
        if (!RetCode.SUCCESS.getCode().equals(response.getRetCode()))
        {
            throw new Exception(response.getRetDesc());
        }
        else
        {
            for (CommodityVO vo : response.getCommList())
            {
                vo.getId();
                String typeCode = vo.getCommondityType().getId();
                // update the local type code with the one returned by the server
                if (StringUtils.isNotEmpty(typeCode) && !typeCode.equals(commType.getCode()))
                {
                    commType.setCode(typeCode);
                    commodityTypeService.saveCommondityType(commType);
                }
                comm.setRemark1(DateUtil.getStringDateFormat(new Date()));
                String o2oId=vo.getO2oId();
                // Unlike the batch publish, the local o2oId is kept when the server returns an
                // empty id or the same one.
                if(StringUtils.isNotEmpty(o2oId) && !o2oId.equals(comm.getO2oId())){
                	comm.setO2oId(vo.getO2oId());
                }
                // The commodity is saved for every returned entry, which also stores the new
                // remark1 timestamp.
                productService.saveOrUpdate(comm);
            }
        }
    }

    /**
     * <p>
     * @param request
     * @throws Exception
     */
    public void publishPromotion(PromotionReq request) throws Exception
    {
        // The caller fills in the promotion data. Host, path, auth code and cookie are set here
        // and override any values the caller set.
        request.setDestHost(ServerResources.getO2OHost());
        request.setDestPath("/dataSynch/commodity/uploadPromotions.rest");
        String verficationCode = WorkbenchPlugin.getDefault().getPreferenceStore()
                .getString("o2oAuthCode");
        request.setAuthCode(verficationCode);

        Map<String, String> cookieMap = new HashMap<String, String>();
        cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore()
                .getString("o2oMerchantId"));
        request.setCookieMap(cookieMap);
        // The reply is parsed as a commodity response, but only its return code is checked. A
        // successful reply returns nothing to the caller.
        Response response = RESTClient.post(CommodityRsp.class, request);
        if (response == null)
        {
            throw new Exception(RetCode.CONNECTION_FAILURE.getDesc());
        }
        if (!RetCode.SUCCESS.getCode().equals(response.getRetCode()))
        {
            throw new Exception(response.getRetDesc());
        }
    }

    /**
     * <p> 获取活动专区信息
     * @throws Exception
     */
    public CtgyInfo getPromotionCategory() throws Exception
    {
        // A plain request with no body fields is sent, and on success the whole category response
        // is returned to the caller.
        Request request = new Request();
        request.setDestHost(ServerResources.getO2OHost());
        request.setDestPath("/dataSynch/commodity/getCategoryInfo.rest");
        String verficationCode = WorkbenchPlugin.getDefault().getPreferenceStore()
                .getString("o2oAuthCode");
        request.setAuthCode(verficationCode);

        Map<String, String> cookieMap = new HashMap<String, String>();
        cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore()
                .getString("o2oMerchantId"));
        request.setCookieMap(cookieMap);
        CtgyInfo response = RESTClient.post(CtgyInfo.class, request);
        if (response == null)
        {
            throw new Exception(RetCode.CONNECTION_FAILURE.getDesc());
        }
        if (!RetCode.SUCCESS.getCode().equals(response.getRetCode()))
        {
            throw new Exception(response.getRetDesc());
        }
        else
        {
            return response;
        }
    }

    /**
     * <p> 由VO对象构建商品对象，同名商品已存在时复用
     * @param commVO
     * @return
     */
    private Commondity buildCommndityByVO(CommodityVO commVO)
    {
        // A commodity with the same name is reused, and creation time is set only for a new one.
        // The VO's id is stored as o2oId. The price string must parse as a decimal, or the
        // BigDecimal constructor throws.
        productService = ServiceFactory.getInstance().getCftProductService();
        String name = commVO.getName();
        Commondity comm = productService.findCommondityByName(name);
        if (comm == null)
        {
            comm = new Commondity();
            comm.setCreateTime(DateUtil.getStringDateFormat(new Date()));
        }
        comm.setNo(commVO.getNo());
        comm.setName(commVO.getName());
        comm.setFirstSpell(PinYinUtil.cn2FirstSpell(commVO.getName()));
        comm.setCommDesc(commVO.getDesc());
        comm.setPrice(new BigDecimal(commVO.getPrice()));
        comm.setNum(commVO.getNum());
        comm.setO2oId(commVO.getId());
        // Status is "1" when the quantity is above zero and "0" otherwise. For example, 5 gives
        // "1", while 0 and -2 give "0".
        comm.setStatus(new BigDecimal(commVO.getNum()).compareTo(BigDecimal.ZERO) == 1 ? "1" : "0");
        comm.setRemark1(DateUtil.getStringDateFormat(new Date()));

        return comm;
    }

    /**
     * <p> 由VO对象构建商品类别对象
     * @param typeVO
     * @return
     */
    private CommondityType buildCommondityTypeByVO(CommodityTypeVO typeVO)
    {
        // A downloaded type is always created as a top-level type, with level 1 and an empty
        // parent id. Its code is the server-side id.
        CommondityType type = new CommondityType();

        type.setCode(typeVO.getId());
        type.setName(typeVO.getName());
        type.setRemark(typeVO.getDesc());
        type.setLevel(1);
        type.setParTypeId("");

        return type;
    }

    public void synch4BundleOSGI(final Object... objects) throws Exception
    {
        // At least one argument is required. When the first argument is a single Commondity, it is
        // published synchronously. Otherwise the whole argument array goes to the batch job, which
        // expects each element to be an Object[] pair.
        if (objects[0] instanceof Commondity)
        {
            publishCommodity((Commondity) objects[0]);

        }
        else
        {
            publishCommodity(objects);
        }
    }

    public boolean merchantRegistered()
    {
        // Registration is decided entirely by CommonCheck.
        return CommonCheck.merchantRegistered();
    }
}
