/*
 * Serves one datastore from a vCenter in the site pair. The flow has three steps: a synchronous
 * pairing check, an asynchronous check that the datastore reference belongs to that vCenter, and
 * then a datastore provider rooted at the vCenter's root folder that fetches the item. Each
 * failing step produces the same not-found error. The result is typed as VcenterDatastoreItem
 * rather than generic DrData.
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
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.DatastoreVcInventoryObjectProvider;
import com.vmware.dr.restapi.srm.v1.models.VcenterDatastoreItem;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Wrapper handlers to handle get api calls for datastore.
 */
@ApiEndpointHandler(name = "getVcenterDatastoreItem", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVCenterDatastoreHandler implements SrmRequestHandler {

    /**
     * GUID of the requested vCenter; used for pairing, membership, root folder lookup and the
     * remote-session test.
     */
    private final String _vcenterGuid;
    /**
     * Raw reference string, turned into a ManagedObjectReference only once the pairing check has
     * passed.
     */
    private final String _datastoreId;

    public GetVCenterDatastoreHandler(String vcenterId, String datastoreId) {
        _vcenterGuid = vcenterId;
        _datastoreId = datastoreId;
    }

    /**
     * This method handles get datastore API call and checks the validity of the vcenterGuid
     * and the moref of the datastore. Fetches the datastore only if the validations
     * are successful.
     *
     * @param input DrData input to API handler.
     * @param context Remote session context.
     * @return Promise to the datastore otherwise error (in case the validations fail)
     */
    @Override
    public Promise<VcenterDatastoreItem> handle(DrData input, SrmHandlerContext context) {
        // Fails fast with not-found before the reference is parsed or the view is consulted.
        if (!ValidationUtils.isVcPartOfPairing(_vcenterGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }
        ManagedObjectReference datastoreMoRef = VmodlTranslator.stringToMoref(_datastoreId);
        // Requires the context view to be an SrmServersView; the same view is later handed to the
        // provider.
        SrmServersView view = ((SrmServersView) context.view());
        return ValidationUtils.isObjectPartOfServer(datastoreMoRef, _vcenterGuid, view)
            .thenApply(validationResult -> {
                // Turns a false membership result into the same not-found error the pairing check
                // uses, so the provider below is built only for datastores on this vCenter.
                if (!validationResult) {
                    throw RestExceptionsFactory.getResourceNotFoundException();
                }
                // The null only marks completion; the next stage ignores it.
                return null;
            })
            .thenCompose(aVoid -> {
                ManagedObjectReference rootFolder = VcVmodlUtil.getRootFolder(_vcenterGuid);
                DatastoreVcInventoryObjectProvider datastoreVcInventoryObjectProvider =
                    new DatastoreVcInventoryObjectProvider(rootFolder, view, datastoreMoRef);
                // Covers references that exist on the vCenter but are not of a type the datastore
                // provider serves; these are reported as not found instead of being fetched.
                if (!datastoreVcInventoryObjectProvider.isObjectSupported()) {
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }
                return datastoreVcInventoryObjectProvider.getItem();
            });
    }

    /**
     * Checks the remote session context for the datastore.
     * Returns true when the requested vCenter is the vCenter of the paired site.
     */
    @Override
    public boolean checkRemoteSession(SrmHandlerContext context) {
        // Exact String comparison with the paired vCenter's GUID; a null requested GUID gives
        // false.
        return ((SrmPairSetup) context.pairSetup()).pairVcGuid().equals(_vcenterGuid);
    }
}
