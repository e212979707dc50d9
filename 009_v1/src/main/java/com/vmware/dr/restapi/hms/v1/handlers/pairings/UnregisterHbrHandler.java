/*
 * Unregisters a replication server from the HMS extension server that the request is routed to.
 * The handler gets the server's id string at construction. In handle it turns that id into a
 * managed object reference and asks RequestValidationUtils whether the reference belongs to the
 * extension server's guid in the current view. Only a confirmed match reaches
 * HbrActionsProvider.unregister, whose Task promise becomes the response. Any other outcome
 * rejects with a resource-not-found error.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "unregisterVrServer", version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UnregisterHbrHandler implements HmsRequestHandler {
    /**
     * Kept as the raw request string; it is converted to a reference only inside handle.
     */
    private final String replicationServerId;

    public UnregisterHbrHandler(String replicationServerId) {
        this.replicationServerId = replicationServerId;
    }

    @Override
    public Promise<Task> handle(DrData input, HmsHandlerContext context) {
        ManagedObjectReference hbrMoRef = VmodlTranslator.stringToMoref(replicationServerId);
        // The cast assumes an HMS context. The server's guid is the owner that the reference is
        // checked against.
        HmsServer hmsServer = (HmsServer) context.extServer();
        return RequestValidationUtils.isObjectPartOfServer(hbrMoRef, hmsServer.guid(), context.view())
            .thenCompose(validationResult -> {
                // A false result means the reference is not under this server. It is reported as
                // not found, and the unregister call is skipped.
                if (!validationResult)
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                return HbrActionsProvider.unregister(hmsServer, hbrMoRef);
            });
    }
}
