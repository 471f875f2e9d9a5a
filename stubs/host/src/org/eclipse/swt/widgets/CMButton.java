package org.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * 宿主程序替身：按钮，带文字并设置 GridData 布局
 */
public class CMButton extends Button {

	public CMButton(Composite parent, int style, String text) {
		super(parent, style | SWT.PUSH);
		setText(text);
		setLayoutData(new GridData());
	}
}
