package com.veldanex.server.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.CMViewPart;

/**
 * 宿主程序替身：在界面线程中刷新视图，视图未打开时不做任何事
 */
public class UIUtil {

	public static void refreshView(String viewId) {
		refreshView(viewId, null);
	}

	public static void refreshView(String viewId, int mode) {
		refreshView(viewId, String.valueOf(mode));
	}

	private static void refreshView(final String viewId, final String secondaryId) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IViewPart view = window == null || window.getActivePage() == null ? null
						: window.getActivePage().findViewReference(viewId, secondaryId) == null ? null
								: window.getActivePage().findViewReference(viewId, secondaryId).getView(false);
				if (view instanceof CMViewPart) {
					((CMViewPart) view).initData();
				}
			}
		});
	}
}
