package com.veldanex.server.service;

import com.o2o.messagevo.OrderVO;
import com.veldanex.server.po.TransLine;

/**
 * 宿主程序替身：线上订单服务，订单保存为一条交易流水
 */
public class OnlineOrderService {

	public TransLine saveOnlineOrder(OrderVO orderVO) {
		TransLine line = new TransLine(orderVO.getOrderNo(), orderVO.getVerifyCode(), null);
		HostData.transLines.add(line);
		return line;
	}
}
