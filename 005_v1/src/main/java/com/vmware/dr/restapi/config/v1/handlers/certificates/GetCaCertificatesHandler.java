/*
 * Lists the CA certificates held by the appliance's SSL certificate manager. The endpoint name is
 * getApplianceCaCertificates even though the class is GetCaCertificatesHandler. The service
 * content gives the manager reference, a stub fetches the certificates as a string array, and the
 * chain converts each string to an X509Certificate model inside a DrDataList.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.config.v1.models.X509Certificate;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@ConfigApiEndpointHandler(
        apiEndpoint = @ApiEndpointHandler(
                name = "getApplianceCaCertificates",
                module = "configure"
        )
)
@DrInputType
public class GetCaCertificatesHandler implements DrConfigRequestHandler {

    /**
     * The input is ignored, because the annotation declares no request body.
     */
    @Override
    public Promise<DrDataList<X509Certificate>> handle(DrData input,
                                                       DrConfigHandlerContext context) {
        DrConfigService configService = context.service();
        return configService.getContent()
                .thenApply(content -> (SslCertificateManager) configService
                        .createStub(content.sslCertificateManager))
                .thenCompose(sslCertificateManager -> {

                    // The manager returns raw certificate strings, one array element per
                    // certificate.
                    FuturePromise<String[]> promise = new FuturePromise<>();

                    // Retrieve the CA certificates from the ssl certificate manager
                    sslCertificateManager.retrieveCaCertificates(promise);

                    // After this promise resolves, the strings are converted by
                    // VmodlTranslator.toX509Certificates, and the result is then passed to the
                    // DrDataList constructor so the reply is a list model. For two stored
                    // certificates, the reply holds two X509Certificate entries.
                    return promise;
                })
                .thenApply(VmodlTranslator::toX509Certificates)
                .thenApply(DrDataList::new);
    }
}
