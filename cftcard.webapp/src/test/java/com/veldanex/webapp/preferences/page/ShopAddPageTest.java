/*
 * Exercises the validation and submission of ShopAddPage. Each test opens the page in its own
 * shell with Ui.open on the UI thread and fills the page's first six Text widgets in a fixed field
 * order. It reads the dialog messages that Ui's closer records. Before each test the merchant ID
 * and auth code are blanked, so the page starts unregistered. Two tests point the platform host
 * property at port 1 of the local machine, where the connection is expected to fail. They clear
 * the property in finally, so later tests fall back to the default host.
 */
package com.veldanex.webapp.preferences.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldanex.server.communication.RetCode;
import com.veldanex.webapp.test.Ui;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.CMButton;
import org.eclipse.swt.widgets.CMCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Before;
import org.junit.Test;

public class ShopAddPageTest {

	private IPreferenceStore store = PlatformUI.getWorkbench().getPreferenceStore();

	@Before
	public void notRegistered() {
		Ui.merchant("", "");
	}

	@Test
	public void registerDataCheckAnswersEachBadField() throws Exception {
		// Each row gives login name, email, password, password confirmation, shop name and shop
		// address, then the text the failure message must contain. Every row differs from the
		// valid row in one field only, so the message shows which check fired.
		final String[][] cases = {
				{ "abc", "shop@test.com", "123456", "123456", "店", "路", "登录名格式错误" },
				{ "shop_user", "shop@test", "123456", "123456", "店", "路", "电子邮箱格式不正确" },
				{ "shop_user", "shop@test.com", "12345", "12345", "店", "路", "密码格式不正确" },
				{ "shop_user", "shop@test.com", "123456", "12345", "店", "路", "密码确认格式不正确" },
				{ "shop_user", "shop@test.com", "123456", "654321", "店", "路", "两次密码不一致" },
				{ "shop_user", "shop@test.com", "123456", "123456", "", "路", "店铺名称不能为空" },
				{ "shop_user", "shop@test.com", "123456", "123456", "店", "", "店铺地址不能为空" } };
		Ui.sync(() -> {
			ShopAddPage page = new ShopAddPage();
			List<Text> texts = Ui.findAll(Ui.open(page), Text.class);
			for (String[] c : cases) {
				fill(texts, c);
				// c[6] doubles as the assertion label, so a failing case is named in the report.
				assertFalse(c[6], page.registerDataCheck());
				// A zero timeout waits for nothing, so the dialog's text must already be recorded
				// when registerDataCheck returns.
				String message = Ui.nextMessage(0);
				assertTrue(message, message.contains(c[6]));
			}
			// The same widgets are refilled, so this valid row overwrites the last bad one and the
			// check must now pass.
			fill(texts, new String[] { "shop_user", "shop@test.com", "123456", "123456", "店", "路" });
			assertTrue(page.registerDataCheck());
			page.getShell().dispose();
			return null;
		});
	}

	@Test
	public void registerStoresMerchantAndReopenedPageLoadsShop() throws Exception {
		// Varies the login name between runs with the low six digits of nanoTime: for example,
		// 123456789012 % 1000000 gives user789012.
		final String username = "user" + System.nanoTime() % 1000000;
		Ui.sync(() -> {
			// Opens DataSynchPage first, so the static merchant ID field exists when it is read
			// after registration.
			Ui.open(new DataSynchPage());
			Composite control = Ui.open(new ShopAddPage());
			fill(Ui.findAll(control, Text.class), new String[] { username, "shop@test.com", "123456", "123456", "新店", "新路1号" });
			// Ticks the first check box before submitting; after reopening, that box must be
			// selected and the second one clear.
			checkButtons(control).get(0).setSelection(true);
			// Firing Selection on the first CMButton submits the form. The result arrives as a
			// dialog message, which the test thread awaits for up to five seconds outside Ui.sync.
			Ui.findAll(control, CMButton.class).get(0).notifyListeners(SWT.Selection, new Event());
			return null;
		});
		assertTrue(Ui.nextMessage(5000).contains("店铺注册成功"));
		final String merchantId = store.getString("o2oMerchantId");
		assertTrue(merchantId.startsWith("M"));
		assertEquals(8, store.getString("o2oAuthCode").length());
		assertEquals("", store.getString("o2oShopPassword"));
		// Widget text is read through Ui.sync because SWT widgets may only be touched on their UI
		// thread.
		assertEquals(merchantId, Ui.sync(() -> DataSynchPage.getMerchantIdText().getText()));

		// 重新打开：从平台载入店铺并禁用注册
		Ui.sync(() -> {
			Composite control = Ui.open(new ShopAddPage());
			Text userText = Ui.findAll(control, Text.class).get(0);
			assertEquals(username, userText.getText());
			assertFalse(userText.getEnabled());
			assertTrue(checkButtons(control).get(0).getSelection());
			assertFalse(checkButtons(control).get(1).getSelection());
			return null;
		});
	}

