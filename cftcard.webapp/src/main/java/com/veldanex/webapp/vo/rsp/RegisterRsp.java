/*
 * Reply to shop registration that returns the merchant id and the merchant auth code the platform
 * assigned.
 */
package com.veldanex.webapp.vo.rsp;

import com.veldanex.server.communication.entity.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 店铺注册应答：商户ID与商户识别码
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RegisterRsp extends Response {

	private static final long serialVersionUID = 1L;

	private String merchantId;
	/**
	 * The promotion test shows the platform refuses a publish when the locally stored code differs
	 * from this one.
	 */
	private String authCode;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
