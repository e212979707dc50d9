/*
 * Handles getService by asking a new ServicesProvider for the details of the one service whose id
 * was fixed when the factory built this handler. It passes along the request's configuration
 * service and translates the result with VmodlTranslator.toServiceInfo. The request body plays no
 * part.
 */
package com.vmware.dr.restapi.config.v1.handlers.services;

import com.vmware.dr.restapi.config.v1.handlers.services.providers.ServicesProvider;
import com.vmware.dr.restapi.config.v1.models.ServiceInfo;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

@ConfigApiEndpointHandler(
        apiEndpoint = @ApiEndpointHandler(
                module = "configure",
                name = "getService"
        )
)
@DrInputType
public class GetServiceDetailsHandler implements DrConfigRequestHandler {

    /**
     * Supplied by the factory from the serviceId constructor argument and fixed for the handler's
     * lifetime.
     */
    private final String _serviceId;

    public GetServiceDetailsHandler(String _serviceId) {
        this._serviceId = _serviceId;
    }

    @Override
    public Promise<ServiceInfo> handle(DrData _input,
                                       DrConfigHandlerContext _context) {

        // Only the id chosen at construction selects the service; the _input argument is not
        // consulted.
        return new ServicesProvider()
                .getServiceDetails(_serviceId, _context.service())
                .thenApply(VmodlTranslator::toServiceInfo);
    }
}
