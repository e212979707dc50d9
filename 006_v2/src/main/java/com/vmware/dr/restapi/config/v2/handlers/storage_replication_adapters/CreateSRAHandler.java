/*
 * Occupies the createSRA endpoint without doing any upload work: handle logs an error and resolves
 * at once with an empty VoidDrData.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "createSRA", version = HandlerVersion.DEFAULT, module = "configure"))
@DrInputType
public class CreateSRAHandler implements DrConfigRequestHandler {

    private final static Logger LOGGER = LoggerFactory.getLogger(CreateSRAHandler.class);

    @Override
    public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context) {
        // The input is never read and no remote call is made, so the caller receives an ordinary
        // success even though this code stored nothing. The error log line is the only trace that
        // this path ran.
        LOGGER.error("Handler CreateSRAHandler is reached while processing a request to upload storage replication adapter. " +
                "This is not expected. Web application deployment descriptor file web.xml is not configured properly. " +
                "Please check web.xml's filter UploadSRAProxyFilter and its configuration.");
        return Promises.resolve(new VoidDrData());
    }
}
