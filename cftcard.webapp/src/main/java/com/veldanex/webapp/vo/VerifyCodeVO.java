/*
 * Wraps a single verify code for XML binding; the root element annotation lets it be marshalled on
 * its own.
 */
package com.veldanex.webapp.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 订单验证码
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class VerifyCodeVO {

	private String verifyCode;

	public VerifyCodeVO() {
	}

	public VerifyCodeVO(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
