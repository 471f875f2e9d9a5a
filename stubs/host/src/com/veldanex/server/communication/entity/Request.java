package com.veldanex.server.communication.entity;

import java.io.Serializable;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 宿主程序替身：RESTClient 的请求基类。
 * destHost + destPath 为请求地址，cookieMap 作为 Cookie 发送，其余字段作为 XML 请求体发送。
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Request implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient String destHost;
	private transient String destPath;
	private transient Map<String, String> cookieMap;
	private String authCode;

	public String getDestHost() {
		return destHost;
	}

	public void setDestHost(String destHost) {
		this.destHost = destHost;
	}

	public String getDestPath() {
		return destPath;
	}

	public void setDestPath(String destPath) {
		this.destPath = destPath;
	}

	public Map<String, String> getCookieMap() {
		return cookieMap;
	}

	public void setCookieMap(Map<String, String> cookieMap) {
		this.cookieMap = cookieMap;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
