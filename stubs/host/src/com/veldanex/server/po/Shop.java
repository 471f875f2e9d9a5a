package com.veldanex.server.po;

/**
 * 宿主程序替身：店铺
 */
public class Shop {

	private String id;
	private String name;

	public Shop(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
}
