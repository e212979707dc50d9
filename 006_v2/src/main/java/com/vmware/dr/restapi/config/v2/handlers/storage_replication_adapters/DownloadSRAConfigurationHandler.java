/*
 * Occupies the downloadSRAConfiguration endpoint but returns no configuration: handle logs an
 * error naming the repository tag and resolves at once with an empty VoidDrData.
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

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "downloadSRAConfiguration", version = HandlerVersion.DEFAULT, module = "configure"))
@DrInputType
public class DownloadSRAConfigurationHandler implements DrConfigRequestHandler {

    private final static Logger LOGGER = LoggerFactory.getLogger(DownloadSRAConfigurationHandler.class);

    /**
     * Repository tag supplied at construction; this handler uses it only as the placeholder value
     * in its error log.
     */
    private final String _sraRepositoryTagId;

    public DownloadSRAConfigurationHandler(String repositoryTagId) {
        _sraRepositoryTagId = repositoryTagId;
    }

    @Override
    public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context) {
        // The input is ignored and no remote call is made, so the response is an ordinary success
        // with an empty result. Unlike the copy and delete handlers, this class carries no
        // success-status annotation, so the status is the framework's default.
        LOGGER.error(
                "Handler DownloadSRAConfigurationHandler is reached while processing a request to " +
                        "download configuration of storage replication adapter with repository tag id [{}]. " +
                        "This is not expected. " +
                        "Web application deployment descriptor file web.xml is not configured properly. " +
                        "Please check web.xml's filter DownloadSRAConfigurationProxyFilter and its configuration.",
                _sraRepositoryTagId);

        return Promises.resolve(new VoidDrData());
    }

}
