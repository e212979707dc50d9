/*
 * Handles restartService by asking a new ServicesProvider to trigger the RESTART action on the
 * service whose id was fixed at construction, using the request's configuration service. Once the
 * action's promise completes, it replies with empty data and a 204 No Content status. The request
 * body is not read.
 */
package com.vmware.dr.restapi.config.v1.handlers.services;

import com.vmware.dr.restapi.config.v1.handlers.services.providers.ServicesProvider;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

import javax.ws.rs.core.Response;

@ConfigApiEndpointHandler(
        apiEndpoint = @ApiEndpointHandler(
                module = "configure",
                name = "restartService"
        )
)
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class RestartServiceHandler implements DrConfigRequestHandler {

    /**
     * Set by the factory from the serviceId constructor argument and never changed afterwards.
     */
    private final String _serviceId;

    public RestartServiceHandler(String _serviceId) {
        this._serviceId = _serviceId;
    }

    @Override
    public Promise<VoidDrData> handle(DrData _input,
                                      DrConfigHandlerContext _context) {
        // Whatever value the action completes with is discarded and replaced by an empty
        // VoidDrData, matching the no-content status.
        return new ServicesProvider()
                .triggerServiceAction(_serviceId, ServicesProvider.ServicesInfoActionsEnum.RESTART, _context.service())
                .thenApply(result -> new VoidDrData());
    }
}
