/*
 * Bundles what one sync call may need: merchant id, random code, a date range, commodities to
 * publish and shop data to register. Callers fill only the parts their call uses, as the client
 * test does. The merchant id and the random code together form the signature text.
 */
package com.veldanex.webapp.vo;

import com.veldanex.webapp.vo.req.CommodityReq;

import org.apache.commons.lang.StringUtils;

/**
 * DataSynchClient 的同步参数，getMD5Message 为签名原文：商户ID + 随机码
 */
public class SynchData {

	private String merchantId;
	private String randomCode;
	private String startTime;
	private String endTime;
	private CommodityReq publishData;
	private ShopDataVO shopData;

	/**
	 * Example: merchant id M1 with random code 42 gives M142; a null merchant id counts as empty,
	 * so only the random code remains.
	 */
	public String getMD5Message() {
		return StringUtils.defaultString(merchantId) + randomCode;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setRandomCode(String randomCode) {
		this.randomCode = randomCode;
	}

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

	public CommodityReq getPublishData() {
		return publishData;
	}

	public void setPublishData(CommodityReq publishData) {
		this.publishData = publishData;
	}

	public ShopDataVO getShopData() {
		return shopData;
	}

	public void setShopData(ShopDataVO shopData) {
		this.shopData = shopData;
	}
}
