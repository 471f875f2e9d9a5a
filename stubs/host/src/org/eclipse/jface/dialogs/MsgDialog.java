package org.eclipse.jface.dialogs;

import org.eclipse.swt.widgets.Shell;

/**
 * 宿主程序替身：提示对话框
 */
public class MsgDialog {

	public static void openInformation(Shell parent, String title, String message) {
		MessageDialog.openInformation(parent, title, message);
	}
}
