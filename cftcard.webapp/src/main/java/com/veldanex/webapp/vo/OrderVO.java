/*
 * An order placed on the website, filled by field-level XML binding. Code reads the commodity ids,
 * counts, payment flag and verify code, and writes back only the status as the processing result.
 */
package com.veldanex.webapp.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * O2O网站下单的订单，status 为处理结果（0000成功，9999失败）
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class OrderVO {

	private String commodityIds;
	private String commodityCounts;
	private String havePay;
	private String verifyCode;
	private String status;

	public String getCommodityIds() {
		return commodityIds;
	}

	public String getCommodityCounts() {
		return commodityCounts;
	}

	public String getHavePay() {
		return havePay;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
