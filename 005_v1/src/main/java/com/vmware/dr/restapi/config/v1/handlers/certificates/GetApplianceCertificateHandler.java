/*
 * Reads the appliance's own certificate from the SSL certificate manager and returns it as an
 * ApplianceX509Certificate model. The chain fetches the service content, builds a manager stub
 * from the reference it holds, awaits the remote certificate info, and then translates it.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.config.v1.models.ApplianceX509Certificate;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@ConfigApiEndpointHandler(
        apiEndpoint = @ApiEndpointHandler(
                name = "getApplianceCertificate",
                module = "configure"
        )
)
@DrInputType
public class GetApplianceCertificateHandler implements DrConfigRequestHandler {

    /**
     * The request body is not used, because the annotation declares no input type.
     */
    @Override
    public Promise<ApplianceX509Certificate> handle(DrData input,
                                                    DrConfigHandlerContext context) {
        DrConfigService configService = context.service();
        return configService.getContent()
                .thenApply(content -> (SslCertificateManager) configService
                        .createStub(content.sslCertificateManager))
                .thenCompose(sslCertificateManager -> {

                    // This promise is typed to the manager's CertificateInfo. The final step
                    // converts that value with VmodlTranslator.toCertificateInfo into the REST
                    // model, so a change to the remote type must be handled in the translator.
                    FuturePromise<CertificateInfo> promise = new FuturePromise<>();

                    // Get the certificate info from the ssl certificate manager
                    sslCertificateManager.getCertificateInfo(promise);

                    // Returning the promise from thenCompose keeps the translation from running
                    // until the manager has answered. A failure here skips the translation.
                    return promise;
                })
                .thenApply(VmodlTranslator::toCertificateInfo);
    }
}
