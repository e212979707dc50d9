/*
 * Has the remote SslCertificateManager install a self-signed certificate built from the input's
 * fields. The input is converted with toCsrData, the same conversion GenerateCsrHandler uses, so
 * both requests accept the same data shape. Completion of the remote call maps to the shared empty
 * output.
 */
package com.vmware.dr.configservice.certificate;

import com.vmware.dr.configservice.certificate.data.SelfSignedCertificateData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@DrInputType(SelfSignedCertificateData.class)
public class InstallSelfSignedCertificate implements
   DrRequestHandler<SelfSignedCertificateData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(SelfSignedCertificateData input,
      DrRequestContext context) {

      VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (SslCertificateManager) service.createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {
               // The stub completes this promise when installation finishes. thenCompose waits for
               // it before the final mapping runs.
               FuturePromise<Void> promise = new FuturePromise<>();

               sslCertificateManager.installSelfSignedCertificate(
                  input.toCsrData(), promise);

               return promise;
            })
            .thenApply(result -> NoOutputDrData.INSTANCE);
   }
}
