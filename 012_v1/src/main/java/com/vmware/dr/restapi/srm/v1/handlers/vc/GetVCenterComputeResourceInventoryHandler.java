/*
 * Lists the children of a compute inventory path on a vCenter in the site pair. A synchronous
 * pairing check rejects unknown GUIDs with not-found. Otherwise the handler builds a tree provider
 * rooted at that vCenter's root folder and hands the whole path walk to it, returning its promise
 * unchanged. Unlike the single-item handlers, no per-object membership check runs here; the lookup
 * is scoped to the vCenter only by the root folder the provider starts from.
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
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.ComputeResourceVcInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Wrapper handlers to handle path based operations for compute resource.
 *
 */
@ApiEndpointHandler(name = "getVcenterComputeInventory", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVCenterComputeResourceInventoryHandler implements SrmRequestHandler {

    private final String _vcenterGuid;
    /**
     * Inventory path whose children are listed; it goes to the provider without any parsing or
     * checking in this class.
     */
    private final String _path;

    public GetVCenterComputeResourceInventoryHandler(String vcenterId, String path) {
        _vcenterGuid = vcenterId;
        _path = path;
    }

    /**
     * This method handles get compute resource API call and checks the validity of the vcenterGuid
     * which the compute resource links to. Fetches the compute resource links (children objects)
     * only if the validations are successful.
     *
     * @param input DrData input to API handler.
     * @param context Remote session context.
     * @return Promise to the compute resource links otherwise error (in case the validations fail)
     * */
    @Override
    public Promise<DrDataList<VcenterServerInventoryItem>> handle(DrData input, SrmHandlerContext context) {
        // Checked before the root folder lookup, so an unpaired GUID never reaches VcVmodlUtil.
        if (!ValidationUtils.isVcPartOfPairing(_vcenterGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }
        ManagedObjectReference rootFolder = VcVmodlUtil.getRootFolder(_vcenterGuid);
        // The view is passed uncast, so unlike the item handlers this one does not require an
        // SrmServersView.
        ComputeResourceVcInventoryTreeProvider computeResourceVcInventoryTreeProvider =
                                                         new ComputeResourceVcInventoryTreeProvider(rootFolder, context.view());
        return computeResourceVcInventoryTreeProvider.getChildrenByPath(_path);
    }

    /**
     * Checks the remote session context for the compute resource.
     * Returns true when the requested vCenter is the vCenter of the paired site.
     */
    @Override
    public boolean checkRemoteSession(SrmHandlerContext context) {
        // Same exact String match against the paired vCenter's GUID as the other vCenter handlers
        // use.
        return ((SrmPairSetup) context.pairSetup()).pairVcGuid().equals(_vcenterGuid);
    }

}
