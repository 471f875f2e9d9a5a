package com.veldanex.server.po;

/**
 * 宿主程序替身：员工（外卖员）
 */
public class StaffInfo {

	private String name;
	private String mobile;

	public StaffInfo(String name, String mobile) {
		this.name = name;
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}
}
