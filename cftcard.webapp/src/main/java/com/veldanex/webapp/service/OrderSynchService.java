/*
 * Pulls online orders from a remote order service into local storage and reports delivery
 * assignments and status changes back to it. orderDataSynch posts a request through RESTClient and
 * saves each returned order whose verify code is not yet stored. It adds a reservation for order
 * type "2", then queues a refresh of the transaction-detail and dining views on the SWT UI thread.
 * assignDeliveryMan sends a staff member's name and mobile for an order. synch4BundleOSGI routes
 * generic calls to either of these outgoing paths.
 */
package com.veldanex.webapp.service;

import com.veldanex.client.DataSynchClient;
import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.server.communication.RetCode;
import com.veldanex.server.communication.entity.Response;
import com.veldanex.server.message.CftInnerMessage;
import com.veldanex.server.message.CftMessage;
import com.veldanex.server.message.CftMessageType;
import com.veldanex.server.po.Commondity;
import com.veldanex.server.po.Operator;
import com.veldanex.server.po.StaffInfo;
import com.veldanex.server.po.TransLine;
import com.veldanex.server.service.CftTransLineService;
import com.veldanex.server.service.ISynchService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.server.util.UIUtil;
import com.veldanex.webapp.util.CommonCheck;
import com.veldanex.webapp.vo.req.AssignDeliveryManReq;
import com.veldanex.webapp.vo.req.OrderReq;
import com.veldanex.webapp.vo.rsp.OrderRsp;
import com.o2o.messagevo.OrderVO;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.part.CMViewPart;

public class OrderSynchService implements ISynchService{
	/**
	 * Created on the first getInstance call; the private constructor leaves getInstance as the
	 * only way to obtain it.
	 */
	private static OrderSynchService orderSynchService;
	private CftTransLineService transLineService;

	private OrderSynchService(){
		
	}
	
	public static OrderSynchService getInstance(){
		if(orderSynchService==null){
			orderSynchService=new OrderSynchService();
		}
		return orderSynchService;
	}
	
