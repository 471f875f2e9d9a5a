/*
 * Field-access JAXB order message with every value held as a String; only status has a setter.
 */
package com.o2o.messagevo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * O2O平台的订单消息（宿主程序替身一并提供），createTime 格式 yyyy-MM-dd HH:mm:ss
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class OrderVO {

	private String orderNo;
	private String orderType;
	private String verifyCode;
	private String commodityIds;
	private String commodityCounts;
	private String totalPrice;
	private String havePay;
	private String contactName;
	private String contactMobile;
	private String contactAddr;
	private String peopleNum;
	private String diningTime;
	private String remark;
	private String status;
	private String createTime;

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public String getCommodityIds() {
		return commodityIds;
	}

	public String getCommodityCounts() {
		return commodityCounts;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getHavePay() {
		return havePay;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public String getContactAddr() {
		return contactAddr;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public String getDiningTime() {
		return diningTime;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}
}
