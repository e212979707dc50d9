/*
 * Handles the configure probeSsl call by checking that the spec's URI parses, then asking the
 * configuration service for its SslCertificateManager, probing the URI through it and translating
 * the returned CertificateInfo into an ApplianceX509Certificate. Validation runs synchronously
 * before any remote call, so a malformed URI fails the request at once with a bad-request
 * exception rather than with a failed promise. The remote steps run in a fixed chain: content
 * lookup, stub creation from the content's sslCertificateManager reference, probe, then
 * translation.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.config.v1.models.ApplianceX509Certificate;
import com.vmware.dr.restapi.config.v1.models.ProbeSslSpec;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

import java.net.URI;
import java.net.URISyntaxException;

@ConfigApiEndpointHandler(
        apiEndpoint = @ApiEndpointHandler(
                module = "configure",
                name = "probeSsl"
        )
)
@DrInputType(ProbeSslSpec.class)
public class ProbeSslHandler implements DrConfigRequestHandler {

    @Override
    public Promise<ApplianceX509Certificate> handle(DrData _input,
                                                    DrConfigHandlerContext _context) {

        final ProbeSslSpec spec = (ProbeSslSpec) _input;
        // Must come before the chain is built so that no remote call is made for a bad URI.
        validateSpec(spec);
        final DrConfigService configService = _context.service();
        return configService
                .getContent()
                .<SslCertificateManager>thenApply(
                serviceInstanceContent ->
                        (SslCertificateManager) configService.createStub(
                                serviceInstanceContent.sslCertificateManager))
                .<CertificateInfo>thenCompose(sslCertificateManager -> {
                    // Bridges the callback-style probeSsl call to a promise that thenCompose waits
                    // on before translation runs.
                    FuturePromise<CertificateInfo> promise = new FuturePromise<>();
                    sslCertificateManager.probeSsl(spec.getUri(), promise);
                    return promise;
                }).thenApply(VmodlTranslator::toCertificateInfo);
    }

    private void validateSpec(ProbeSslSpec spec) {
        final String uriToCheck = spec.getUri();
        try {
            new URI(uriToCheck);
        } catch (URISyntaxException e) {
            // The rejected string is passed as the message argument so the error can echo it back.
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_URL,
                    new Object[]{uriToCheck});
        }
    }
}
