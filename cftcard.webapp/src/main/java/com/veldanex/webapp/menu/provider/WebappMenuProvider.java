/*
 * Supplies four named UI source states that mark the web app's data publish, data sync, order sync
 * and O2O shopping menus as ENABLED or DISENABLED. Whether they are usable is decided once, at
 * construction, by checking whether the cftcard.dining or cftcard.booking bundle is installed.
 * Each state request also looks up the current operator's function map through the service layer
 * before the state map is built.
 */
package com.veldanex.webapp.menu.provider;

import com.veldanex.server.common.Global;
import com.veldanex.server.po.Function;
import com.veldanex.server.po.Operator;
import com.veldanex.server.service.CftOperatorService;
import com.veldanex.server.service.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.AbstractSourceProvider;

public class WebappMenuProvider extends AbstractSourceProvider {

	/**
	 * 数据同步菜单索引
	 */
	private static final int COMM_DATA_SYNCH_INDEX = 53;

	private static final String COMM_DATA_PUBLISH_STATE = "commDataPublish.visible";
	private static final String COMM_DATA_SYNCH_STATE = "commDataSynch.visible";
	private static final String ORDER_DATA_SYNCH_STATE = "orderDataSynch.visible";
	private static final String PUBLISH_O2O_SHOPPING = "publicO2OShopping.visible";

	private static final String ENABLED = "ENABLED";
	private static final String DISENABLED = "DISENABLED";

	/**
	 * Set only in the constructor, so installing or removing a bundle later does not change the
	 * reported states for this provider instance.
	 */
	private boolean canUse = false;

	public WebappMenuProvider() {
		super();

		// True when at least one of the two bundles resolves; with neither present, every menu
		// state becomes DISENABLED.
		canUse = Platform.getBundle("cftcard.dining") != null || Platform.getBundle("cftcard.booking") != null;
	}

	@Override
	public void dispose() {

	}

	public String[] getProvidedSourceNames() {
		// These are the same four keys that buileEnableOrNotMap puts into the state map.
		return new String[] { COMM_DATA_PUBLISH_STATE, COMM_DATA_SYNCH_STATE, ORDER_DATA_SYNCH_STATE,
				PUBLISH_O2O_SHOPPING };
	}

	public Map<String, String> getCurrentState() {
		// Requires Global to hold a current operator; its id is trimmed before the function
		// lookup.
		Operator operator = Global.getInstance().getCurrentOperator();

		ServiceFactory serviceFactory = ServiceFactory.getInstance();
		CftOperatorService operatorService = serviceFactory.getCftOperatorService();
		Map<Integer, Function> functionMap = operatorService.getFunctionIndexMapByOperId(operator.getId().trim());

		return buileEnableOrNotMap(functionMap);
	}

	private Map<String, String> buileEnableOrNotMap(Map<Integer, Function> functionMap) {
		Map<String, String> result = new HashMap<String, String>();
		// Every provided state gets the same value, taken from canUse: ENABLED when either bundle
		// is installed, otherwise DISENABLED.
		result.put(COMM_DATA_PUBLISH_STATE, canUse ? ENABLED : DISENABLED);
		result.put(COMM_DATA_SYNCH_STATE, canUse ? ENABLED : DISENABLED);
		result.put(ORDER_DATA_SYNCH_STATE, canUse ? ENABLED : DISENABLED);
		result.put(PUBLISH_O2O_SHOPPING, canUse ? ENABLED : DISENABLED);
		return result;
	}

}
