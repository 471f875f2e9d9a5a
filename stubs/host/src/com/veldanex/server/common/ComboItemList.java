/*
 * Maps HostData lists to ComboItems; no types gives null, no operators an empty array.
 */
package com.veldanex.server.common;

import com.veldanex.server.po.CommondityType;
import com.veldanex.server.po.Operator;
import com.veldanex.server.service.HostData;

import org.eclipse.swt.widgets.ComboItem;

/**
 * 宿主程序替身：下拉框选项
 */
public class ComboItemList {

	/**
	 * 商品分类（名称, 编码），无分类时返回 null
	 */
	public static ComboItem[] getCommidtyTypeCode4DataSynch() {
		if (HostData.types.isEmpty()) {
			return null;
		}
		ComboItem[] items = new ComboItem[HostData.types.size()];
		for (int i = 0; i < items.length; i++) {
			CommondityType type = HostData.types.get(i);
			items[i] = new ComboItem(type.getName(), type.getCode());
		}
		return items;
	}

	/**
	 * 操作员（名称, ID）
	 */
	public static ComboItem[] getOperatorItem() {
		ComboItem[] items = new ComboItem[HostData.operators.size()];
		for (int i = 0; i < items.length; i++) {
			Operator operator = HostData.operators.get(i);
			items[i] = new ComboItem(operator.getName(), operator.getId());
		}
		return items;
	}
}
