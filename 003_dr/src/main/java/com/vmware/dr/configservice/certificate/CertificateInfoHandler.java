/*
 * Reads the certificate information reported by the remote SslCertificateManager and converts it
 * into CertificateInfoData. The service content promise feeds the stub creation. The stub's
 * getCertificateInfo call then fills a promise whose value is mapped through
 * CertificateInfoData.fromVmodl.
 */
package com.vmware.dr.configservice.certificate;

import com.vmware.dr.configservice.certificate.data.CertificateInfoData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

@DrInputType
public class CertificateInfoHandler implements
   DrRequestHandler<NoInputDrData, CertificateInfoData> {

   @Override
   public Promise<CertificateInfoData> handle(
      NoInputDrData input, DrRequestContext context) {

      VmomiService service = context.service();
      // The promises are kept in separate variables rather than one chain, but the order stays the
      // same: content, then stub, then remote call.
      Promise<ServiceInstanceContent> serviceContent = service.getContent();
      Promise<SslCertificateManager> sslManagerPromise = serviceContent
         .thenApply(content -> (SslCertificateManager) service.createStub(content.sslCertificateManager));

      return sslManagerPromise.thenCompose(sslCertificateManager -> {
            FuturePromise<CertificateInfo> certificateInfoPromise = new FuturePromise<>();
            sslCertificateManager.getCertificateInfo(certificateInfoPromise);

            // The conversion is attached to the inner promise, so the result of thenCompose is
            // already CertificateInfoData rather than the raw CertificateInfo.
            return certificateInfoPromise.thenApply(CertificateInfoData::fromVmodl);
         });
   }
}
