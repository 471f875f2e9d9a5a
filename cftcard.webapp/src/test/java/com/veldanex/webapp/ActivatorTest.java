/*
 * Checks what bundle start leaves behind inside the running workbench. That means the two sync
 * services and a bundle info service registered under name properties, menu functions granted to
 * the super administrator, and a reminder window shown while no merchant is registered. Lookups go
 * through the bundle's own OSGi context, and widget access is wrapped in Ui.sync.
 */
package com.veldanex.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldanex.server.service.IBundleInfoService;
import com.veldanex.server.service.ISynchService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.service.CommoditySynchService;
import com.veldanex.webapp.service.OrderSynchService;
import com.veldanex.webapp.test.Ui;

import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.osgi.framework.BundleContext;

public class ActivatorTest {

	private BundleContext context = Activator.getDefault().getBundle().getBundleContext();

	@Test
	public void startRegistersServicesAndHostAddsFunctionsAndAuth() throws Exception {
		assertEquals(OrderSynchService.getInstance(), service(ISynchService.class, "orderSynch"));
		assertEquals(CommoditySynchService.getInstance(), service(ISynchService.class, "commSynch"));
		// Checked by type rather than by identity, unlike the two sync services.
		assertTrue(service(IBundleInfoService.class, Activator.PLUGIN_ID) instanceof Activator.WebappBundleInfoService);

		// 宿主启动后调用 enabledFunction 与 buildSuperAdminRoleHaveAuth：超级管理员拥有功能 53、54
		Map<Integer, ?> functions = ServiceFactory.getInstance().getCftOperatorService().getFunctionIndexMapByOperId("0001");
		assertTrue(functions.containsKey(53));
		assertTrue(functions.containsKey(54));
	}

	@Test
	public void reminderPopsUpWhenMerchantNotRegistered() throws Exception {
		// The reminder may appear after start has returned, so the test polls every 100 ms for up
		// to 10 seconds before asserting.
		long end = System.currentTimeMillis() + 10000;
		while (reminder() == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		final Shell reminder = reminder();
		assertTrue(reminder != null);
		// SWT widgets must be used from the display thread, which is why the close, like the
		// lookup, is wrapped in Ui.sync.
		Ui.sync(new Callable<Object>() {
			public Object call() {
				reminder.close();
				return null;
			}
		});
	}

	private Shell reminder() throws Exception {
		return Ui.sync(new Callable<Shell>() {
			public Shell call() {
				for (Shell shell : Ui.display().getShells()) {
					// Matched by title text alone, so any other shell with the same title would
					// also be returned.
					if ("提醒".equals(shell.getText())) {
						return shell;
					}
				}
				return null;
			}
		});
	}

	private Object service(Class<?> type, String name) throws Exception {
		// Builds a filter such as (name=orderSynch) and takes the first match; with no match,
		// next() throws NoSuchElementException and the test errors.
		return context.getService(context.getServiceReferences(type, "(name=" + name + ")").iterator().next());
	}
}
