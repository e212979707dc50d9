/*
 * Removes a list of PEM-encoded CA certificates from the appliance's SSL certificate manager. Each
 * value is checked for valid PEM form before anything remote happens. The service content is then
 * read, a certificate manager stub is made from its reference, and one remote call removes all the
 * values, passed as a string array. A success returns an empty body with status 204.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.config.v1.models.CaCertificateInfo;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.CertificatesUtils;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

import javax.ws.rs.core.Response;

@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(
            name = "deleteCaCertificates",
            module = "configure"
      )
)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
@DrInputType(
      value = DrDataList.class,
      typeParameter = CaCertificateInfo.class
)
public class DeleteCaCertificatesHandler implements DrConfigRequestHandler {

   @Override
   public Promise<VoidDrData> handle(DrData input,
         DrConfigHandlerContext context) {
      DrConfigService configService = context.service();
      // The unchecked cast is backed by the DrInputType annotation, which types the body as a
      // DrDataList of CaCertificateInfo.
      DrDataList<CaCertificateInfo> caCertificateInfos = (DrDataList<CaCertificateInfo>) input;
      // Checking first means a single malformed entry fails the request before the manager is
      // contacted, so no certificate is removed. An empty list passes and still reaches the
      // manager as an empty array.
      validateCertificates(caCertificateInfos);
      return configService.getContent()
            .thenApply(content -> (SslCertificateManager) configService
                  .createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {

               // The removal reports completion through this promise, and returning it keeps the
               // empty result from being produced until the manager has answered.
               FuturePromise<Void> promise = new FuturePromise<>();

               // Remove the CA certificates from the ssl certificate manager
               sslCertificateManager.removeCaCertificates(
                     caCertificateInfos.stream()
                           .map(CaCertificateInfo::getValue)
                           .toArray(String[]::new),
                     promise);
               return promise;
            })
            .thenApply(unused -> new VoidDrData());
   }

   /**
    * The exception is thrown inside forEach, so the stream stops at the first failing value. With
    * [ok, badX, badY], only badX is reported.
    */
   private void validateCertificates(
         DrDataList<CaCertificateInfo> caCertificateInfos) {
      caCertificateInfos.stream()
            .map(CaCertificateInfo::getValue)
            .filter(cert -> !CertificatesUtils.isValidCertificate(cert))
            .forEach(cert -> {
               // The offending PEM text becomes the argument of the INVALID_CERTIFICATE_PEM_FORMAT
               // bad-request error.
               throw RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.INVALID_CERTIFICATE_PEM_FORMAT,
                     new Object[]{cert});
            });
   }
}
