/*
 * A restart code from the workbench maps to EXIT_RESTART and any other code to EXIT_OK. Plugin
 * menus join at the additions marker placed between File and Window.
 */
package com.veldanex.server.application;

import com.veldanex.server.common.Global;
import com.veldanex.server.po.Operator;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.server.service.IBundleInfoService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * 宿主程序替身：POS 应用。
 * 登录替身按系统属性 cftcard.operator（缺省 0001）设置当前操作员，打开工作台（文件、窗口菜单和插件贡献的菜单），
 * 启动后按 getMenuOrder 顺序调用各插件注册的 IBundleInfoService。
 */
public class PosApplication implements IApplication, IPerspectiveFactory {

	private static final String PERSPECTIVE_ID = "cftcard.server.perspective";

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Global.getInstance().setCurrentOperator(ServiceFactory.getInstance().getCftOperatorService()
				.find(Operator.class, System.getProperty("cftcard.operator", "0001")));
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new PosWorkbenchAdvisor());
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	@Override
	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			final Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(new Runnable() {
				@Override
				public void run() {
					PlatformUI.getWorkbench().close();
				}
			});
		}
	}

	/**
	 * 空透视图
	 */
	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
	}

	static class PosWorkbenchAdvisor extends WorkbenchAdvisor {

		@Override
		public String getInitialWindowPerspectiveId() {
			return PERSPECTIVE_ID;
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			configurer.setTitle("POS");
			return new WorkbenchWindowAdvisor(configurer) {
				@Override
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
					return new PosActionBarAdvisor(configurer);
				}
			};
		}

		/**
		 * 调用各插件的信息服务：新增功能、赋予超级管理员权限、安装后的业务处理
		 */
		@Override
		public void postStartup() {
			BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
			List<IBundleInfoService> services = new ArrayList<IBundleInfoService>();
			try {
				for (ServiceReference<IBundleInfoService> ref : context.getServiceReferences(IBundleInfoService.class, null)) {
					services.add(context.getService(ref));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			services.sort(Comparator.comparingInt(IBundleInfoService::getMenuOrder));
			for (IBundleInfoService service : services) {
				service.enabledFunction();
				service.buildSuperAdminRoleHaveAuth();
				service.doBusinessWhetherInstall();
			}
		}
	}

	static class PosActionBarAdvisor extends ActionBarAdvisor {

		PosActionBarAdvisor(IActionBarConfigurer configurer) {
			super(configurer);
		}

		@Override
		protected void fillMenuBar(IMenuManager menuBar) {
			IAction exit = ActionFactory.QUIT.create(getActionBarConfigurer().getWindowConfigurer().getWindow());
			IAction preferences = ActionFactory.PREFERENCES.create(getActionBarConfigurer().getWindowConfigurer().getWindow());
			register(exit);
			register(preferences);
			MenuManager fileMenu = new MenuManager("文件(&F)", IWorkbenchActionConstants.M_FILE);
			fileMenu.add(exit);
			MenuManager windowMenu = new MenuManager("窗口(&W)", IWorkbenchActionConstants.M_WINDOW);
			windowMenu.add(preferences);
			menuBar.add(fileMenu);
			menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			menuBar.add(windowMenu);
		}
	}
}
