/*
 * Drives the promotion publish dialog. The first test feeds invalid inputs one at a time and
 * expects a specific message for each case. It then checks that pressing the mouse on a row checks
 * only that row and copies its commodity name into the name field. The second test publishes the
 * same promotion twice, first with a wrong merchant auth code and then with the right one, and
 * expects the platform to refuse and then accept it.
 */
package com.veldanex.webapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldanex.server.common.DatePickerCombo;
import com.veldanex.server.po.Commondity;
import com.veldanex.webapp.test.Ui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class PublishPromotionsDialogTest {

	@Test
	public void okPressedAnswersEachBadField() throws Exception {
		Ui.merchant("M10001", "A1B2C3D4");
		Ui.command("cftcard.webapp.publicO2OShopping", d -> {
			PublishPromotionsDialog dialog = (PublishPromotionsDialog) d;
			Table table = Ui.findAll(d.getShell(), Table.class).get(0);
			// 只列出已发布（有 o2oId）的商品
			for (int i = 0; i < table.getItemCount(); i++) {
				assertTrue(((Commondity) ((Object[]) table.getItem(i).getData())[0]).getO2oId() != null);
			}
			// Columns are name, title, price, quantity, start date and expected message. Each
			// later row repairs the fault of the one before, so a single rule fails at a time, and
			// the first row shows the selection check comes first.
			String[][] cases = {
					{ "", "", "", "", "2026-12-01", "请选择一个要发布促销的商品" },
					{ "", "标题", "6.00", "10", "2026-12-01", "请输入促销名称" },
					{ "绿茶促销", "", "6.00", "10", "2026-12-01", "请输入促销标题" },
					{ "绿茶促销", "标题", "6.0.0", "10", "2026-12-01", "请输入促销价格" },
					{ "绿茶促销", "标题", "6.00", "0", "2026-12-01", "请输入数量" },
					{ "绿茶促销", "标题", "6.00", "10", "2026-12-31", "促销起始时间不能晚于促销截止时间" } };
			for (String[] c : cases) {
				fill(dialog, c);
				dialog.okPressed();
				String message = Ui.nextMessage(0);
				assertTrue(message, message.contains(c[5]));
				// The first case runs with no row checked; checking row 0 here lets every later
				// case pass the selection check.
				table.getItem(0).setChecked(true);
			}
			// 按下鼠标的行被勾选，并带出商品名称
			Rectangle bounds = table.getItem(1).getBounds();
			Event down = new Event();
			down.button = 1;
			down.x = bounds.x + bounds.width / 2;
			down.y = bounds.y + bounds.height / 2;
			table.notifyListeners(SWT.MouseDown, down);
			assertFalse(table.getItem(0).getChecked());
			assertTrue(table.getItem(1).getChecked());
			// Text index 2 is the promotion name field, the first one that fill writes.
			assertEquals(((Commondity) ((Object[]) table.getItem(1).getData())[0]).getName(), Ui.findAll(d.getShell(), Text.class).get(2).getText());
			dialog.close();
		});
	}

	@Test
	public void promotionIsAcceptedByPlatformOnlyWithRightAuthCode() throws Exception {
		// Columns are the auth code to store and the expected message.
		String[][] cases = { { "WRONG000", "促销发布失败: 商户识别码错误" }, { "A1B2C3D4", "促销发布成功" } };
		for (String[] c : cases) {
			Ui.merchant("M10001", c[0]);
			Ui.command("cftcard.webapp.publicO2OShopping", d -> {
				PublishPromotionsDialog dialog = (PublishPromotionsDialog) d;
				// The filter narrows the list to a single row, so row 0 is the intended commodity.
				Ui.findAll(d.getShell(), Text.class).get(0).setText("绿茶");
				dialog.initData();
				Table table = Ui.findAll(d.getShell(), Table.class).get(0);
				assertEquals(1, table.getItemCount());
				table.getItem(0).setChecked(true);
				fill(dialog, new String[] { "绿茶促销", "买一送一", "6.00", "10", "2026-12-01" });
				dialog.okPressed();
			});
			String message = Ui.nextMessage(5000);
			assertTrue(message, message.contains(c[1]));
		}
	}

	/**
	 * 填写促销名称、标题、价格、数量、起始时间（截止时间为 2026-12-30）
	 */
	private static void fill(PublishPromotionsDialog dialog, String[] values) {
		List<Text> texts = Ui.findAll(dialog.getShell(), Text.class);
		// Texts 2 to 5 take name, title, price and quantity; the first two Text fields are left
		// alone, index 0 being the name filter.
		for (int i = 0; i < 4; i++) {
			texts.get(i + 2).setText(values[i]);
		}
		List<DatePickerCombo> dates = Ui.findAll(dialog.getShell(), DatePickerCombo.class);
		dates.get(0).setText(values[4]);
		// The end date is fixed, so a start date later than it triggers the ordering check.
		dates.get(1).setText("2026-12-30");
	}
}
