/*
 * Removes one CA certificate, passed as the input's string value, through the remote
 * SslCertificateManager. The handler fetches the content and creates the stub from its
 * sslCertificateManager reference. It then calls removeCaCertificates and maps that call's
 * completion to the empty output.
 */
package com.vmware.dr.configservice.certificate;

import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@DrInputType(StringDrData.class)
public class DeleteCaCertificateHandler implements
      DrRequestHandler<StringDrData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(StringDrData input,
         DrRequestContext context) {

      VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (SslCertificateManager) service.createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {
               FuturePromise<Void> promise = new FuturePromise<>();

               // removeCaCertificates takes an array, so the single value becomes a one-element
               // array. Removing several certificates with this handler takes one request per
               // certificate.
               String[] deleteCaCertificates = new String[] { input
                     .getValue() };
               sslCertificateManager.removeCaCertificates(
                     deleteCaCertificates, promise);
               // The final mapping to the empty output runs only after the stub completes this
               // promise.
               return promise;
            })
            .thenApply(empty -> NoOutputDrData.INSTANCE);
   }
}
