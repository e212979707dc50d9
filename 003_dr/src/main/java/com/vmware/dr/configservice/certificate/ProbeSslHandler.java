/*
 * Probes the SSL endpoint named by the input through the remote SslCertificateManager and returns
 * what it reports as CertificateInfoData. The target comes from the input's URI when present,
 * otherwise from its host and port. The stub's probeSsl result is converted by
 * CertificateInfoData.fromVmodl.
 */
package com.vmware.dr.configservice.certificate;

import com.vmware.dr.configservice.certificate.data.CertificateInfoData;
import com.vmware.dr.configservice.certificate.data.PscData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.NetworkUtils;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

import java.net.URI;

@DrInputType(PscData.class)
public class ProbeSslHandler implements
   DrRequestHandler<PscData, CertificateInfoData> {

   @Override
   public Promise<CertificateInfoData> handle(PscData input,
      DrRequestContext context) {

      VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (SslCertificateManager) service.createStub(content.sslCertificateManager))
            .thenCompose(sslCertificateManager -> {
               FuturePromise<CertificateInfo> promise = new FuturePromise<>();

               // An explicit URI takes precedence, and the host and port are read only when it is
               // null. An empty string is therefore still passed through as the URI.
               String uri = input.getUri();
               if (uri == null) {
                  // NetworkUtils.getUri combines the host and port into a URI whose string form is
                  // sent instead. For example, when no URI is given, the host and port in PscData
                  // decide which endpoint is probed.
                  URI hostUri = NetworkUtils.getUri(input.getPscHost(), input
                     .getPscPort());
                  uri = hostUri.toString();
               }
               sslCertificateManager.probeSsl(uri, promise);

               return promise;
            })
            .thenApply(CertificateInfoData::fromVmodl);
   }
}
