package com.veldanex.server.service;

import com.veldanex.server.po.DiningTableProp;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿主程序替身：餐台属性服务
 */
public class CftDiningTablePropService {

	public List<DiningTableProp> getPropListByTableId(String tableId) {
		List<DiningTableProp> result = new ArrayList<DiningTableProp>();
		for (DiningTableProp prop : HostData.props) {
			if (prop.getTableId().equals(tableId)) {
				result.add(prop);
			}
		}
		return result;
	}
}
