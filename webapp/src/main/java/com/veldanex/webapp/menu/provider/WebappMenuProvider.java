/*
 * Builds the visibility state for four mobile-sync menu entries, which Eclipse reads through this
 * source provider. Each entry's value is the string "ENABLED" or "DISENABLED". The value is fixed
 * once, when the provider is constructed, by checking whether a dining or booking bundle is
 * installed. getCurrentState first looks up the current operator's function map and then builds
 * the state map.
 */
package com.veldanex.webapp.menu.provider;

import com.veldanex.server.common.Global;
import com.veldanex.server.po.Function;
import com.veldanex.server.po.Operator;
import com.veldanex.server.service.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.AbstractSourceProvider;

/**
 * <p>
 * 移动端商品信息同步/商品信息发布/订单信息同步/发布到责互送
 * 
 */
public class WebappMenuProvider extends AbstractSourceProvider
{
    private static final int COMM_DATA_SYNCH_INDEX = 53;
    private static final String COMM_DATA_PUBLISH_STATE = "commDataPublish.visible";
    private static final String COMM_DATA_SYNCH_STATE = "commDataSynch.visible";
    private static final String ORDER_DATA_SYNCH_STATE = "orderDataSynch.visible";
    private static final String PUBLISH_O2O_SHOPPING = "publicO2OShopping.visible";
    private static final String ENABLED = "ENABLED";
    private static final String DISENABLED = "DISENABLED";

    /**
     * Set once in the constructor and never changed afterwards, so every state map this provider
     * builds carries the same four values.
     */
    private boolean canUse = false;

    public WebappMenuProvider()
    {
        super();
        // True when either bundle is present. A bundle installed after this provider is created is
        // not reflected until a new provider is built.
        canUse = Platform.getBundle("cftcard.dining") != null
                || Platform.getBundle("cftcard.booking") != null;
    }

    public void dispose()
    {
    }

    /**
     * These names must match the keys put into the map built by buileEnableOrNotMap, because
     * Eclipse matches source names against those keys.
     */
    public String[] getProvidedSourceNames()
    {
        return new String[] { COMM_DATA_PUBLISH_STATE, COMM_DATA_SYNCH_STATE,
                ORDER_DATA_SYNCH_STATE, PUBLISH_O2O_SHOPPING };
    }

    public Map<String, String> getCurrentState()
    {
        // A current operator must already be set before this is called, since its id is read
        // directly.
        Operator operator = Global.getInstance().getCurrentOperator();

        Map<Integer, Function> functions = ServiceFactory.findFunctionsMapByOperId(operator.getId());

        return buileEnableOrNotMap(functions);

    }

    /**
     * <p>
     * 所有菜单项仅在餐饮或预订插件存在时可用
     * 
     * @param functionMap
     * @return
     */
    private Map<String, String> buileEnableOrNotMap(Map<Integer, Function> functionMap)
    {
        // All four keys receive the same value, taken only from canUse.
        Map<String, String> result = new HashMap<String, String>();
        result.put(COMM_DATA_PUBLISH_STATE, canUse ? ENABLED : DISENABLED);
        result.put(COMM_DATA_SYNCH_STATE, canUse ? ENABLED : DISENABLED);
        result.put(ORDER_DATA_SYNCH_STATE, canUse ? ENABLED : DISENABLED);
        result.put(PUBLISH_O2O_SHOPPING, canUse ? ENABLED : DISENABLED);
        return result;
    }
}
