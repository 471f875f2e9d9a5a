/*
 * Request that asks for a shop's stored data by merchant id, bound by field as XML.
 */
package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.entity.Request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 店铺信息查询请求
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ShopDataReq extends Request {

	private static final long serialVersionUID = 1L;

	private String merchantId;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
