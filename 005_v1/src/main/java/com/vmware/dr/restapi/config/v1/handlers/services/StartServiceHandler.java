/*
 * Handles startService by asking a new ServicesProvider to trigger the START action on the service
 * whose id was fixed at construction, using the request's configuration service. When the action's
 * promise completes, it replies with empty data and a 204 No Content status. The request input is
 * not used.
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
                name = "startService"
        )
)
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class StartServiceHandler implements DrConfigRequestHandler {

    /**
     * Filled by the factory from the serviceId constructor argument and fixed for the handler's
     * life.
     */
    private final String _serviceId;

    public StartServiceHandler(String _serviceId) {
        this._serviceId = _serviceId;
    }

    @Override
    public Promise<VoidDrData> handle(DrData _input,
                                      DrConfigHandlerContext _context) {
        // The action's completion value is dropped and an empty VoidDrData is returned, which fits
        // the no-content response.
        return new ServicesProvider()
                .triggerServiceAction(_serviceId, ServicesProvider.ServicesInfoActionsEnum.START, _context.service())
                .thenApply(result -> new VoidDrData());
    }
}
