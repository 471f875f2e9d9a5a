/*
 * Opens the commodity publish dialog and checks paging, page-number reset and the name filter,
 * then publishes one checked commodity. It then confirms the local product got an o2oId, that a
 * later sync keeps its main image, and that the platform holds the price rounded to two decimals.
 */
package com.veldanex.webapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veldanex.server.po.Commondity;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.test.Ui;
import com.veldanex.webapp.vo.CommodityVO;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class PublishCommodityDialogTest {

	@Test
	public void publishCheckedRowsStoresO2oIds() throws Exception {
		Ui.merchant("M10001", "A1B2C3D4");
		Ui.command("cftcard.webapp.commDataPublish", d -> {
			PublishCommodityDialog dialog = (PublishCommodityDialog) d;
			Table table = Ui.findAll(d.getShell(), Table.class).get(0);
			// 在售且有库存的商品多于10个：每页10条，共2页
			assertEquals(10, table.getItemCount());
			// The regex matches 10 to 19 records over 2 pages, so the exact stock count need not
			// be fixed.
			assertTrue(Ui.findAll(d.getShell(), Label.class).stream().anyMatch(l -> l.getText().matches("共1\\d条记录    2页.*")));
			// 查询显示第1页
			Text pageText = Ui.findAll(d.getShell(), Text.class).get(1);
			// Page 3 is past the last page, and querying again must reset the field to 1.
			pageText.setText("3");
			dialog.initData();
			assertEquals("1", pageText.getText());
			// The first Text is the name filter, and exactly one match is expected.
			Ui.findAll(d.getShell(), Text.class).get(0).setText("苹果");
			dialog.initData();
			assertEquals(1, table.getItemCount());
			table.getItem(0).setChecked(true);
			dialog.okPressed();
		});
		String message = Ui.nextMessage(10000);
		assertTrue(message, message.contains("商品发布成功"));
		Commondity apple = ServiceFactory.getInstance().getCftProductService().getCommById("C001");
		assertNotNull(apple.getO2oId());
		// 发布后再同步，商品仍有主图
		Ui.command("cftcard.webapp.commDataSynch", d -> ((CommDataSynchDialog) d).okPressed());
		Ui.nextMessage(10000);
		assertNotNull(ServiceFactory.getInstance().getCftProductService().getCommById("C001").getImage());
		// 价格四舍五入保留两位：12.345 发布为 12.35
		for (CommodityVO vo : Ui.platformCommodities()) {
			// Platform ids equal the o2oIds stored locally, which is how the published commodity
			// is found among all platform commodities.
			if (vo.getId().equals(apple.getO2oId())) {
				assertEquals("12.35", vo.getPrice());
				assertEquals("12.35", vo.getPromPrice());
				return;
			}
		}
		throw new AssertionError("平台上没有发布的商品");
	}
}
