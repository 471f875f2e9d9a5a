/*
 * Reply to an order download, carrying a count and the orders themselves. The list holds the
 * imported messaging OrderVO, not the local OrderVO type.
 */
package com.veldanex.webapp.vo.rsp;

import com.o2o.messagevo.OrderVO;
import com.veldanex.server.communication.entity.Response;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 订单下载应答：订单数与订单列表
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class OrderRsp extends Response {

	private static final long serialVersionUID = 1L;

	/**
	 * Set independently of orderList, so it need not equal the list size; the client test checks
	 * this value.
	 */
	private int number;
	/**
	 * Starts empty rather than null.
	 */
	private List<OrderVO> orderList = new ArrayList<OrderVO>();

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public List<OrderVO> getOrderList() {
		return orderList;
	}
}
