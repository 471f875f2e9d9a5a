/*
 * Eclipse UI plug-in activator. On start it registers order and commodity sync services and a
 * bundle-info service with OSGi. It then serves the CommondityResource and OrderResource REST
 * resources from an embedded JDK HttpServer at restBaseUri, and schedules a daemon timer that runs
 * SynchOrderDataTask. stop shuts the server and timer down in turn. The bundle-info service adds
 * this module's functions and super-admin rights, and may show a join reminder when no merchant id
 * is stored.
 */
package com.veldanex.webapp;

import com.veldanex.server.common.ModuleIndex;
import com.veldanex.server.common.RightCornerPopup;
import com.veldanex.server.service.BundleInfoAdapter;
import com.veldanex.server.service.CftFunctionService;
import com.veldanex.server.service.CftRoleService;
import com.veldanex.server.service.IBundleInfoService;
import com.veldanex.server.service.ISynchService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.server.util.CommandUtil;
import com.veldanex.webapp.resources.CommondityResource;
import com.veldanex.webapp.resources.OrderResource;
import com.veldanex.webapp.schedule.SynchOrderDataTask;
import com.veldanex.webapp.service.CommoditySynchService;
import com.veldanex.webapp.service.OrderSynchService;
import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Timer;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

    // The plug-in ID
    public static final String PLUGIN_ID = "cftcard.webapp"; //$NON-NLS-1$

    // The shared instance
    private static Activator plugin;
    
    // REST服务与订单同步定时器
    private HttpServer restServer;
    /**
     * A daemon timer, so its thread does not keep the JVM running on its own.
     */
    private Timer synchOrderTimer;
    
    /**
     * The constructor
     */
    public Activator() {
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
     * )
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
        
        // Services are registered before the REST server starts.
        registerSynchService4OSGI(context);
        registOSGIServer(context);
        
        // 启动REST服务（plugin.properties 中的 restBaseUri）
        URI baseUri = URI.create(ResourceBundle.getBundle("plugin").getString("restBaseUri"));
        // Host and port are taken from the URI. A URI without a port gives -1, which
        // InetSocketAddress rejects with IllegalArgumentException. A backlog of 0 means the system
        // default.
        restServer = HttpServer.create(new InetSocketAddress(baseUri.getHost(), baseUri.getPort()), 0);
        // The resources are served under the URI's path as the context root.
        restServer.createContext(baseUri.getPath(), ContainerFactory.createContainer(HttpHandler.class,
                new DefaultResourceConfig(CommondityResource.class, OrderResource.class)));
        restServer.start();
        // 每5分钟同步一次当天的订单
        synchOrderTimer = new Timer(true);
        // The first run comes after 60000 ms (1 minute), then every 300000 ms (5 minutes).
        // Timer.schedule is fixed-delay, so a late run pushes back the runs after it.
        synchOrderTimer.schedule(new SynchOrderDataTask(), 60000, 300000);
    }
    
    /**
     * 注册OSGI服务
     * @param context
     */
    private void registOSGIServer(BundleContext context){
        // The name property is set to this plug-in's id.
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("name", PLUGIN_ID);
        context.registerService(IBundleInfoService.class, 
                new WebappBundleInfoService(), ht);
    }
    
    /**
     * 网上商城插件信息服务
     *
     */
    class WebappBundleInfoService extends BundleInfoAdapter{
        /**
         * 新增用户功能
         */
        @Override
        public void enabledFunction() {
            CftFunctionService service = 
                    ServiceFactory.getInstance().getCftFunctionService();
            // Function codes 53 and 54 are saved only if they are not already there, so repeated
            // calls add no duplicates. The module's delete status is then set to "0".
            service.saveFunctionWhenUnExist("商品数据同步", 
                    ModuleIndex.WEBAPP.getIndex(), 53, "1");
            service.saveFunctionWhenUnExist("订单数据同步", 
                    ModuleIndex.WEBAPP.getIndex(), 54, "1");
            service.updateDelStatusByModuleIndex(ModuleIndex.WEBAPP.getIndex(), "0");
        }

        /**
         * 赋予超级管理员角色该模块所有权限
         */
        @Override
        public void buildSuperAdminRoleHaveAuth() {
            CftRoleService service = 
                    ServiceFactory.getInstance().getCftRoleService();
            // Gives the super-admin role every right of this module.
            service.addAuthFormSuperAdminRoleByModuleIndex(ModuleIndex.WEBAPP.getIndex());
        }

        @Override
        public int getMenuOrder() {
            // Menu position value for this module.
            return 450;
        }
        /**
         * 商户未注册时弹出入驻提醒
         */
        @Override
        public void doBusinessWhetherInstall() {
            //判断是否已注册
            if(StringUtils.isNotEmpty(Activator.getDefault().getPreferenceStore().getString("o2oMerchantId"))){
                // A non-empty o2oMerchantId in this plug-in's own preference store means the
                // merchant is already registered, so no reminder is needed.
                return;
            }
            // The wait runs on a separate thread so this method returns at once.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    
                    // Loops until the workbench is running and has at least one window open.
                    while (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getWorkbenchWindowCount() <= 0) {
                        
                    }
                    // Checks the workbench's preference store as well, a different store from the
                    // one checked above.
                    if(StringUtils.isNotEmpty(PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId"))){
                        return;
                    }
                    // The reminder is shown only when the dining or booking bundle is installed.
                    if (Platform.getBundle("cftcard.dining") == null && Platform.getBundle("cftcard.booking") == null) {
                        return;
                    }
                    // SWT widgets must be created on the UI thread, so the popup is queued there.
                    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            RightCornerPopup p = new RightCornerPopup("提醒", 
                                    "亲爱的易商用户，您好！" + 
                                    "\n欢迎您从这里快捷入驻易商网上商城成功，同时您也可以通过登录http://www.shop.example完成店铺入驻！" + 
                                    "\n如果您已入驻成功，请完成网络推广-商品同步，同步成功后您即可完成网上商铺开张。" +
                                    "\n届时您将获得来自网络顾客的订单，进一步提升您的经营业绩。", "", new RightCornerPopup.OnClick() {
                                @Override
                                public void execute() {
                                    // Clicking the popup runs this command by its id.
                                    CommandUtil.executeCommand("com.veldanex.help.handlers.ValueAddedServiceHandler");
                                }
                            });
                            p.open();
                        }
                    });
                }
            });
            thread.start();
        }
        
    }
    
    
    Shell getWorkbenchWindowShell() {
        // Returns null when there is no active workbench window, for example when called off the
        // UI thread.
        IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return activeWindow != null ? activeWindow.getShell() : null;
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext
     * )
     */
    public void stop(BundleContext context) throws Exception {
        // plugin is cleared first, so getDefault returns null during shutdown. The server then
        // stops with no delay, and the timer is cancelled before the superclass stops.
        plugin = null;
        restServer.stop(0);
        synchOrderTimer.cancel();
        super.stop(context);
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }
    
    /**
     * 注册数据同步服务到OSGI
     * @param context
     */
    private void registerSynchService4OSGI(BundleContext context){
        // Two ISynchService registrations told apart by their name property: orderSynch for orders
        // and commSynch for commodities.
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("name", "orderSynch");
        context.registerService(ISynchService.class, 
                OrderSynchService.getInstance(), ht);
        
        ht.put("name", "commSynch");
        context.registerService(ISynchService.class, 
                CommoditySynchService.getInstance(), ht);
    }
    
}
