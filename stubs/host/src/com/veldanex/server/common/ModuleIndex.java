package com.veldanex.server.common;

/**
 * 宿主程序替身：模块号
 */
public enum ModuleIndex {

	WEBAPP(15);

	private final int index;

	private ModuleIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
