/*
 * Opens PublishPromotionsDialog on the active shell when the O2O shopping menu command runs, but
 * only if CommonCheck.merchantRegistered() returns true; otherwise nothing is shown. It always
 * returns null as the command result.
 */
package com.veldanex.webapp.handlers;

import com.veldanex.webapp.dialog.PublishPromotionsDialog;
import com.veldanex.webapp.util.CommonCheck;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * 发布O2O商品的菜单mapping Handler
 * 
 *
 */
public class PublicO2OShoppingHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (CommonCheck.merchantRegistered()) {
			PublishPromotionsDialog dialog = new PublishPromotionsDialog(HandlerUtil.getActiveShell(event));
			dialog.open();
		}

		return null;
	}

}
