/*
 * Probes a caller-given URI through the SSL certificate manager and returns the certificate info
 * it reports as an ApplianceX509Certificate. handle casts the input to ProbeSslSpec and checks the
 * URI syntax. Only after that does it start the asynchronous chain: content lookup, manager stub,
 * and the probeSsl call. The chain ends with the same translation used for the appliance's own
 * certificate.
 */
package com.vmware.dr.restapi.config.v2.handlers.certificates;

import com.vmware.dr.restapi.config.v2.models.ApplianceX509Certificate;
import com.vmware.dr.restapi.config.v2.models.ProbeSslSpec;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Handler for probeSsl endpoint.
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "probeSsl", version = HandlerVersion.V2, module = "configure"))
@DrInputType(ProbeSslSpec.class)
public class ProbeSslHandler implements DrConfigRequestHandler {
    @Override
    public Promise<ApplianceX509Certificate> handle(DrData input, DrConfigHandlerContext context) {
        ProbeSslSpec spec = (ProbeSslSpec) input;
        // Validation runs before any remote call, so a malformed URI surfaces as a bad-request
        // exception thrown directly from handle rather than through the promise chain.
        validateSpec(spec);
        DrConfigService configService = context.service();

        return configService.getContent()
                .thenApply(content -> (SslCertificateManager) configService.createStub(content.sslCertificateManager))
                .thenCompose(sslCertificateManager -> {
                    FuturePromise<CertificateInfo> promise = new FuturePromise<>();
                    // The original string is sent, not a parsed or normalized URI, so the remote
                    // side receives exactly what the caller supplied.
                    sslCertificateManager.probeSsl(spec.getUri(), promise);
                    return promise;
                })
                .thenApply(VmodlTranslator::toCertificateInfo);
    }

    private void validateSpec(ProbeSslSpec spec) {
        String uriToCheck = spec.getUri();
        try {
            new URI(uriToCheck);
        } catch (URISyntaxException ex) {
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_URL, uriToCheck);
        }
    }
}
