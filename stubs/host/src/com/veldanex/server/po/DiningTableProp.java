package com.veldanex.server.po;

/**
 * 宿主程序替身：餐台属性
 */
public class DiningTableProp {

	private String id;
	private String name;
	private String tableId;

	public DiningTableProp(String id, String name, String tableId) {
		this.id = id;
		this.name = name;
		this.tableId = tableId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTableId() {
		return tableId;
	}
}
