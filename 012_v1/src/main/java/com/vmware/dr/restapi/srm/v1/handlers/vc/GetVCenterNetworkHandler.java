/*
 * Serves one network from a vCenter in the site pair. After a synchronous pairing check, the
 * handler asynchronously confirms the network reference belongs to that vCenter. It then fetches
 * the item through a network provider rooted at the vCenter's root folder. Every failing step
 * yields the same not-found error.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.NetworkVcInventoryObjectProvider;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Wrapper handlers to handle get api calls for network.
 */
@ApiEndpointHandler(name = "getVcenterNetworkItem", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVCenterNetworkHandler implements SrmRequestHandler {

    /**
     * GUID of the target vCenter, used by the pairing, membership, root folder and remote-session
     * checks.
     */
    private final String _vcenterGuid;
    /**
     * Raw reference string, parsed only after the pairing check passes.
     */
    private final String _networkId;

    public GetVCenterNetworkHandler(String vcenterId, String networkId) {
        _vcenterGuid = vcenterId;
        _networkId = networkId;
    }

    /**
     * Handles the get network item api call
     *
     * @param input DrData input to API handler.
     * @param context Remote session context.
     * @return Promise to the network item otherwise error (in case the validations fail)
     */
    @Override
    public Promise<? extends DrData> handle(DrData input, SrmHandlerContext context) {
        // Fails fast with not-found before any parsing or view access.
        if (!ValidationUtils.isVcPartOfPairing(_vcenterGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }
        ManagedObjectReference networkRef = VmodlTranslator.stringToMoref(_networkId);
        // The cast requires an SrmServersView for the membership check; a different view type
        // throws ClassCastException here.
        SrmServersView view = (SrmServersView) context.view();
        return ValidationUtils.isObjectPartOfServer(networkRef, _vcenterGuid, view)
                    .thenApply(validationResult -> {
                        // A false result becomes the same not-found error, so the provider step
                        // runs only for networks found on this vCenter.
                        if (!validationResult) {
                            throw RestExceptionsFactory.getResourceNotFoundException();
                        }
                        // Completion marker only; the next stage ignores the value.
                        return null;
                    })
                    .thenCompose(aVoid -> {
                        ManagedObjectReference rootFolder = VcVmodlUtil.getRootFolder(_vcenterGuid);
                        NetworkVcInventoryObjectProvider networkVcInventoryObjectProvider
                            = new NetworkVcInventoryObjectProvider(rootFolder, context.view(), networkRef);
                        // A reference that is on the vCenter but is not a type this provider
                        // serves is reported as not found instead of being fetched.
                        if (!networkVcInventoryObjectProvider.isObjectSupported()) {
                            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                        }
                        return networkVcInventoryObjectProvider.getItem();
                    });
    }

    /**
     * Checks the remote session context for the network.
     * Returns true when the requested vCenter is the vCenter of the paired site.
     */
    @Override
    public boolean checkRemoteSession(SrmHandlerContext context) {
        // Exact String match with the paired vCenter's GUID; a null requested GUID gives false.
        return ((SrmPairSetup) context.pairSetup()).pairVcGuid().equals(_vcenterGuid);
    }
}