	@Test
	public void generalModeFillsCategoriesFromPlatform() throws Exception {
		Ui.sync(() -> {
			// generalModePage forces version 0. In this mode the first combo lists top-level
			// categories and the second lists the subcategories of the selected one.
			List<CMCombo> combos = Ui.findAll(Ui.open(generalModePage()), CMCombo.class);
			assertArrayEquals(new String[] { "餐饮", "休闲" }, combos.get(0).getItems());
			assertArrayEquals(new String[] { "中餐", "快餐" }, combos.get(1).getItems());
			combos.get(0).select(1);
			// In SWT, select() fires no event, so Selection is sent by hand to make the page
			// refill the second combo.
			combos.get(0).notifyListeners(SWT.Selection, new Event());
			assertArrayEquals(new String[] { "茶饮" }, combos.get(1).getItems());
			return null;
		});
	}

	@Test
	public void generalModeWithoutCategoriesRefusesRegister() throws Exception {
		// Setting this property makes the category download fail while the page is being created.
		System.setProperty("cftcard.o2o.host", "http://127.0.0.1:1");
		try {
			Ui.sync(() -> {
				ShopAddPage page = generalModePage();
				Composite control = Ui.open(page);
				// The failure dialog appears during Ui.open, so it has already been recorded when
				// open returns.
				assertTrue(Ui.nextMessage(0).contains("获取行业分类失败:" + RetCode.CONNECTION_FAILURE.getDesc()));
				fill(Ui.findAll(control, Text.class), new String[] { "shop_user", "shop@test.com", "123456", "123456", "店", "路" });
				// All six text fields are valid, so the refusal can come only from the missing
				// category.
				assertFalse(page.registerDataCheck());
				assertTrue(Ui.nextMessage(0).contains("请选择行业分类"));
				return null;
			});
		} finally {
			System.clearProperty("cftcard.o2o.host");
		}
	}

	@Test
	public void registerWithoutPlatformShowsConnectionFailure() throws Exception {
		System.setProperty("cftcard.o2o.host", "http://127.0.0.1:1");
		try {
			Ui.sync(() -> {
				Composite control = Ui.open(new ShopAddPage());
				fill(Ui.findAll(control, Text.class), new String[] { "shop_user", "shop@test.com", "123456", "123456", "店", "路" });
				// Submits against the unreachable host and leaves the UI thread, so the failure
				// message can be awaited below.
				Ui.findAll(control, CMButton.class).get(0).notifyListeners(SWT.Selection, new Event());
				return null;
			});
			assertTrue(Ui.nextMessage(5000).contains(RetCode.CONNECTION_FAILURE.getDesc()));
			// The failed registration leaves the merchant ID blank, as the @Before method set it.
			assertEquals("", store.getString("o2oMerchantId"));
		} finally {
			System.clearProperty("cftcard.o2o.host");
		}
	}

	/**
	 * 普通版本（version 为 0）的注册页
	 */
	private static ShopAddPage generalModePage() throws Exception {
		ShopAddPage page = new ShopAddPage();
		// Reflection writes the private field directly. getDeclaredField throws
		// NoSuchFieldException if the field is renamed.
		Field version = ShopAddPage.class.getDeclaredField("version");
		version.setAccessible(true);
		version.setInt(page, 0);
		return page;
	}

	/**
	 * 依次填写登录名、邮箱、密码、密码确认、店铺名称、店铺地址
	 */
	private static void fill(List<Text> texts, String[] values) {
		// Needs at least six Text widgets and six values, matched by tree order; extra values are
		// ignored, and fewer than six throws an index exception.
		for (int i = 0; i < 6; i++) {
			texts.get(i).setText(values[i]);
		}
	}

	private static List<Button> checkButtons(Composite control) {
		List<Button> buttons = Ui.findAll(control, Button.class);
		// Keeps only SWT.CHECK buttons; findAll builds a fresh list, so removing from it leaves
		// the page untouched.
		buttons.removeIf(b -> (b.getStyle() & SWT.CHECK) == 0);
		return buttons;
	}
}
