/*
 * Handles getAllServices. It fetches the service list through a new ServicesProvider using the
 * request's configuration service, translates each entry with VmodlTranslator.toServiceInfo, and
 * gathers the results into a DrDataList. The request input is not read.
 */
package com.vmware.dr.restapi.config.v1.handlers.services;

import com.vmware.dr.restapi.config.v1.handlers.services.providers.ServicesProvider;
import com.vmware.dr.restapi.config.v1.models.ServiceInfo;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.util.ArrayList;

@ConfigApiEndpointHandler(
        apiEndpoint = @ApiEndpointHandler(
                module = "configure",
                name = "getAllServices"
        )
)
@DrInputType
public class GetAllServicesHandler implements DrConfigRequestHandler {

    @Override
    public Promise<DrDataList<ServiceInfo>> handle(DrData _input, DrConfigHandlerContext _context) {

        // The three-argument collect builds the DrDataList directly, adding items with add and
        // merging partial lists with addAll, so DrDataList has to be an ArrayList subtype. An
        // empty service list yields an empty DrDataList.
        return new ServicesProvider()
                .getServices(_context.service())
                .thenApply(servicesList->
                        servicesList
                                .stream()
                                .map(VmodlTranslator::toServiceInfo)
                                .collect(DrDataList::new, ArrayList::add, ArrayList::addAll));
    }
}
