package com.veldanex.server.po;

/**
 * 宿主程序替身：餐台
 */
public class DiningTable {

	private String id;
	private String name;
	private String introduction;
	private DiningPlace diningPlace;

	public DiningTable(String id, String name, String introduction, DiningPlace diningPlace) {
		this.id = id;
		this.name = name;
		this.introduction = introduction;
		this.diningPlace = diningPlace;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public DiningPlace getDiningPlace() {
		return diningPlace;
	}
}
