package com.veldanex.server.message;

import com.veldanex.server.po.Operator;

import java.math.BigDecimal;

/**
 * 宿主程序替身：交易消息
 */
public class CftMessage {

	private CftMessageType type;
	private BigDecimal tranAmt;
	private BigDecimal orgPrice;
	private BigDecimal havePayAmt;
	private String inOrOut;
	private String transStatus;
	private String buyCommId;
	private String buyCommCount;
	private Operator operator;
	private String title;
	private String verifyCode;
	private String orderNo;
	private String orderType;
	private String contactName;
	private String contactMobile;
	private String contactAddr;
	private String peopleNum;
	private String diningTime;
	private String desc;
	private String createTime;

	public void setType(CftMessageType type) {
		this.type = type;
	}

	public BigDecimal getTranAmt() {
		return tranAmt;
	}

	public void setTranAmt(BigDecimal tranAmt) {
		this.tranAmt = tranAmt;
	}

	public void setOrgPrice(BigDecimal orgPrice) {
		this.orgPrice = orgPrice;
	}

	public void setHavePayAmt(BigDecimal havePayAmt) {
		this.havePayAmt = havePayAmt;
	}

	public void setInOrOut(String inOrOut) {
		this.inOrOut = inOrOut;
	}

	public void setTransStatus(String transStatus) {
		this.transStatus = transStatus;
	}

	public void setBuyCommId(String buyCommId) {
		this.buyCommId = buyCommId;
	}

	public void setBuyCommCount(String buyCommCount) {
		this.buyCommCount = buyCommCount;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public void setContactAddr(String contactAddr) {
		this.contactAddr = contactAddr;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public void setDiningTime(String diningTime) {
		this.diningTime = diningTime;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
