/*
 * Servlet context listener whose class initializer loads the VMODL definitions of each service
 * implementation. This runs once, when the container initializes the class to create the listener.
 * The lifecycle callbacks themselves do nothing.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.impl;

import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl;
import com.vmware.dr.restapi.topology.impl.sso.SsoServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.hms.HmsServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.pbm.SpbmServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vc.VcServiceImpl;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * ServletContextListener that executes at startup of web app.  Provides for custom initializations.
 */
public class AppActivator implements ServletContextListener {

    static {
        // Initialize VMODLs.
        SrmServiceImpl.VMODL_INIT.load();
        // Each load() runs in the static initializer, so it happens once per class loader and
        // before contextInitialized is invoked.
        HmsServiceImpl.VMODL_INIT.load();
        SpbmServiceImpl.VMODL_INIT.load();
        VcServiceImpl.VMODL_INIT.load();
        LsppServiceImpl.VMODL_INIT.load();
        SsoServiceImpl.VMODL_INIT.load();
        DrConfigService.VMODL_INIT.load();
    }

    /**
     * Empty: all setup happens in the static initializer above.
     */
    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        // any additional initializations
    }

    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        // any additional destruction
    }

}
