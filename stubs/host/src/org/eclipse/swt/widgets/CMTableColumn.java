package org.eclipse.swt.widgets;

/**
 * 宿主程序替身：表格列（对齐方式、是否可调宽度、宽度、标题）
 */
public class CMTableColumn extends TableColumn {

	public CMTableColumn(Table parent, int style, int alignment, boolean resizable, int width, String text) {
		super(parent, style);
		setAlignment(alignment);
		setResizable(resizable);
		setWidth(width);
		setText(text);
	}
}
