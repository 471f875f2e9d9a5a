/*
 * Runs the plugin's test classes from the workbench's early-startup hook after starting Ui's
 * dialog closer, then ends the JVM itself. earlyStartup runs off the UI thread, which is why tests
 * use Ui.sync for widget work. A daemon watchdog reports 0 passed, 1 failed if the run has not
 * finished within ten minutes. Otherwise each failure is printed with its trace before the summary
 * line.
 */
package com.veldanex.webapp.test;

import org.eclipse.ui.IStartup;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * 工作台启动后运行全部测试，最后一行输出"N passed, N failed"，有失败时以非零状态结束程序
 */
public class TestStartup implements IStartup {

	/**
	 * JUnitCore runs these classes in this order in a single run; a new test class must be listed
	 * here to be run by this startup.
	 */
	private static final Class<?>[] TESTS = {
			com.veldanex.webapp.ActivatorTest.class,
			com.veldanex.webapp.menu.provider.WebappMenuProviderTest.class,
			com.veldanex.webapp.preferences.page.PreferencePagesTest.class,
			com.veldanex.webapp.preferences.page.ShopAddPageTest.class,
			com.veldanex.webapp.dialog.CommDataSynchDialogTest.class,
			com.veldanex.webapp.dialog.PublishCommodityDialogTest.class,
			com.veldanex.webapp.dialog.OrderDataSynchDialogTest.class,
			com.veldanex.webapp.dialog.PublishPromotionsDialogTest.class,
			com.veldanex.webapp.service.SynchServicesTest.class,
			com.veldanex.client.DataSynchClientTest.class,
			com.veldanex.webapp.resources.RestApiTest.class,
			com.veldanex.webapp.schedule.SynchOrderDataTaskTest.class };

	@Override
	public void earlyStartup() {
		Thread watchdog = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 600000 ms is ten minutes.
					Thread.sleep(600000);
				} catch (InterruptedException e) {
					return;
				}
				// A timeout counts as one failure, so the process exits with status 1.
				finish(0, 1);
			}
		});
		// As a daemon thread, the watchdog never keeps the JVM alive on its own.
		watchdog.setDaemon(true);
		watchdog.start();
		// Started before the tests, so the message dialogs they open are closed and recorded
		// instead of blocking.
		Ui.startDialogCloser();
		Result result = new JUnitCore().run(TESTS);
		for (Failure failure : result.getFailures()) {
			System.out.println("FAILED " + failure.getTestHeader());
			System.out.println(failure.getTrace());
		}
		finish(result.getRunCount() - result.getFailureCount(), result.getFailureCount());
	}

	/**
	 * synchronized so the watchdog and the normal path cannot both print. The first caller exits
	 * the JVM while holding the lock.
	 */
	private static synchronized void finish(int passed, int failed) {
		System.out.println(passed + " passed, " + failed + " failed");
		System.out.flush();
		System.exit(failed == 0 ? 0 : 1);
	}
}
