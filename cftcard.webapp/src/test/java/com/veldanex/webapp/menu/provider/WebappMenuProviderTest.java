/*
 * Checks that WebappMenuProvider reports exactly four state entries and that each source name it
 * provides maps to ENABLED.
 */
package com.veldanex.webapp.menu.provider;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class WebappMenuProviderTest {

	@Test
	public void menusEnabledWithDiningModule() {
		Map<String, String> state = new WebappMenuProvider().getCurrentState();
		assertEquals(4, state.size());
		for (String name : new WebappMenuProvider().getProvidedSourceNames()) {
			assertEquals("ENABLED", state.get(name));
		}
	}
}
