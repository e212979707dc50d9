/*
 * Asks the appliance's SSL certificate manager to generate a certificate signing request and
 * returns the generated text. The request's input model is translated into the manager's own CSR
 * type and sent in one remote call, and the resulting string is wrapped in the response model.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.config.v1.models.CertificateSigningRequestData;
import com.vmware.dr.restapi.config.v1.models.CertificateSigningRequestInputData;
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
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(
            name = "generateCsr",
            module = "configure"
      )
)
@DrInputType(CertificateSigningRequestInputData.class)
public class GenerateCsrHandler implements DrConfigRequestHandler {

   @Override
   public Promise<CertificateSigningRequestData> handle(DrData input,
         DrConfigHandlerContext context) {
      DrConfigService configService = context.service();
      // The cast matches the input type declared in the DrInputType annotation.
      CertificateSigningRequestInputData csrData = (CertificateSigningRequestInputData) input;
      return configService.getContent()
            .thenApply(content -> (SslCertificateManager) configService
                  .createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {

               // The manager delivers the CSR as a string, which becomes the value field of the
               // response model.
               FuturePromise<String> promise = new FuturePromise<>();
               // Unlike the CA certificate handlers, this one does no local check of the input
               // before the remote call, so any rejection comes from the translation or from the
               // manager.
               sslCertificateManager.generateCSR(VmodlTranslator.toCsrData(csrData), promise);
               return promise;
            })
            .thenApply(generatedCsr -> new CertificateSigningRequestData().value(generatedCsr));
   }
}
