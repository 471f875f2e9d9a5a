package com.veldanex.webapp.test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * 测试辅助：在界面线程中执行，查找控件，自动关闭提示对话框并记录其内容
 */
public class Ui {

	/** 已关闭的提示对话框："标题: 内容" */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static Display display() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	public static <T> T sync(final Callable<T> callable) throws Exception {
		final List<Object> result = new ArrayList<Object>();
		display().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					result.add(callable.call());
				} catch (Exception e) {
					result.add(e);
				}
			}
		});
		if (result.get(0) instanceof Exception) {
			throw (Exception) result.get(0);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result.get(0);
		return value;
	}

	/**
	 * 每100毫秒关闭打开的提示对话框（MsgDialog）
	 */
	static void startDialogCloser() {
		display().asyncExec(new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display().getShells()) {
					if (shell.getData() instanceof MessageDialog) {
						StringBuilder text = new StringBuilder(shell.getText()).append(":");
						for (Label label : findAll(shell, Label.class)) {
							text.append(' ').append(label.getText());
						}
						messages.add(text.toString());
						((MessageDialog) shell.getData()).close();
					}
				}
				display().timerExec(100, this);
			}
		});
	}

	/**
	 * 等待下一条提示对话框的内容，超时返回 null
	 */
	public static String nextMessage(long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (messages.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return messages.isEmpty() ? null : messages.remove(0);
	}

	public static <T extends Control> List<T> findAll(Composite root, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Control child : root.getChildren()) {
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
			if (child instanceof Composite) {
				result.addAll(findAll((Composite) child, type));
			}
		}
		return result;
	}
}
