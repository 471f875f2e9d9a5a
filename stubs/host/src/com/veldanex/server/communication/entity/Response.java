package com.veldanex.server.communication.entity;

import com.veldanex.server.communication.RetCode;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 宿主程序替身：RESTClient 的应答基类，retCode/retDesc 为返回码与描述。
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private String retCode;
	private String retDesc;

	public Response() {
	}

	public Response(RetCode retCode) {
		this.retCode = retCode.getCode();
		this.retDesc = retCode.getDesc();
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetDesc() {
		return retDesc;
	}

	public void setRetDesc(String retDesc) {
		this.retDesc = retDesc;
	}
}
