/*
 * Request that assigns an order, by order number, to a delivery person given by mobile and name,
 * scoped by merchant id. It extends the shared Request type and binds by field.
 */
package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.entity.Request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 分配外卖员请求
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AssignDeliveryManReq extends Request {

	/**
	 * Fixed so Java serialization keeps accepting older instances after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String merchantId;
	private String deliveryManMobile;
	private String deliveryManName;
	private String orderNo;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getDeliveryManMobile() {
		return deliveryManMobile;
	}

	public void setDeliveryManMobile(String deliveryManMobile) {
		this.deliveryManMobile = deliveryManMobile;
	}

	public String getDeliveryManName() {
		return deliveryManName;
	}

	public void setDeliveryManName(String deliveryManName) {
		this.deliveryManName = deliveryManName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
