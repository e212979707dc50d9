/*
 * Returns the CA certificates held by the appliance's SSL certificate manager as a list of
 * X509Certificate models. Like the single-certificate handler, it resolves the service content,
 * stubs the manager from it, and calls retrieveCaCertificates; the request input is unused.
 */
package com.vmware.dr.restapi.config.v2.handlers.certificates;

import com.vmware.dr.restapi.config.v2.models.X509Certificate;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

/**
 * Handler for getApplianceCaCertificates endpoint.
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getApplianceCaCertificates", version = HandlerVersion.V2, module = "configure"))
@DrInputType
public class GetCaCertificatesHandler implements DrConfigRequestHandler {
    @Override
    public Promise<DrDataList<X509Certificate>> handle(DrData input, DrConfigHandlerContext context) {
        DrConfigService configService = context.service();

        // The order of the last two steps matters: toX509Certificates first turns the raw String[]
        // reply into models, and only then does the DrDataList constructor wrap that result, so
        // the response is a list type rather than a bare array.
        return configService.getContent()
                .thenApply(content -> (SslCertificateManager) configService.createStub(content.sslCertificateManager))
                .thenCompose(sslCertificateManager -> {
                    // retrieveCaCertificates completes this promise with a String[]; returning it
                    // to thenCompose makes the chain wait for that reply before translating.
                    FuturePromise<String[]> promise = new FuturePromise<>();
                    sslCertificateManager.retrieveCaCertificates(promise);
                    return promise;
                })
                .thenApply(VmodlTranslator::toX509Certificates)
                .thenApply(DrDataList::new);
    }
}
