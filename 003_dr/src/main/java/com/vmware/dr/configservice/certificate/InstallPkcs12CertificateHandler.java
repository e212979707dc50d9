/*
 * Installs a certificate from PKCS#12 content and its password, both read from the input, through
 * installCertificate on the remote SslCertificateManager stub. The chain fetches the service
 * content, builds the stub and issues the call. Once the stub completes the promise, the handler
 * returns the shared empty output.
 */
package com.vmware.dr.configservice.certificate;

import com.vmware.dr.configservice.certificate.data.Pkcs12CertificateData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@DrInputType(Pkcs12CertificateData.class)
public class InstallPkcs12CertificateHandler implements
      DrRequestHandler<Pkcs12CertificateData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(Pkcs12CertificateData input,
         DrRequestContext context) {

      VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (SslCertificateManager) service.createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {
               FuturePromise<Void> promise = new FuturePromise<>();

               // The password travels with the content in the same call. The handler itself does
               // not read or check either value.
               sslCertificateManager.installCertificate(
                     input.getCertificateContent(),
                     input.getCertificatePassword(), promise);

               return promise;
            })
            .thenApply(result -> NoOutputDrData.INSTANCE);
   }
}
