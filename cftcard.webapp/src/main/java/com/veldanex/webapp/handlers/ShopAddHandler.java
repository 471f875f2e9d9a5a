/*
 * Command handler whose execute does nothing and returns null, so running the bound menu command
 * has no effect.
 */
package com.veldanex.webapp.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * 添加店铺的菜单Handler，目前不执行任何操作
 */
public class ShopAddHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		return null;

	}

}
