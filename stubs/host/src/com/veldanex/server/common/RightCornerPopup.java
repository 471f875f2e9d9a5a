package com.veldanex.server.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * 宿主程序替身：屏幕右下角的提醒窗口，点击链接执行回调
 */
public class RightCornerPopup {

	/**
	 * 点击链接时的回调
	 */
	public interface OnClick {
		void execute();
	}

	private final String title;
	private final String message;
	private final String linkText;
	private final OnClick onClick;

	public RightCornerPopup(String title, String message, String linkText, OnClick onClick) {
		this.title = title;
		this.message = message;
		this.linkText = linkText;
		this.onClick = onClick;
	}

	public void open() {
		final Shell shell = new Shell(Display.getDefault(), SWT.ON_TOP | SWT.TITLE | SWT.CLOSE);
		shell.setText(title);
		shell.setLayout(new GridLayout(1, false));
		Label label = new Label(shell, SWT.WRAP);
		label.setText(message);
		label.setLayoutData(new GridData(320, SWT.DEFAULT));
		Link link = new Link(shell, SWT.NONE);
		link.setText("<a>" + (linkText.isEmpty() ? "查看详情" : linkText) + "</a>");
		link.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onClick.execute();
				shell.close();
			}
		});
		Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Rectangle area = shell.getDisplay().getPrimaryMonitor().getClientArea();
		shell.setBounds(area.x + area.width - size.x, area.y + area.height - size.y, size.x, size.y);
		shell.open();
	}
}
