/*
 * Supports tests that run off the UI thread. sync runs work on the display thread and rethrows its
 * failure, and findAll walks a widget tree. open builds a preference page in a new shell. command
 * runs a workbench command while a polling task acts on the dialog it opens. A self-rescheduling
 * task closes each message dialog and appends its title and label texts to the shared messages
 * list, which nextMessage drains oldest first. The list is written on the UI thread and read from
 * the test thread. merchant sets the stored credentials, while platformCommodities and
 * platformOrders query the platform with fixed credentials for M10001.
 */
package com.veldanex.webapp.test;

import com.o2o.messagevo.OrderVO;
import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.webapp.vo.CommodityVO;
import com.veldanex.webapp.vo.req.CommodityReq;
import com.veldanex.webapp.vo.req.OrderReq;
import com.veldanex.webapp.vo.rsp.CommodityRsp;
import com.veldanex.webapp.vo.rsp.OrderRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.CMDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.handlers.IHandlerService;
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

	/**
	 * syncExec blocks until the UI thread has run the task. The list carries back either the value
	 * or the thrown Throwable, so assertion errors inside the callable fail the calling test.
	 */
	public static <T> T sync(final Callable<T> callable) throws Exception {
		final List<Object> result = new ArrayList<Object>();
		display().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					result.add(callable.call());
				} catch (Throwable e) {
					result.add(e);
				}
			}
		});
		// There is always exactly one element, because run adds one whether call returns or
		// throws.
		if (result.get(0) instanceof Error) {
			throw (Error) result.get(0);
		} else if (result.get(0) instanceof Exception) {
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
		// asyncExec queues the first pass, and each pass re-arms itself with timerExec(100), so
		// closing goes on for as long as the display lives.
		display().asyncExec(new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display().getShells()) {
					if (shell.getData() instanceof MessageDialog) {
						// The recorded text is the shell title, a colon, then a space and the text
						// of each Label in tree order: title T with one label L gives "T: L".
						StringBuilder text = new StringBuilder(shell.getText()).append(":");
						for (Label label : findAll(shell, Label.class)) {
							text.append(' ').append(label.getText());
						}
						messages.add(text.toString());
						((MessageDialog) shell.getData()).close();
					}
				}
				// Rescheduled on every pass, so dialogs opened later are caught as well.
				display().timerExec(100, this);
			}
		});
	}

	/**
	 * 等待下一条提示对话框的内容，超时返回 null
	 */
	public static String nextMessage(long timeoutMillis) throws InterruptedException {
		// Polls every 50 ms until a message exists or the deadline passes; a zero timeout checks
		// only once. On the UI thread only a zero timeout is useful, since the closer shares that
		// thread and cannot add messages while it sleeps.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (messages.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// Removes the oldest entry, so an unread message from an earlier step comes back before
		// newer ones.
		return messages.isEmpty() ? null : messages.remove(0);
	}

	/**
	 * 对话框上的操作（在界面线程中执行）
	 */
	public interface DialogAction {
		void run(CMDialog dialog) throws Exception;
	}

	/**
	 * 执行菜单命令；命令打开对话框后在界面线程中执行 action，action 出错时关闭对话框并抛出该错误；
	 * 命令没有打开对话框时抛出 AssertionError
	 */
	public static void command(String commandId, final DialogAction action) throws Exception {
		// One-element arrays let the polling task share state with the calling thread, which reads
		// it after sync returns.
		final Throwable[] error = new Throwable[1];
		final boolean[] ran = new boolean[1];
		final boolean[] done = new boolean[1];
		// The polling task stops looking ten seconds after the call starts.
		final long end = System.currentTimeMillis() + 10000;
		// Queued before the command runs. A modal dialog opened by the command runs its own event
		// loop, and the queued poller runs inside that loop and finds the dialog.
		display().asyncExec(new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display().getShells()) {
					// Only visible shells count, so a dialog that is still being built is picked
					// up by a later 100 ms pass.
					if (shell.getData() instanceof CMDialog && shell.isVisible()) {
						ran[0] = true;
						try {
							action.run((CMDialog) shell.getData());
						} catch (Throwable e) {
							error[0] = e;
							((CMDialog) shell.getData()).close();
						}
						// Acts on the first matching dialog only, and stops polling.
						return;
					}
				}
				// done ends polling once the command has returned without a dialog ever being
				// found.
				if (!done[0] && System.currentTimeMillis() < end) {
					display().timerExec(100, this);
				}
			}
		});
		// Returns only when the command's handler returns, so a modal dialog must be closed by the
		// action, or by the error path, first.
		sync(() -> PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(commandId, null));
		done[0] = true;
		if (!ran[0]) {
			throw new AssertionError("命令 " + commandId + " 没有打开对话框");
		}
		if (error[0] instanceof Error) {
			throw (Error) error[0];
		} else if (error[0] != null) {
			// Under its throws clause the action can only raise Errors or Exceptions, so this cast
			// holds.
			throw (Exception) error[0];
		}
	}

	/**
	 * 在新窗口中创建配置页，返回页面控件
	 */
	public static Composite open(PreferencePage page) {
		((IWorkbenchPreferencePage) page).init(PlatformUI.getWorkbench());
		// A bare, never-opened Shell parents the page; callers dispose it through getShell() when
		// done.
		Shell shell = new Shell(display());
		page.createControl(shell);
		return (Composite) page.getControl();
	}

	/**
	 * 设置商户ID与商户识别码
	 */
	public static void merchant(String merchantId, String authCode) {
		// Writes both keys to the workbench store; the tests reset them to empty strings to mean
		// that no merchant is registered.
		PlatformUI.getWorkbench().getPreferenceStore().setValue("o2oMerchantId", merchantId);
		PlatformUI.getWorkbench().getPreferenceStore().setValue("o2oAuthCode", authCode);
	}

	/**
	 * 平台上商户 M10001 的商品
	 */
	public static List<CommodityVO> platformCommodities() {
		// Uses fixed credentials rather than the ones in the preference store. The merchant ID
		// goes as a cookie and the auth code on the request.
		CommodityReq request = new CommodityReq();
		request.setDestHost(ServerResources.getO2OHost());
		request.setDestPath("/dataSynch/commodity/downloadCommodites.rest");
		request.setAuthCode("A1B2C3D4");
		request.setCookieMap(Collections.singletonMap("merchantId", "M10001"));
		return RESTClient.post(CommodityRsp.class, request).getCommList();
	}

	/**
	 * 平台上商户 M10001 在 [startTime, endTime) 内的订单
	 */
	public static List<OrderVO> platformOrders(String startTime, String endTime) {
		// Also uses fixed credentials, independent of the preference store.
		OrderReq request = new OrderReq();
		request.setDestHost(ServerResources.getO2OHost());
		request.setDestPath("/dataSynch/order/downloadOrders.rest");
		request.setMerchantId("M10001");
		request.setAuthCode("A1B2C3D4");
		request.setStartTime(startTime);
		request.setEndTime(endTime);
		return RESTClient.post(OrderRsp.class, request).getOrderList();
	}

	/**
	 * Depth-first, each parent before its children, in getChildren order; the root itself is never
	 * included, and every call returns a new list.
	 */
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
