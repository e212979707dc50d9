/*
 * Lists the datastore children found under an inventory path on a vCenter in the site pair. Only
 * the pairing is checked here, with an immediate not-found rejection. After that, a datastore tree
 * provider rooted at the vCenter's root folder walks the path, and its promise is returned as is.
 * No per-object membership check takes place; scoping comes from the root folder alone.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.DatastoreVcInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v1.models.VcenterDatastoreItem;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Wrapper handlers to handle path based operations for datastore.
 *
 */
@ApiEndpointHandler(name = "getVcenterDatastores", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVCenterDatastoreInventoryHandler implements SrmRequestHandler {

    private final String _vcenterGuid;
    /**
     * Path passed through unchanged to the provider, which alone interprets it.
     */
    private final String _path;

    public GetVCenterDatastoreInventoryHandler(String vcenterId, String path) {
        _vcenterGuid = vcenterId;
        _path = path;
    }

    /**
     * This method handles get datastore API call and checks the validity of the vcenterGuid
     * which the datastore links to. Fetches the datastore links (children objects)
     * only if the validations are successful.
     *
     * @param input DrData input to API handler.
     * @param context Remote session context.
     * @return Promise to the datastore links otherwise error (in case the validations fail)
     * */
    @Override
    public Promise<DrDataList<VcenterDatastoreItem>> handle(DrData input, SrmHandlerContext context) {
        // Rejects before the root folder lookup, so unpaired GUIDs never reach VcVmodlUtil.
        if (!ValidationUtils.isVcPartOfPairing(_vcenterGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }
        ManagedObjectReference vcRootFolder = VcVmodlUtil.getRootFolder(_vcenterGuid);
        // Receives the context view uncast; no SrmServersView is required here.
        DatastoreVcInventoryTreeProvider datastoreVcInventoryTreeProvider =
            new DatastoreVcInventoryTreeProvider(vcRootFolder, context.view());
        return datastoreVcInventoryTreeProvider.getChildrenByPath(_path);
    }

    /**
     * Checks the remote session context for the datastore.
     * Returns true when the requested vCenter is the vCenter of the paired site.
     */
    @Override
    public boolean checkRemoteSession(SrmHandlerContext context) {
        // Exact String match against the paired vCenter's GUID, the same test the other vCenter
        // handlers use.
        return ((SrmPairSetup) context.pairSetup()).pairVcGuid().equals(_vcenterGuid);
    }

}
