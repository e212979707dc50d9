/*
 * Adds a list of PEM-encoded CA certificates to the appliance's SSL certificate manager. Every
 * value is checked locally first. The service content is then fetched, a stub for the certificate
 * manager is made from the reference it holds, and all values go to the manager in one remote call
 * as a string array. The reply is empty with status 204.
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
            name = "addCaCertificates",
            module = "configure"
      )
)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
@DrInputType(
      value = DrDataList.class,
      typeParameter = CaCertificateInfo.class
)
public class AddCaCertificatesHandler implements DrConfigRequestHandler {

   @Override
   public Promise<VoidDrData> handle(DrData input,
         DrConfigHandlerContext context) {
      DrConfigService configService = context.service();
      // The unchecked cast relies on the DrInputType annotation, which declares the body as a
      // DrDataList of CaCertificateInfo.
      DrDataList<CaCertificateInfo> caCertificateInfos = (DrDataList<CaCertificateInfo>) input;
      // Validation runs before any remote call, so one bad entry rejects the whole request and
      // nothing is added. An empty list passes, and the remote call is then made with an empty
      // array.
      validateCertificates(caCertificateInfos);
      return configService.getContent()
            .thenApply(content -> (SslCertificateManager) configService
                  .createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {

               // The manager completes this promise, and returning it makes the final step wait
               // until the add has finished.
               FuturePromise<Void> promise = new FuturePromise<>();

               // Add CA certificates to the ssl certificate manager
               sslCertificateManager.addCaCertificates(
                     caCertificateInfos.stream()
                           .map(CaCertificateInfo::getValue)
                           .toArray(String[]::new),
                     promise);
               return promise;
            })
            .thenApply(unused -> new VoidDrData());
   }

   /**
    * Throws from inside forEach at the first invalid value. For inputs [A, bad1, bad2], the error
    * names bad1 and bad2 is never checked.
    */
   private void validateCertificates(
         DrDataList<CaCertificateInfo> caCertificateInfos) {
      caCertificateInfos.stream()
            .map(CaCertificateInfo::getValue)
            .filter(cert -> !CertificatesUtils.isValidCertificate(cert))
            .forEach(cert -> {
               // The rejected certificate text is passed as the argument of the
               // INVALID_CERTIFICATE_PEM_FORMAT bad-request error.
               throw RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.INVALID_CERTIFICATE_PEM_FORMAT,
                     new Object[]{cert});
            });
   }
}