	/**
	 * @功能说明:订单同步数据操作
	 * @返回值 :int 新同步的订单数
	 * @异常说明:返回给调用者所有信息
	 */
	public int orderDataSynch(OrderReq request) throws Exception{
		transLineService = ServiceFactory.getInstance().getCftTransLineService();
		OrderRsp result = null;
		int synchNumber = 0;
		try {
			// A response whose number is 0 ends the sync here, returning 0 without refreshing any
			// view.
			result = RESTClient.post(OrderRsp.class, request);
			if(result.getNumber() == 0){
				return synchNumber;
			}
			// Verify codes already stored mark orders saved by earlier syncs; e.g. if three orders
			// come back and one code is in this set, two are saved and 2 is returned.
			Set<String> orderSet = transLineService.findAllVerifyCodeOrder();
			for(OrderVO orderVO : result.getOrderList()){
				if(!orderSet.contains(orderVO.getVerifyCode())){
				    TransLine transLine = ServiceFactory.getInstance().getOnlineOrderService().saveOnlineOrder(orderVO);
				    // Order type "2" also gets a reservation record linked to the TransLine just
				    // saved.
				    if("2".equals(orderVO.getOrderType())){
				        ServiceFactory.getInstance().getReservationService().saveReservationInfoFromOnline(orderVO,transLine);
				    }
					synchNumber++;
				}
			}
			
			// Workbench views must be touched on the SWT UI thread, so the refresh is queued with
			// asyncExec and this method does not wait for it.
			Display.getDefault().asyncExec(new Runnable(){
	               public void run(){
	            	   try{
	            		    // Uses the first workbench window's active page; any failure is
	            		    // printed and does not change the returned count.
	            		    IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
                            CMViewPart transactionDetailView = (CMViewPart)workbenchPage.findView("com.veldanex.transactiondetail.view.TransactionDetailView");
                            if(transactionDetailView!=null){
                                transactionDetailView.initData();
                            }
                            UIUtil.refreshView("com.veldanex.dining.view.DiningView",1);
                            UIUtil.refreshView("com.veldanex.dining.view.DiningView",2);
	            	   }catch(Exception e){
	            		   e.printStackTrace();
	            	   }
            	   
	               }
			  });
		} catch (Exception e) {
			throw e;
		}
		return synchNumber;
	}
	
	
	/**
	 * @功能说明:分配外卖员
	 * @返回值 :boolean true:成功;false:失败。
	 */
	public boolean assignDeliveryMan(StaffInfo staff,String orderNo){
		try {
			AssignDeliveryManReq request = new AssignDeliveryManReq();
			// Merchant id and auth code are read from the workbench preference store on every
			// call.
			String o2oMerchangId = PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId");
			String  authCode = PlatformUI.getWorkbench().getPreferenceStore().getString("o2oAuthCode");	
			request.setDestHost(ServerResources.getO2OHost());
			request.setDestPath("/dataSynch/order/assignDeliveryMan.rest");
			request.setMerchantId(o2oMerchangId);
			request.setAuthCode(authCode);
			request.setDeliveryManMobile(staff.getMobile());
			request.setDeliveryManName(staff.getName());
			request.setOrderNo(orderNo);
			Response response = RESTClient.post(Response.class, request);
			// Success needs a non-null response whose retCode equals RetCode.SUCCESS; any
			// exception, such as from a null staff, is printed and reported as false.
			return response != null && RetCode.SUCCESS.getCode().equals(response.getRetCode());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Builds a CASHSALE message from an online order and hands it to the temp-sale service. It
	 * sets the order status to "0000" on success or "9999" if any step throws, and returns the
	 * same OrderVO.
	 */
	@SuppressWarnings("unused")
	private OrderVO saveTransLine(OrderVO orderVO){
		try{
			CftInnerMessage innerMessage = new CftInnerMessage();
			CftMessage message = new CftMessage();
			message.setType(CftMessageType.CASHSALE);
			List<Commondity> commList = ServiceFactory.getInstance().getCftProductService().getCommByO2oIdArray(orderVO.getCommodityIds().split(","));
			BigDecimal totalTranAmt = BigDecimal.ZERO;
			// A null total price is treated as 0; the paid amount below follows the same rule.
			message.setTranAmt( new BigDecimal(orderVO.getTotalPrice()==null?"0":orderVO.getTotalPrice())  );						//交易金额
			message.setOrgPrice(totalTranAmt);					//原交易金额
			message.setInOrOut("0");																		//出入帐信息（0出账、1入账、2销账）							
			message.setTransStatus("6");	
			StringBuffer commIds=new StringBuffer("");
			for(Commondity comm : commList){
				commIds.append(comm.getId()).append(",");
			}
			message.setBuyCommId(orderVO.getCommodityIds());     //商品序列
			message.setBuyCommCount(orderVO.getCommodityCounts());
			// The operator is the one whose id is stored under offlineOperator in the plugin
			// preferences.
			Operator operator = ServiceFactory.getInstance().getCftOperatorService().find(Operator.class, WorkbenchPlugin.getDefault().getPreferenceStore().getString("offlineOperator"));
			message.setOperator(operator);
			message.setTitle("O2O网站下单_"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+"("+orderVO.getVerifyCode()+")");		
			message.setHavePayAmt( new BigDecimal(orderVO.getHavePay()==null?"0":orderVO.getHavePay()) );
			message.setVerifyCode(orderVO.getVerifyCode());
			message.setOrderNo(orderVO.getOrderNo());
			message.setOrderType(orderVO.getOrderType());
			message.setContactName(orderVO.getContactName());
			message.setContactMobile(orderVO.getContactMobile());
			message.setContactAddr(orderVO.getContactAddr());
			message.setPeopleNum(orderVO.getPeopleNum());
			message.setDiningTime(orderVO.getDiningTime());
			message.setDesc(orderVO.getRemark());
			// The order's own status replaces the "6" set earlier, so this is the value sent.
			message.setTransStatus(orderVO.getStatus());
			message.setCreateTime(orderVO.getCreateTime());
			innerMessage.setMessage(message);
			ServiceFactory.getInstance().getTempSaleService().execute(innerMessage);
			orderVO.setStatus("0000");
		}catch(Exception e){
			e.printStackTrace();
			orderVO.setStatus("9999");
		}
		return orderVO;
	}
	
	/**
	 * Exceptions from DataSynchClient propagate to the caller.
	 */
	public void notifyUpdateOrderStatus(String verifyCode,String status) throws Exception{
		DataSynchClient.getInsantce().updateOrderStatus(verifyCode,status);
	}
	
	@Override
	public void synch4BundleOSGI(Object... objects) throws Exception {
		// "assignDeliveryMan" expects a StaffInfo and an order number in slots 1 and 2 and turns a
		// false result into an exception. Any other value is taken as a verify code, with slot 1
		// as the new status.
		if(((String)objects[0]).equals("assignDeliveryMan")){
			if(!assignDeliveryMan((StaffInfo)objects[1],(String)objects[2])){
				throw new Exception("指派配送员失败");
			}
		}else{
			notifyUpdateOrderStatus((String)objects[0],(String)objects[1]);
		}
	}

	@Override
	public boolean merchantRegistered() {
		return CommonCheck.merchantRegistered();
	}

}
