/*
 * Wraps a single LSPP service in a RotationManager and installs a federation STS proxy built from
 * this object, so token requests reach the STS through that manager. getManager is the provider
 * hook through which the proxy reads the manager.
 */
package com.vmware.dr.restapi.topology.impl.core.authentication;

import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.TokenProviderImpl;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.sso.FederationStsProxy;
import com.vmware.dr.restapi.topology.impl.sso.LsppRotationManagerProvider;
import com.vmware.dr.ui.tools.utilities.RotationManager;

import java.util.Collections;

import org.apache.commons.lang.Validate;

/**
 * TokenProvider that connects to the rotating STS.
 */
public class RemoteTokenProvider extends TokenProviderImpl implements LsppRotationManagerProvider {
    private final RotationManager<LsppService> _manager;

    public RemoteTokenProvider(LsppService sso) {
        Validate.notNull(sso, "sso");

        // Assigned before setSts so the manager already exists when this object is handed to the
        // proxy as its rotation-manager provider.
        this._manager = new RotationManager<>(Collections.singleton(sso));
        setSts(FederationStsProxy.create(this));
    }

    @Override
    public RotationManager<LsppService> getManager() {
        return this._manager;
    }
}
