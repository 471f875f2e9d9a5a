/*
 * Exercises the sync client against a running platform for one merchant. It reads orders in a date
 * range, updates an order status and reads it back, publishes a commodity through both publish
 * calls, and registers a shop. A second test checks that an unknown merchant is refused with 403
 * in the error message. The first test's steps share one SynchData, so the order read-back depends
 * on the status update before it.
 */
package com.veldanex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.o2o.messagevo.OrderVO;
import com.veldanex.webapp.vo.CommodityTypeVO;
import com.veldanex.webapp.vo.CommodityVO;
import com.veldanex.webapp.vo.ShopDataVO;
import com.veldanex.webapp.vo.SynchData;
import com.veldanex.webapp.vo.req.CommodityReq;

import java.util.Collections;

import org.junit.Test;

public class DataSynchClientTest {

	/**
	 * One shared client instance from the static factory, used by both tests.
	 */
	private DataSynchClient client = DataSynchClient.getInsantce();

	@Test
	public void signedCallsReachPlatform() throws Exception {
		SynchData data = new SynchData();
		data.setMerchantId("M10001");
		data.setStartTime("2026-12-01");
		data.setEndTime("2026-12-02");
		assertEquals(1, client.orderDataSynch(data).getNumber());

		// The status is changed by verify code, so the next read of the same range must show it on
		// the first order.
		client.updateOrderStatus("VC1", "5");
		OrderVO order = client.orderDataSynch(data).getOrderList().get(0);
		assertEquals("5", order.getStatus());

		CommodityTypeVO type = new CommodityTypeVO();
		type.setName("凉菜");
		CommodityVO comm = new CommodityVO("P1", "8001", "拍黄瓜", "", "9.00", "20");
		comm.setCommondityType(type);
		CommodityReq publish = new CommodityReq();
		publish.setCommList(Collections.singletonList(comm));
		data.setPublishData(publish);
		assertNotNull(client.commDataPublish(data).getCommList().get(0).getO2oId());
		assertNotNull(client.publishO2OCommSynch(data).getCommList().get(0).getO2oId());

		ShopDataVO shop = new ShopDataVO();
		// nanoTime % 1000000 keeps at most six digits; for example 123456789012 gives
		// client789012, so repeated runs rarely reuse a name.
		shop.setUsername("client" + System.nanoTime() % 1000000);
		SynchData register = new SynchData();
		register.setShopData(shop);
		assertEquals(shop.getUsername(), client.registerShopSynch(register).getUsername());
	}

	@Test
	public void unknownMerchantIsRefused() {
		SynchData data = new SynchData();
		data.setMerchantId("M99999");
		// An empty publish request keeps the focus on the merchant check; the test passes only if
		// the call throws with 403 in its message.
		data.setPublishData(new CommodityReq());
		try {
			client.commDataPublish(data);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("403"));
		}
	}
}
