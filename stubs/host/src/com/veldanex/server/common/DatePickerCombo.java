/*
 * Wraps an SWT DateTime; text months are 1-based, DateTime's 0-based.
 */
package com.veldanex.server.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

/**
 * 宿主程序替身：日期选择框，文本格式 yyyy-MM-dd
 */
public class DatePickerCombo extends Composite {

	private final DateTime dateTime;

	public DatePickerCombo(Composite parent, int style) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		dateTime = new DateTime(this, SWT.DATE | SWT.DROP_DOWN | (style & SWT.BORDER));
	}

	public String getText() {
		return String.format("%04d-%02d-%02d", dateTime.getYear(), dateTime.getMonth() + 1, dateTime.getDay());
	}

	public void setText(String text) {
		String[] parts = text.split("-");
		dateTime.setDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
	}
}
