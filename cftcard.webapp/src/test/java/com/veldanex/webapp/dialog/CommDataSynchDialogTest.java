/*
 * Runs the commodity sync command for a registered merchant, presses OK and then inspects the
 * local product store. It checks the reported count and that the downloaded fields, category,
 * price and image arrive. It also checks how status follows stock, that a local product with the
 * same name is updated, and that only commodities in the default date range come in.
 */
package com.veldanex.webapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldanex.server.po.Commondity;
import com.veldanex.server.service.CftProductService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.test.Ui;

import java.math.BigDecimal;

import org.junit.Test;

public class CommDataSynchDialogTest {

	@Test
	public void synchDownloadsPlatformCommoditiesIntoPos() throws Exception {
		Ui.merchant("M10001", "A1B2C3D4");
		Ui.command("cftcard.webapp.commDataSynch", d -> ((CommDataSynchDialog) d).okPressed());
		// Waits up to 10 seconds, since the sync may finish after okPressed returns.
		String message = Ui.nextMessage(10000);
		assertTrue(message, message.contains("本次同步 3 个商品"));

		CftProductService products = ServiceFactory.getInstance().getCftProductService();
		Commondity chicken = products.findCommondityByName("宫保鸡丁");
		assertEquals("O1", chicken.getO2oId());
		assertEquals("热菜", chicken.getCommondityType().getName());
		// The price keeps three decimals on download, while publishing rounds to two.
		assertEquals(new BigDecimal("28.005"), chicken.getPrice());
		assertNotNull(chicken.getImage());
		// 状态：库存大于0为"1"，否则为"0"
		assertEquals("1", chicken.getStatus());
		assertEquals("0", products.findCommondityByName("柠檬茶").getStatus());
		// 同名商品更新本地已有的商品
		assertEquals("O3", products.getCommById("C002").getO2oId());
		// 只同步当天（默认日期）创建的商品
		assertNull(products.findCommondityByName("旧面条"));
	}
}
