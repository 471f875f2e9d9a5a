/*
 * A non-Integer result from EclipseStarter.run, including null, exits with status 0.
 */
package launcher;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * 启动 Equinox 并运行宿主程序的应用，应用结束后以其返回值退出
 */
public class Main {

	public static void main(String[] args) throws Exception {
		Object result = EclipseStarter.run(args, null);
		System.exit(result instanceof Integer ? (Integer) result : 0);
	}
}
