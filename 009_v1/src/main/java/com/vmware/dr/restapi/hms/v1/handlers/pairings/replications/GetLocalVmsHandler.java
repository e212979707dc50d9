/*
 * Lists the virtual machines of a vCenter that belongs to the current HMS pairing, optionally
 * narrowed to those suitable for replication. The handler checks pairing membership synchronously.
 * It then passes the extension server, pair setup, view, vCenter guid and filter flag to
 * LocalVmsProvider and wraps the resulting list in a DrDataList. No per-object ownership check
 * follows, because the vCenter guid is the only identifier taken from the request.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.VirtualMachine;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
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

import java.util.UUID;

@ApiEndpointHandler(name = "getLocalVms", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetLocalVmsHandler implements HmsRequestHandler {
    /**
     * One provider per handler instance. It is created with no arguments and receives all request
     * context through getLocalVms.
     */
    private final LocalVmsProvider localVmsProvider = new LocalVmsProvider();
    private final UUID _vcGuid;
    /**
     * Filter flag, forwarded unchanged to the provider; the provider decides how it narrows the
     * list.
     */
    private final boolean _suitableForReplication;

    public GetLocalVmsHandler(UUID vcenterId, boolean suitableForReplication) {
        _vcGuid = vcenterId;
        _suitableForReplication = suitableForReplication;
    }

    @Override
    public Promise<DrDataList<VirtualMachine>> handle(DrData input, HmsHandlerContext context) {
        HmsServer server = (HmsServer) context.extServer();
        HmsPairSetup pairSetup = (HmsPairSetup) context.pairSetup();
        HmsServersView view = (HmsServersView) context.view();

        // A vCenter outside the pairing is rejected as not found before the provider is called.
        if (!RequestValidationUtils.isVcPartOfPairing(_vcGuid.toString(), pairSetup)) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }
        return localVmsProvider.getLocalVms(server, pairSetup, view, _vcGuid, _suitableForReplication)
            .thenApply(DrDataList::new);
    }
}
