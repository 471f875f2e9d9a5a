package com.veldanex.server.po;

/**
 * 宿主程序替身：商品分类，以 code 标识
 */
public class CommondityType {

	private String code;
	private String name;
	private String remark;
	private int level;
	private String parTypeId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setParTypeId(String parTypeId) {
		this.parTypeId = parTypeId;
	}
}
