package com.veldanex.server.common;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.TableItem;

/**
 * 宿主程序替身：表格鼠标处理，双击一行切换该行的勾选
 */
public class MouseAdapterForTable extends MouseAdapter {

	private final TableViewer tableViewer;

	public MouseAdapterForTable(TableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		TableItem item = tableViewer.getTable().getItem(new Point(e.x, e.y));
		if (item != null) {
			item.setChecked(!item.getChecked());
		}
	}
}
