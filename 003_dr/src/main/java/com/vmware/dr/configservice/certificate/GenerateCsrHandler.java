/*
 * Asks the remote SslCertificateManager to generate a certificate signing request from the input's
 * fields and returns the resulting string wrapped in StringDrData. The input is converted with
 * toCsrData before the call. The same input type is used by the self-signed certificate handler.
 */
package com.vmware.dr.configservice.certificate;

import com.vmware.dr.configservice.certificate.data.SelfSignedCertificateData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@DrInputType(SelfSignedCertificateData.class)
public class GenerateCsrHandler implements
      DrRequestHandler<SelfSignedCertificateData, StringDrData> {

   @Override
   public Promise<StringDrData> handle(SelfSignedCertificateData input,
         DrRequestContext context) {

      VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (SslCertificateManager) service.createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {
               // The stub completes this promise with the generated request as a String.
               // StringDrData::new then wraps that text as the response.
               FuturePromise<String> certificateInfoPromise = new FuturePromise<>();

               sslCertificateManager.generateCSR(input.toCsrData(),
                     certificateInfoPromise);

               return certificateInfoPromise;
            })
            .thenApply(StringDrData::new);
   }
}
