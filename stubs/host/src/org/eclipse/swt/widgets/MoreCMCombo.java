package org.eclipse.swt.widgets;

import com.veldanex.server.common.ComboItemList;

import org.eclipse.swt.SWT;

/**
 * 宿主程序替身：商品分类选择框，首项为空（全部分类），getValue 返回选中分类的编码
 */
public class MoreCMCombo extends CMCombo {

	public MoreCMCombo(Composite parent, int style) {
		super(parent, style | SWT.READ_ONLY, ComboItemList.getCommidtyTypeCode4DataSynch(), true);
	}

	public String getValue() {
		return getComboItem().getValue();
	}
}
