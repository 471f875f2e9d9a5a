package org.eclipse.swt.widgets;

import org.eclipse.jface.dialogs.Dialog;

/**
 * 宿主程序替身：宿主程序对话框的基类
 */
public class CMDialog extends Dialog {

	public CMDialog(Shell parentShell) {
		super(parentShell);
	}
}
