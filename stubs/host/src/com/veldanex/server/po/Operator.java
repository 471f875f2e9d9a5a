package com.veldanex.server.po;

/**
 * 宿主程序替身：操作员
 */
public class Operator {

	private String id;
	private String name;
	private String roleId;

	public Operator(String id, String name, String roleId) {
		this.id = id;
		this.name = name;
		this.roleId = roleId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRoleId() {
		return roleId;
	}
}
