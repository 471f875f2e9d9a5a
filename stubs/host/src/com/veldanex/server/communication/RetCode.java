package com.veldanex.server.communication;

/**
 * 宿主程序替身：通讯返回码。
 */
public enum RetCode {

	SUCCESS("00", "成功"),
	CONNECTION_FAILURE("99", "无法连接远程服务器，请稍后再试");

	private final String code;
	private final String desc;

	private RetCode(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
