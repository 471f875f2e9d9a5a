/*
 * Request for downloading one merchant's orders within a date range, bound by field as XML.
 */
package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.entity.Request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 订单下载请求，时间格式 yyyy-MM-dd
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class OrderReq extends Request {

	private static final long serialVersionUID = 1L;

	private String startTime;
	private String endTime;
	/**
	 * Identifies whose orders are wanted; the range alone does not.
	 */
	private String merchantId;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
