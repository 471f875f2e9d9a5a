/*
 * Runs as a TimerTask that asks OrderSynchService to synchronize orders between today's date and
 * the following day. It sends the request to the order download path on the O2O host, with the
 * merchant id and auth code read from the workbench preferences, and prints how many orders were
 * synchronized.
 */
package com.veldanex.webapp.schedule;

import com.veldanex.server.common.ServerResources;
import com.veldanex.server.util.DateUtil;
import com.veldanex.webapp.service.OrderSynchService;
import com.veldanex.webapp.vo.req.OrderReq;

import java.util.Date;
import java.util.TimerTask;

import org.eclipse.ui.PlatformUI;

public class SynchOrderDataTask extends TimerTask {
	
	private static final String verficationCode = "12345678";

	@Override
	public void run() {
		
		System.out.println("################## 订单数据同步定时任务开始 ####################");
		// Stays 0 when any step throws, so the closing log line still prints and reports zero
		// orders.
		int synchNumber = 0;
		try {
			String startTime = DateUtil.date2string(new Date(), "yyyy-MM-dd");
			String endTime = DateUtil.getNextDay(startTime);
			
			OrderReq request = new OrderReq();
			request.setDestHost(ServerResources.getO2OHost());
			request.setDestPath("/dataSynch/order/downloadOrders.rest");
			request.setStartTime(startTime);
			request.setEndTime(endTime);
			request.setMerchantId(PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId"));
			request.setAuthCode(PlatformUI.getWorkbench().getPreferenceStore().getString("o2oAuthCode"));
			
			synchNumber = OrderSynchService.getInstance().orderDataSynch(request);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("本次共同步" + synchNumber + "个订单");
		System.out.println("################## 订单数据同步定时任务结束 ####################");
	}

}
