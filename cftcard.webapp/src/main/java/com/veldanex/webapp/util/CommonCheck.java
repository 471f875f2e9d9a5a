/*
 * Reports registration by checking that the workbench preference store holds a non-empty merchant
 * id.
 */
package com.veldanex.webapp.util;

import org.apache.commons.lang.StringUtils;
import org.eclipse.ui.PlatformUI;

/**
 * 公共校验
 */
public class CommonCheck {

	/**
	 * 商户是否已注册（工作台配置中已设置商户ID）
	 */
	public static boolean merchantRegistered() {
		return StringUtils.isNotEmpty(PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId"));
	}
}
