/*
 * Lists the disks of one virtual machine on a vCenter that belongs to the current HMS pairing.
 * Validation runs in two stages. First, a synchronous check confirms that the vCenter guid is one
 * of the pairing's. Then an asynchronous check confirms that the VM reference belongs to that
 * vCenter in the view. Only after both checks pass is a LocalVmDisksProvider built from the view,
 * extension server, pair setup and reference. Its disks are then wrapped in a DrDataList for the
 * response.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.VmDisk;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.UUID;

@ApiEndpointHandler(name = "getLocalVmDisks", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetLocalVmDisksHandler implements HmsRequestHandler {
    /**
     * vCenter guid from the request. Its string form is used by both validation checks.
     */
    private final UUID _vcGuid;
    private final String _vmId;

    public GetLocalVmDisksHandler(UUID vcenterId, String vmId) {
        _vcGuid = vcenterId;
        _vmId = vmId;
    }

    @Override
    public Promise<DrDataList<VmDisk>> handle(DrData input, HmsHandlerContext context) {
        HmsServer server = (HmsServer) context.extServer();
        HmsPairSetup pairSetup = (HmsPairSetup) context.pairSetup();
        HmsServersView view = (HmsServersView) context.view();
        ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);

        // Runs before any asynchronous work, so a vCenter outside the pairing fails at once with
        // not found and the view is never queried.
        if (!RequestValidationUtils.isVcPartOfPairing(_vcGuid.toString(), pairSetup)) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // Unlike the unregister handler, the owner checked here is the vCenter guid, not the
        // extension server's guid.
        return RequestValidationUtils.isObjectPartOfServer(vmRef, _vcGuid.toString(), context.view())
            .thenCompose(validationResult -> {
                if (!validationResult) {
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }
                // A new provider is built for each request because it is bound to this VM
                // reference and this context.
                LocalVmDisksProvider localVmDisksProvider = new LocalVmDisksProvider(view, server, pairSetup, vmRef);
                return localVmDisksProvider.getLocalVmDisks();
            })
            .thenApply(DrDataList::new);
    }
}
