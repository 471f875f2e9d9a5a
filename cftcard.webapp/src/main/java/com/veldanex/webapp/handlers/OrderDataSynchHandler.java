/*
 * Opens the order data synchronization dialog on the active shell when this menu command runs, but
 * only if CommonCheck.merchantRegistered() returns true; otherwise nothing is shown. It always
 * returns null as the command result.
 */
package com.veldanex.webapp.handlers;

import com.veldanex.webapp.dialog.OrderDataSynchDialog;
import com.veldanex.webapp.util.CommonCheck;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * 订单信息同步的菜单mapping Handler
 * 
 *
 */
public class OrderDataSynchHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (CommonCheck.merchantRegistered()) {
			OrderDataSynchDialog dialog = new OrderDataSynchDialog(HandlerUtil.getActiveShell(event));
			dialog.open();
		}
		
		return null;
	}

}
