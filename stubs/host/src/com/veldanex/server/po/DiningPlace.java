package com.veldanex.server.po;

/**
 * 宿主程序替身：餐台区域
 */
public class DiningPlace {

	private String id;
	private String name;

	public DiningPlace(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
