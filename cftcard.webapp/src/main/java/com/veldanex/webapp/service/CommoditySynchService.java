/*
 * Moves commodity data between the local product store and the O2O platform over REST. Each remote
 * call builds a request for the O2O host with a fixed endpoint path, the auth code from plugin
 * preferences and the merchant id as a cookie. A null reply counts as a connection failure, and
 * any non-success code as an error carrying the platform's description. Downloading and batch
 * publishing run as Eclipse Jobs that report through dialogs posted to the UI thread, while single
 * publishing, promotion upload and category lookup run on the caller's thread.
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

public class CommoditySynchService implements ISynchService {
	/**
	 * Service handles are taken from ServiceFactory once, when the singleton is constructed, and
	 * are shared by every method and Job body.
	 */
	private CftShopService shopService = ServiceFactory.getInstance().getCftShopService();
	private CftProductService productService = ServiceFactory.getInstance().getCftProductService();
	private CommondityTypeService commodityTypeService = ServiceFactory.getInstance().getCommondityTypeService();
	
	private static CommoditySynchService commoditySynchService;
	
	private CommoditySynchService() {
		
	}
	
	public static CommoditySynchService getInstance() {
		if (commoditySynchService == null) {
			commoditySynchService = new CommoditySynchService();
		}
		return commoditySynchService;
	}

	/**
	 * Looks up the shop, then hands the type list and then the commodity list to their services,
	 * types first; the returned list is the same one given to the product service.
	 */
	public List<Commondity> updateCommData4Shop(String shopId, String commData) {
		Shop shop = shopService.find(Shop.class, shopId);

		List<Commondity> commList = new ArrayList<Commondity>();

		List<CommondityType> commTypeList = new ArrayList<CommondityType>();

		// 保存或更新商品类别
		commodityTypeService.saveCommondityList(commTypeList);
		// 保存或更新商品信息
		productService.uploadBatchComm(commList);

		return commList;
	}

	/**
	 * Dispatches on the first argument: a Commondity is published alone on the calling thread, so
	 * its errors reach the caller; anything else sends the whole array to the batch Job, which
	 * expects each element to be an Object[] holding a Commondity then its CommondityType.
	 */
	@Override
	public void synch4BundleOSGI(Object... objects) throws Exception {
		if (objects[0] instanceof Commondity) {
			this.publishCommodity((Commondity) objects[0]);
		} else {
			this.publishCommodity(objects);
		}
	}

	/**
	 * This runs in a background Job and returns at once, so callers never see download or save
	 * failures. The platform sends only the commodities created between startTime and endTime.
	 */
	public void commDataSynch(final String startTime, final String endTime) throws Exception {
		Job job = new Job("商品同步") {
			@Override
			protected IStatus run(final IProgressMonitor monitor) {
				// Progress totals 100 units: 20 after the download, 40 before the image pass, then
				// 40 / synchNumber per image in integer arithmetic; 3 commodities give 13 each, 39
				// in all, and above 40 commodities each step adds 0.
				monitor.beginTask("商品同步", 100);
				monitor.subTask("下载商品数据...");

				CommodityReq request = new CommodityReq();
				request.setDestHost(ServerResources.getO2OHost());
				request.setDestPath("/dataSynch/commodity/downloadCommodites.rest");
				request.setStartTime(startTime);
				request.setEndTime(endTime);
				String verficationCode = WorkbenchPlugin.getDefault().getPreferenceStore()
						.getString("o2oAuthCode");
				request.setAuthCode(verficationCode);
				
				int synchNumber = 0;
				try {
					HashMap<String, String> cookieMap = new HashMap<String, String>();
					cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId"));
					request.setCookieMap(cookieMap);
					
					CommodityRsp response = RESTClient.post(CommodityRsp.class, request);
					if (response == null) {
						throw new Exception(RetCode.CONNECTION_FAILURE.getDesc());
					} else if (!RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
						throw new Exception(response.getRetDesc());
					}
					
					// Zero commodities skips saving, the image pass and the dialog, but the view
					// is still refreshed below.
					synchNumber = response.getCommList().size();
					if (synchNumber > 0) {
						monitor.subTask("保存商品数据...");
						monitor.worked(20);
						
						// Existing types keyed by name; a type saved inside this loop is put into
						// the map, so later commodities naming the same type reuse it: two new
						// commodities sharing one unknown type cause a single save.
						Map<String, CommondityType> tempMap = 
								commodityTypeService.getAllCommondityTypes4NameKeyMap();
						
						for (CommodityVO commVO : response.getCommList()) {
							CommodityTypeVO typeVO = commVO.getCommondityType();
							if (!tempMap.containsKey(typeVO.getName())) {
								CommondityType type = buildCommondityTypeByVO(typeVO);
								commodityTypeService.saveCommondityType(type);
								
								tempMap.put(typeVO.getName(), type);
							}
							
							// buildCommndityByVO returns the local commodity with the same name
							// when one exists, so a re-downloaded commodity updates that record;
							// its type is always replaced by the name-matched local type.
							Commondity comm = buildCommndityByVO(commVO);
							comm.setCommondityType(tempMap.get(typeVO.getName()));
							productService.saveOrUpdate(comm);
						}
						
						monitor.subTask("保存商品图片...");
						monitor.worked(40);
						int i = 1;
						// A second pass, so all commodity rows are stored before any image work;
						// each commodity is looked up by name again through buildCommndityByVO,
						// and its image is saved under that record's id and then stored as its
						// main image.
						for (final CommodityVO commVO : response.getCommList()) {
							// Cancellation is checked only here, so commodities saved in the first
							// pass stay saved, and the early return skips the dialog and the view
							// refresh.
							if (monitor.isCanceled()) { // 判断任务是否被用户手动取消
								return Status.CANCEL_STATUS;
							}
							
							monitor.subTask("保存商品图片:" + (i++) + "/" + synchNumber);
							monitor.worked(40 / synchNumber);
							
							Commondity comm = buildCommndityByVO(commVO);
							
							System.out.println("保存商品图片:" + commVO.getImage());
							
							String mainPic = productService.saveOnlineCommImage(comm.getId(), commVO.getImage());
							
							//保存商品主图
					        comm.setImage(mainPic);
					        productService.saveOrUpdate(comm);
						}
						
						// 提示用户同步结果
						final int count = synchNumber;
						// SWT dialogs must open on the UI thread, so the message is queued with
						// asyncExec instead of being shown from the Job's thread.
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								MsgDialog.openInformation(null, "商品同步", "本次同步 " + count + " 个商品");
							}
						});
					}
				} catch (Exception e) {
					// Rethrowing unchecked ends run with this failure, so neither the view refresh
					// nor OK_STATUS follows.
					throw new RuntimeException(e);
				}
				
				// 刷新商品列表视图
				UIUtil.refreshView("com.veldanex.product.view.ProductListView");

				return Status.OK_STATUS;
			}
		};
		// Marks the Job as user-initiated so the platform shows its progress to the user.
		job.setUser(true);
		job.schedule();
	}
	
	/**
	 * Publishes several commodities in one upload inside a Job; each element of objArr must be an
	 * Object[] whose index 0 is a Commondity and index 1 its CommondityType, or the casts throw
	 * inside the Job.
	 */
	public void publishCommodity(final Object[] objArr) throws Exception {
		Job job = new Job("商品发布") {
			@Override
			protected IStatus run(final IProgressMonitor monitor) {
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
				for (Object obj : objArr) {
					monitor.subTask("发布商品数据:" + (i++) + "/" + objArr.length);
					// Integer share of 80 units per item: 4 items give 20 each, and above 80 items
					// each step adds 0.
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
					// Prices go out with two decimals rounded half-up, so 12.345 becomes 12.35 and
					// 5 becomes 5.00; a missing promotion price falls back to the regular price.
					commVO.setPrice(comm.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					/**
					 * 优惠价格是 null报错
					 */			
					String promPrice = null;
					if(comm.getPromPrice() == null) {
						promPrice = comm.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					} else {
						promPrice = comm.getPromPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					}
					commVO.setPromPrice(promPrice);
					commVO.setCommondityType(typeVO);
					commVO.setO2oId(comm.getO2oId());

					// Images are sent only when the commodity has a main image; then every stored
					// image row is read from the install location followed by its stored relative
					// path.
					if (StringUtils.isNotEmpty(comm.getImage())) {
						List<CommondityImage> commImageList = 
								productService.findCommondityImagesById(comm.getId());
						List<ImageVO> images = new ArrayList<ImageVO>();
						for (CommondityImage commImage : commImageList) {
							try {
								// The file name is the part after the last platform separator; a
								// failed read is printed and skipped, so the remaining images
								// still go out.
								String fileName = commImage.getPicPath()
										.substring(commImage.getPicPath().lastIndexOf(File.separatorChar) + 1);
								byte[] imageBytes = FileUtil
										.readImage(Platform.getInstallLocation().getURL().getPath() + commImage.getPicPath());
								ImageVO image = new ImageVO(fileName, imageBytes);
								images.add(image);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						commVO.setImages(images);
					}
					
					commList.add(commVO);
				}
				request.setCommList(commList);
				
				HashMap<String, String> cookieMap = new HashMap<String, String>();
				cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId"));
				request.setCookieMap(cookieMap);
				
				// A null reply or non-success code throws RuntimeException out of run, which skips
				// the local update and the success dialog.
				CommodityRsp response = RESTClient.post(CommodityRsp.class, request);
				if (response == null) {
					throw new RuntimeException(RetCode.CONNECTION_FAILURE.getDesc());
				} else if (!RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
					throw new RuntimeException(response.getRetDesc());
				}

				// 更新本地商品信息
				monitor.subTask("更新本地数据...");
				// Each returned commodity is reloaded by id; its type code is replaced when the
				// platform sends a different non-empty one, remark1 gets the publish time, and
				// o2oId takes whatever the platform returned.
				for (CommodityVO commVO : response.getCommList()) {
					String commId = commVO.getId();
					String typeCode = commVO.getCommondityType().getId();
					
					Commondity comm = productService.getCommById(commId);
					CommondityType commType = comm.getCommondityType();
					if (StringUtils.isNotEmpty(typeCode) && !typeCode.equals(commType.getCode())) {
						commType.setCode(typeCode);
						commodityTypeService.saveCommondityType(commType);
					}
					
					// 设置发布商品时间
					comm.setRemark1(DateUtil.getStringDateFormat(new Date()));
					
					// 设置o2oId
					comm.setO2oId(commVO.getO2oId());
					productService.saveOrUpdate(comm);
				}
				monitor.done();
				
				//提示用户同步结果
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						MsgDialog.openInformation(null, "商品发布", "商品发布成功");
					}
				});
				
				return Status.OK_STATUS;
			}
		};
		
		job.setUser(true);
		job.schedule();
	}

	/**
	 * Synchronous single-commodity upload; unlike the batch Job, prices keep their BigDecimal
	 * scale, file names are cut at the last '/', an image read failure aborts the call, and the
	 * reply is applied to the passed-in comm and its type.
	 */
	public void publishCommodity(Commondity comm) throws Exception {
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
		commVO.setPrice(comm.getPrice().toString());
		// 无优惠价格时使用原价
		commVO.setPromPrice(comm.getPromPrice() == null ? comm.getPrice().toString() : comm.getPromPrice().toString());
		commVO.setCommondityType(typeVO);
		commVO.setO2oId(comm.getO2oId());
		
		if (StringUtils.isNotEmpty(comm.getImage())) {
			List<CommondityImage> commImageList = 
					productService.findCommondityImagesById(comm.getId());
			List<ImageVO> images = new ArrayList<ImageVO>();
			for (CommondityImage commImage : commImageList) {
				String fileName = commImage.getPicPath()
						.substring(commImage.getPicPath().lastIndexOf("/") + 1);
				String absolutePath = Platform.getInstallLocation().getURL().getPath() + commImage.getPicPath();
				byte[] imageBytes = FileUtil.readImage(absolutePath);
				ImageVO image = new ImageVO(fileName, imageBytes);
				images.add(image);
			}
			commVO.setImages(images);
		}
		
		commList.add(commVO);
		request.setCommList(commList);
		
		HashMap<String, String> cookieMap = new HashMap<String, String>();
		cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId"));
		request.setCookieMap(cookieMap);
		
		CommodityRsp response = RESTClient.post(CommodityRsp.class, request);
		if (response == null) {
			throw new Exception(RetCode.CONNECTION_FAILURE.getDesc());
		} else if (!RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
			throw new Exception(response.getRetDesc());
		}

		for (CommodityVO vo : response.getCommList()) {
			String commId = vo.getId();
			String typeCode = vo.getCommondityType().getId();
			String o2oId = vo.getO2oId();
			if (StringUtils.isNotEmpty(typeCode) && !typeCode.equals(commType.getCode())) {
				commType.setCode(typeCode);
				commodityTypeService.saveCommondityType(commType);
			}
			
			// 设置发布商品时间
			comm.setRemark1(DateUtil.getStringDateFormat(new Date()));
			// o2oId is kept unless the platform returns a non-empty, different id; the record is
			// saved for each returned entry even when only the publish time changed.
			if (StringUtils.isNotEmpty(o2oId) && !o2oId.equals(comm.getO2oId())) {
				comm.setO2oId(vo.getO2oId());
			}
			productService.saveOrUpdate(comm);
		}
	}

	/**
	 * The caller fills in the promotion content; this adds host, path, auth code and merchant
	 * cookie, posts it, and checks only the return code, discarding the reply body.
	 */
	public void publishPromotion(PromotionReq request) throws Exception {
		request.setDestHost(ServerResources.getO2OHost());
		request.setDestPath("/dataSynch/commodity/uploadPromotions.rest");
		String verficationCode = WorkbenchPlugin.getDefault().getPreferenceStore()
				.getString("o2oAuthCode");
		request.setAuthCode(verficationCode);
		
		HashMap<String, String> cookieMap = new HashMap<String, String>();
		cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId"));
		request.setCookieMap(cookieMap);
		
		Response response = RESTClient.post(CommodityRsp.class, request);
		if (response == null) {
			throw new Exception(RetCode.CONNECTION_FAILURE.getDesc());
		} else if (!RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
			throw new Exception(response.getRetDesc());
		}
	}

	public CtgyInfo getPromotionCategory() throws Exception {
		Request request = new Request();
		request.setDestHost(ServerResources.getO2OHost());
		request.setDestPath("/dataSynch/commodity/getCategoryInfo.rest");
		String verficationCode = WorkbenchPlugin.getDefault().getPreferenceStore()
				.getString("o2oAuthCode");
		request.setAuthCode(verficationCode);

		HashMap<String, String> cookieMap = new HashMap<String, String>();
		cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId"));
		request.setCookieMap(cookieMap);
		
		CtgyInfo response = RESTClient.post(CtgyInfo.class, request);
		if (response == null) {
			throw new Exception(RetCode.CONNECTION_FAILURE.getDesc());
		} else if (!RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
			throw new Exception(response.getRetDesc());
		}

		return response;
	}
	
	/**
	 * Reuses the local commodity with the same name when present, so only new ones get a creation
	 * time; the VO's id is stored as o2oId, the price string is parsed into a BigDecimal, and
	 * remark1 records the sync time.
	 */
	private Commondity buildCommndityByVO(CommodityVO commVO) {
		String name = commVO.getName();
		Commondity comm = productService.findCommondityByName(name);
		if (comm == null) {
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
		// Status is 1 when the stock number is above zero, else 0: num 3 compares as 1 and gives
		// 1, num 0 or -2 gives 0.
		comm.setStatus(new BigDecimal(commVO.getNum()).compareTo(BigDecimal.ZERO) == 1 ? "1" : "0");
		comm.setRemark1(DateUtil.getStringDateFormat(new Date()));
		
		return comm;
	}
	
	/**
	 * Downloaded types become top-level, with level 1 and an empty parent id, and keep the VO's id
	 * as their local code.
	 */
	private CommondityType buildCommondityTypeByVO(CommodityTypeVO typeVO) {
		CommondityType type = new CommondityType();
		type.setCode(typeVO.getId());
		type.setName(typeVO.getName());
		type.setRemark(typeVO.getDesc());
		type.setLevel(1);
		type.setParTypeId("");
		return type;
	}

	@Override
	public boolean merchantRegistered() {
		return CommonCheck.merchantRegistered();
	}
	
}
