/*
 * Supplies the SSO registrations a federation STS proxy rotates over. The proxy asks again on each
 * request, so a provider may hand out a newer set after discovery.
 */
package com.vmware.dr.restapi.topology.impl.sso;

import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.ui.tools.utilities.RotationManager;

public interface LsppRotationManagerProvider {
   RotationManager<LsppService> getManager();
}
