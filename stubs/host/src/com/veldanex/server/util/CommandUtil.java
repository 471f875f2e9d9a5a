package com.veldanex.server.util;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * 宿主程序替身：执行命令，命令不存在时只记录日志
 */
public class CommandUtil {

	public static void executeCommand(String commandId) {
		try {
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(commandId, null);
		} catch (Exception e) {
			System.out.println("命令无法执行: " + commandId + " (" + e + ")");
		}
	}
}
