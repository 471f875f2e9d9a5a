package com.veldanex.server.service;

import com.o2o.messagevo.OrderVO;
import com.veldanex.server.po.TransLine;

/**
 * 宿主程序替身：预订服务（预订模块不在本项目中，只记录日志）
 */
public class ReservationService {

	public void saveReservationInfoFromOnline(OrderVO orderVO, TransLine transLine) {
		System.out.println("保存线上预订: " + orderVO.getOrderNo() + " -> " + transLine.getId());
	}
}
