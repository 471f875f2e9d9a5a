package com.veldanex.server.service;

import com.veldanex.server.po.DiningTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿主程序替身：餐台服务
 */
public class CftDiningTableService {

	/**
	 * 查询全部餐台（本插件只以 null 调用）
	 */
	public List<DiningTable> findDiningTable(String placeId) {
		return new ArrayList<DiningTable>(HostData.tables);
	}
}
