/*
 * Installs a certificate together with its CA chain, both taken from the input, by calling
 * setCertificate on the remote SslCertificateManager stub. The content is fetched first, then the
 * stub is built, then the call is made. The call's completion is mapped to the empty output.
 */
package com.vmware.dr.configservice.certificate;

import com.vmware.dr.configservice.certificate.data.CsrCertificateData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@DrInputType(CsrCertificateData.class)
public class InstallCsrHandler implements
      DrRequestHandler<CsrCertificateData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(CsrCertificateData input,
         DrRequestContext context) {

      VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (SslCertificateManager) service.createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {
               FuturePromise<Void> promise = new FuturePromise<>();

               // The certificate content and the CA chain content are passed as two separate
               // arguments, in that order, followed by the promise the stub completes.
               sslCertificateManager.setCertificate(
                     input.getCertificateContent(),
                     input.getCaChainContent(), promise);

               return promise;
            })
            .thenApply(result -> NoOutputDrData.INSTANCE);
   }
}
