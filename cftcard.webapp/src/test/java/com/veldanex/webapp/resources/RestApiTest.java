/*
 * Calls the POS REST service over HTTP through a Jersey client. The base URI comes from the
 * restBaseUri key of the plugin resource bundle. Responses are checked by substring matching on
 * the returned XML. Sale totals are read straight from HostData.transLines, so the service must
 * write them into the same JVM as the tests.
 */
package com.veldanex.webapp.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;
import com.veldanex.server.po.TransLine;
import com.veldanex.server.service.HostData;

import java.math.BigDecimal;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * O2O平台调用的POS REST服务
 */
public class RestApiTest {

	/**
	 * JUnit 4 creates a new instance for each test method, so each test builds its own Client and
	 * base resource.
	 */
	private WebResource rest = Client.create().resource(ResourceBundle.getBundle("plugin").getString("restBaseUri"));

	@Test
	public void readsPosCommodities() {
		String xml = rest.path("commondity/getCommondityById.rest").queryParam("id", "C003").get(String.class);
		assertTrue(xml, xml.contains("<name>炒饭</name>") && xml.contains("<price>15.00</price>"));
		xml = rest.path("commondity/getCommondityByTypeId.rest").queryParam("typeId", "T01").get(String.class);
		assertTrue(xml, xml.contains("<id>C001</id>") && xml.contains("<id>C002</id>") && !xml.contains("<id>C003</id>"));
	}

	@Test
	public void savedSaleIsListedByVerifyCode() {
		// saveOrder takes a form-encoded POST. Commodity IDs and counts are semicolon-separated
		// lists paired by position, so C001;C003 with 1;2 means one C001 and two C003.
		String xml = rest.path("order/saveOrder.rest").post(String.class, form("C001;C003", "1;2", "VC900"));
		// Status 0000 marks an accepted order; the rejection test below expects 9999.
		assertTrue(xml, xml.contains("<status>0000</status>"));
		xml = rest.path("order/getAllVerifyCode.rest").get(String.class);
		assertTrue(xml, xml.contains("<verifyCode>VC900</verifyCode>"));
		assertFalse(xml, xml.contains("<verifyCode>111</verifyCode>"));
	}

	@Test
	public void saleTotalCountsEachItem() {
		// VC903 holds 1 × C003 and 2 × C004: 15.00 + 36.00 = 51.00. VC904 is sent as XML to
		// saveO2oOrder with 3 × C004 and 1 × C003: 54.00 + 15.00 = 69.00.
		rest.path("order/saveOrder.rest").post(String.class, form("C003;C004", "1;2", "VC903"));
		rest.path("order/saveO2oOrder.rest").type("application/xml").post(String.class,
				"<orderVO><commodityIds>C004;C003</commodityIds><commodityCounts>3;1</commodityCounts><havePay>0</havePay><verifyCode>VC904</verifyCode></orderVO>");
		// C003 15.00，C004 18.00
		assertEquals(new BigDecimal("51.00"), tranAmt("VC903"));
		// BigDecimal.equals also compares scale, so the stored amounts must carry exactly two
		// decimal places.
		assertEquals(new BigDecimal("69.00"), tranAmt("VC904"));
	}

	/**
	 * Returns the amount of the first transaction line with this verify code. A line with a null
	 * code simply does not match, and having no match fails the test with the code named.
	 */
	private static BigDecimal tranAmt(String verifyCode) {
		for (TransLine line : HostData.transLines) {
			if (verifyCode.equals(line.getVerifyCode())) {
				return line.getTranAmt();
			}
		}
		throw new AssertionError("没有交易流水 " + verifyCode);
	}

	@Test
	public void saveOrderRejectsMismatchedIdsAndCounts() {
		// Two IDs with one count fail on the mismatch check; an ID with an empty count list fails
		// on the empty-parameter check.
		String xml = rest.path("order/saveOrder.rest").post(String.class, form("C001;C003", "1", "VC901"));
		assertTrue(xml, xml.contains("<status>9999</status>") && xml.contains("参数不匹配"));
		xml = rest.path("order/saveOrder.rest").post(String.class, form("C001", "", "VC902"));
		assertTrue(xml, xml.contains("<status>9999</status>") && xml.contains("[commodityCounts]购买商品数量参数不能为空"));
		// A rejected order must leave no verify code behind.
		assertFalse(rest.path("order/getAllVerifyCode.rest").get(String.class).contains("VC901"));
	}

	/**
	 * Every form carries the same title; only the IDs, counts and verify code vary between calls.
	 */
	private static Form form(String commodityIds, String commodityCounts, String verifyCode) {
		Form form = new Form();
		form.add("commodityIds", commodityIds);
		form.add("commodityCounts", commodityCounts);
		form.add("title", "测试");
		form.add("verifyCode", verifyCode);
		return form;
	}
}
