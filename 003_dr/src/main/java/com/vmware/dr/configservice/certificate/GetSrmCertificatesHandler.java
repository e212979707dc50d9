/*
 * Fetches the CA certificates held by the remote SslCertificateManager and returns them as
 * X509CertificatesData. The handler fetches the content and creates the manager stub.
 * getCaCertificates then fills a promise with a string array, which X509CertificatesData.fromVmodl
 * converts.
 */
package com.vmware.dr.configservice.certificate;

import com.vmware.dr.configservice.certificate.data.X509CertificatesData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@DrInputType
public class GetSrmCertificatesHandler implements
   DrRequestHandler<NoInputDrData, X509CertificatesData> {

   @Override
   public Promise<X509CertificatesData> handle(
      NoInputDrData input, DrRequestContext context) {
      VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (SslCertificateManager) service.createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {
               // The stub completes this promise with the certificates as a string array. The
               // method reference hands that array directly to fromVmodl.
               FuturePromise<String[]> certificates = new FuturePromise<>();

               sslCertificateManager.getCaCertificates(certificates);

               return certificates;
            })
            .thenApply(X509CertificatesData::fromVmodl);
   }
}
