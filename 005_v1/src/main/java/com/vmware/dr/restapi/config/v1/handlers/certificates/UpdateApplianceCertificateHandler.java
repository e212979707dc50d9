/*
 * Handles updateApplianceCertificate, where the spec carries one of three certificate formats:
 * csr, pkcs12 or self-signed. The handler validates the chosen format and then installs it through
 * the configuration service's SslCertificateManager, replying with empty data and a 204 No Content
 * status. Both validateSpec and the install step test the formats in the same order: csr, then
 * pkcs12, then self-signed. When several are set, only the first one is checked and used.
 * Validation throws synchronously, before any remote call is made.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.config.v1.models.InstallCertificateSpec;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.BeanValidationUtils;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@ConfigApiEndpointHandler(
        apiEndpoint = @ApiEndpointHandler(
                module = "configure",
                name = "updateApplianceCertificate"
        )
)
@DrSuccessResponseStatus(
        Response.Status.NO_CONTENT
)
@DrInputType(InstallCertificateSpec.class)
public class UpdateApplianceCertificateHandler implements DrConfigRequestHandler {

    @Override
    public Promise<VoidDrData> handle(DrData _input, DrConfigHandlerContext _context) {
        final DrConfigService configService = _context.service();
        final InstallCertificateSpec installCertificateSpec = (InstallCertificateSpec) _input;
        // Must run before the chain. A spec with none of the three formats throws here, which is
        // what lets the final else below assume a self-signed format exists.
        validateSpec(installCertificateSpec);
        return configService.getContent().<SslCertificateManager>thenApply(
                serviceInstanceContent ->
                        (SslCertificateManager) configService.createStub(
                                serviceInstanceContent.sslCertificateManager))
                .<Void>thenCompose(
                        sslCertificateManager -> {
                            // Completed by whichever manager call below is made; the chain waits
                            // on it and then replaces its Void result with a VoidDrData.
                            final FuturePromise<Void> promise = new FuturePromise();
                            // Mirrors the order in validateSpec, so a spec with both csr and
                            // pkcs12 formats set installs only the csr certificate.
                            if (installCertificateSpec.getCsrFormat() != null) {
                                // Sends the certificate together with its CA chain as an array. A
                                // null chain is passed as null, while an empty list becomes a
                                // zero-length array.
                                sslCertificateManager.setCertificate(
                                        installCertificateSpec.getCsrFormat().getCertificate(),
                                        installCertificateSpec.getCsrFormat().getCaChain() == null ?
                                                null :
                                                installCertificateSpec
                                                        .getCsrFormat()
                                                        .getCaChain()
                                                        .toArray(new String[0]),
                                        promise
                                );
                            } else if(installCertificateSpec.getPkcs12Format() != null) {
                                // Passes the pkcs12 content and its password unchanged to the
                                // manager.
                                sslCertificateManager.installCertificate(
                                        installCertificateSpec.getPkcs12Format().getCertificate(),
                                        installCertificateSpec.getPkcs12Format().getPassword(),
                                        promise
                                );
                            } else {
                                // Reached only when the csr and pkcs12 formats are both null;
                                // validateSpec has then already confirmed that the self-signed
                                // format is present. VmodlTranslator.toCsrData converts that
                                // format into the manager's argument type.
                                sslCertificateManager.installSelfSignedCertificate(
                                        VmodlTranslator.toCsrData(
                                                installCertificateSpec.getSelfsignedFormat()
                                        ),
                                        promise
                                );
                            }
                            return promise;
                        }
                 ).thenApply(result -> new VoidDrData());
    }

    /**
     * Picks the first non-null format, collects its bean-validation messages, and throws a
     * bad-request exception if no format is set or any message is found. Otherwise it returns
     * normally.
     */
    private void validateSpec(InstallCertificateSpec spec) {
        final List<String> validationErrors;
        if (spec.getCsrFormat() != null) {
            validationErrors = BeanValidationUtils.getBeanValidationErrors(spec.getCsrFormat());
        } else if(spec.getPkcs12Format() != null) {
            validationErrors = BeanValidationUtils.getBeanValidationErrors(spec.getPkcs12Format());
        } else if(spec.getSelfsignedFormat() != null) {
            validationErrors = BeanValidationUtils.getBeanValidationErrors(spec.getSelfsignedFormat());
        } else {
            // A spec with no format at all gets its own error code, separate from the field-level
            // validation error.
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.INVALID_INSTALL_CERTIFICATE_SPEC, new Object[0]);
        }

        // Every message is joined into one detail string, separated by line breaks; for example,
        // two failed constraints give two lines. The error code is the PEM-format one whichever
        // format failed.
        if (CollectionUtils.isNotEmpty(validationErrors)) {
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.INVALID_CERTIFICATE_PEM_FORMAT,
                    null, StringUtils.join(validationErrors, "\n"), new Object[0]);
        }
    }
}
