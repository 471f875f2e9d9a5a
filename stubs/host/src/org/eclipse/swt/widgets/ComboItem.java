package org.eclipse.swt.widgets;

/**
 * 宿主程序替身：下拉框选项（显示文字, 值）
 */
public class ComboItem {

	private final String label;
	private final String value;

	public ComboItem(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
