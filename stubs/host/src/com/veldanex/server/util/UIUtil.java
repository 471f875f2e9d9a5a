package com.veldanex.server.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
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
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				IViewReference view = page == null ? null : page.findViewReference(viewId, secondaryId);
				if (view != null && view.getView(false) instanceof CMViewPart) {
					((CMViewPart) view.getView(false)).initData();
				}
			}
		});
	}
}
