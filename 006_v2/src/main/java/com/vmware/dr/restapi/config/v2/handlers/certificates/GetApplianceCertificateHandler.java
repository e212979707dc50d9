/*
 * Reads the appliance's own certificate through the configuration service and returns it as an
 * ApplianceX509Certificate. handle chains three asynchronous steps: it fetches the service
 * content, builds a stub for the SslCertificateManager reference that content holds, then asks the
 * stub for certificate info and translates the reply with VmodlTranslator.toCertificateInfo. The
 * request input is never read.
 */
package com.vmware.dr.restapi.config.v2.handlers.certificates;

import com.vmware.dr.restapi.config.v2.models.ApplianceX509Certificate;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

/**
 * Handler for getApplianceCertificate endpoint.
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getApplianceCertificate", version = HandlerVersion.V2, module = "configure"))
@DrInputType
public class GetApplianceCertificateHandler implements DrConfigRequestHandler {

    @Override
    public Promise<ApplianceX509Certificate> handle(DrData input, DrConfigHandlerContext context) {
        DrConfigService configService = context.service();

        // getContent must resolve first because the manager reference used to build the stub comes
        // from that content; the cast fails with ClassCastException if the stub is of another
        // type.
        return configService.getContent()
                .thenApply(content -> (SslCertificateManager) configService.createStub(content.sslCertificateManager))
                .thenCompose(sslCertificateManager -> {
                    // The FuturePromise is given to getCertificateInfo as its completion target
                    // and then returned to thenCompose, so translation waits for the remote reply.
                    FuturePromise<CertificateInfo> promise = new FuturePromise<>();
                    sslCertificateManager.getCertificateInfo(promise);
                    return promise;
                })
                .thenApply(VmodlTranslator::toCertificateInfo);
    }

}
