package com.veldanex.server.service;

import com.veldanex.server.po.DiningTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿主程序替身：餐台服务
 */
public class CftDiningTableService {

	/**
	 * 查询区域下的餐台，区域为 null 时查询全部
	 */
	public List<DiningTable> findDiningTable(String placeId) {
		List<DiningTable> result = new ArrayList<DiningTable>();
		for (DiningTable table : HostData.tables) {
			if (placeId == null || placeId.equals(table.getDiningPlace().getId())) {
				result.add(table);
			}
		}
		return result;
	}
}
