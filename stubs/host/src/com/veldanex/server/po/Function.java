package com.veldanex.server.po;

/**
 * 宿主程序替身：功能（模块号 + 功能号），delStatus 为"0"时有效
 */
public class Function {

	private String name;
	private int moduleIndex;
	private int functionIndex;
	private String flag;
	private String delStatus = "0";

	public Function(String name, int moduleIndex, int functionIndex, String flag) {
		this.name = name;
		this.moduleIndex = moduleIndex;
		this.functionIndex = functionIndex;
		this.flag = flag;
	}

	public int getModuleIndex() {
		return moduleIndex;
	}

	public int getFunctionIndex() {
		return functionIndex;
	}

	public String getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(String delStatus) {
		this.delStatus = delStatus;
	}
}
