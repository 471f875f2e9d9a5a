package com.veldanex.server.util;

import org.eclipse.swt.widgets.Button;

/**
 * 宿主程序替身：按钮主题，只设置按钮文字
 */
public class ThemeUtil {

	public static void renderButton(Button button, String label) {
		button.setText(label);
	}
}
