/*
 * Serves one compute resource from a vCenter in the site pair, named by a vCenter GUID and a
 * managed object reference string. A synchronous pairing check runs first. An asynchronous check
 * then confirms the object lives on that vCenter. Only after both pass is a provider built, rooted
 * at the vCenter's root folder, to fetch the item. Every failure reports the same not-found error,
 * so a caller cannot tell which check failed.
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
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.ComputeResourceVcInventoryObjectProvider;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Wrapper handlers to handle get api calls for compute resource.
 */
@ApiEndpointHandler(name = "getVcenterComputeItem", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVCenterComputeResourceHandler implements SrmRequestHandler {

    /**
     * GUID of the target vCenter as given in the request; it drives the pairing check, the
     * membership check, the root folder lookup and the remote-session test.
     */
    private final String _vcenterGuid;
    /**
     * Kept as the raw request string and parsed into a ManagedObjectReference only inside handle.
     */
    private final String _computeResourceId;

    public GetVCenterComputeResourceHandler(String vcenterId, String computeId) {
        _vcenterGuid = vcenterId;
        _computeResourceId = computeId;
    }

    /**
     * This method handles get compute resource API call and checks the validity of the vcenterGuid
     * and the moref of the compute resource. Fetches the compute resource only if the validations
     * are successful.
     *
     * @param input DrData input to API handler.
     * @param context Remote session context.
     * @return Promise to the compute resource otherwise error (in case the validations fail)
     */
    @Override
    public Promise<? extends DrData> handle(DrData input, SrmHandlerContext context) {
        // Runs before any parsing or inventory call, so a vCenter outside the pairing fails at
        // once without touching the view.
        if (!ValidationUtils.isVcPartOfPairing(_vcenterGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }
        ManagedObjectReference computeResourceRef = VmodlTranslator.stringToMoref(_computeResourceId);
        // The cast assumes the context view is an SrmServersView; any other view type throws
        // ClassCastException before a promise is returned.
        SrmServersView view = ((SrmServersView) context.view());
        return ValidationUtils.isObjectPartOfServer(computeResourceRef, _vcenterGuid, view)
            .thenApply(validationResult -> {
                // A false membership result becomes the same not-found error as the pairing check,
                // so the provider step below runs only for objects found on this vCenter.
                if (!validationResult) {
                    throw RestExceptionsFactory.getResourceNotFoundException();
                }
                // The value is discarded; the next stage only needs the chain to have completed.
                return null;
            })
            .thenCompose(aVoid -> {
                ManagedObjectReference rootFolder = VcVmodlUtil.getRootFolder(_vcenterGuid);
                ComputeResourceVcInventoryObjectProvider computeResourceVcInventoryObjectProvider
                    = new ComputeResourceVcInventoryObjectProvider(rootFolder, view, computeResourceRef);
                // A reference that exists on this vCenter but is not of a type this provider
                // serves is reported as not found and never reaches getItem.
                if (!computeResourceVcInventoryObjectProvider.isObjectSupported()) {
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }
                return computeResourceVcInventoryObjectProvider.getItem();
            });
    }

    /**
     * Checks the remote session context for the compute resource.
     * Returns true when the requested vCenter is the vCenter of the paired site.
     */
    @Override
    public boolean checkRemoteSession(SrmHandlerContext context) {
        // Exact, case-sensitive String match against the GUID of the paired vCenter; a null
        // requested GUID yields false.
        return ((SrmPairSetup) context.pairSetup()).pairVcGuid().equals(_vcenterGuid);
    }
}
