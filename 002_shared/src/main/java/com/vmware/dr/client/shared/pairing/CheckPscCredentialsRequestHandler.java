/*
 * Checks a PSC address and login against that PSC's lookup service. It builds the LSPP URL from
 * the request and probes it with a verifier for the supplied thumbprint. It then queries the SSO
 * registrations, logs in on the first one and runs an LSPP consistency check. If the probe fails
 * certificate validation and no trust store is configured, a ThumbprintMismatch is raised, and the
 * final stage turns it into a response carrying the host and the presented thumbprint. A fully
 * successful run answers with an empty certificate list, and every other error fails the promise
 * as a runtime exception.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.pairing.data.CheckPscRequestData;
import com.vmware.dr.client.shared.pairing.data.CheckPscResponseData;
import com.vmware.dr.client.shared.pairing.data.ServerType;
import com.vmware.dr.client.shared.pairing.data.ServiceCertificateInfo;
import com.vmware.dr.client.shared.pairing.utils.LsppQuery;
import com.vmware.dr.client.shared.pairing.utils.VerifierUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.restapi.infrastructure.health.lsppconsistency.LsppConsistencyChecker;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.utils.reactive.request.RequestContext;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.SslTrust;
import com.vmware.vim.vmomi.client.exception.SslException;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.core.exception.CertificateValidationException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(CheckPscRequestData.class)
public class CheckPscCredentialsRequestHandler
      implements FreeRequestHandler{

   /**
    * Used only as a signal inside the promise chain: it carries the host and the server's
    * presented thumbprint from the probe stage to the final stage, where it becomes a certificate
    * entry in the response instead of a failure.
    */
   private static final class ThumbprintMismatch extends RuntimeException {
      final String host;
      final String thumbprint;

      ThumbprintMismatch(String host, String thumbprint) {
         this.host = host;
         this.thumbprint = thumbprint;
      }
   }


   private static final Logger LOGGER = LoggerFactory.getLogger(
         CheckPscCredentialsRequestHandler.class);

   @Override
   public Promise<? extends DrData> handle(
         DrData input, FreeHandlerContext context) {

      CheckPscRequestData checkData = (CheckPscRequestData) input;

      URI pscUrl;
      try {
         // A malformed host or port rejects the promise at once with a localized message, before
         // any connection is attempted.
         pscUrl = Config.createLsppUrl(checkData.getHost(), checkData.getPort());
      } catch (URISyntaxException e) {
         return Promises.reject(new RuntimeException(
               SharedL10N.localize("pairing.invalidPscAddress"), e));
      }

      String thumbprint = checkData.getThumbprint();
      // The caller-supplied thumbprint drives this verifier and is passed again to LsppQuery and
      // the consistency checker, so all three connections check the server against the same value.
      ThumbprintVerifier verifier = VerifierUtils.getVerifier(thumbprint);

      LsppServiceImpl service = new LsppServiceImpl(
            pscUrl, verifier, SslTrust.getTrustStore());
      // materialize turns a failed probe into a result object, so the SSL error can be inspected
      // here rather than propagating as-is.
      return service.getContent().materialize()
            .thenApply(result -> {
               // The probe service is disposed in this stage on both success and failure, since it
               // is only used to test the connection.
               service.dispose();
               Exception exc = result.getError();
               if(exc == null) {
                  return result.getResult();
               } else if(exc instanceof SslException) {
                  // Untrusted certificate without a trust store: report the thumbprint to the caller
                  if(exc.getCause() instanceof CertificateValidationException
                        && SslTrust.getTrustStore() == null) {
                     // Only a certificate validation failure with no trust store configured is
                     // reported as a mismatch; with a trust store, the same error is rethrown
                     // below as a plain SSL failure.
                     CertificateValidationException cve =
                           (CertificateValidationException)exc.getCause();
                     throw new ThumbprintMismatch(checkData.getHost(), cve.getThumbprint());
                  }
                  // Other SSL failures pass through unchanged and are rethrown as failures by the
                  // final stage.
                  throw (SslException)exc;
               } else {
                  throw Exceptions.getRuntimeException(exc);
               }
            })
            .thenCompose(unused ->
                  LsppQuery.query(pscUrl, thumbprint, Types.SSO))
            .thenCompose(set -> {
               LOGGER.info("Found following SSO registrations in LSPP at '{}': {}",
               pscUrl, set);
               // Only the first SSO registration is tested; an empty set makes next() throw
               // NoSuchElementException, which fails the request through the final stage.
               LsppService ssoReg = set.iterator().next();
               LOGGER.info("Testing credentials on '{}'", ssoReg);
               // The consistency check in onSuccess is attached only to a successful login, so
               // wrong credentials end the chain before any check runs.
               return Promises.from(() ->
                        testCredentials(ssoReg, checkData.getUsername(), checkData.getPassword()))
                     .onSuccess(unused -> {
                        LsppConsistencyChecker checker = new LsppConsistencyChecker(
                              pscUrl, checkData.getThumbprint()
                        );
                        // doCheck can throw checked exceptions, which the lambda cannot declare,
                        // so they are rewrapped as runtime exceptions.
                        try {
                           RequestContext.noContext(checker::doCheck);
                        } catch (Exception e) {
                           throw Exceptions.getRuntimeException(e);
                        }
                     });
            })
            .materialize()
            .thenApply(result -> {
               Exception exc = result.getError();
               if(exc == null) {
                  // An empty list tells the caller that the connection, the credentials and the
                  // check were all accepted.
                  return new CheckPscResponseData(Collections.emptyList());
               } else if(exc instanceof ThumbprintMismatch) {
                  ThumbprintMismatch tm = (ThumbprintMismatch) exc;
                  ServiceCertificateInfo sci = new ServiceCertificateInfo();
                  sci.setHost(tm.host);
                  sci.setThumbprint(tm.thumbprint);
                  sci.setOrigin(ServerType.DR_UI.name);
                  return new CheckPscResponseData(Collections.singletonList(sci));
               } else {
                  throw Exceptions.getRuntimeException(exc);
               }
            });
   }

   /**
    * Returns Void so it fits Promises.from. The token provider is disposed in finally whether or
    * not login throws, and a login exception propagates to the calling promise.
    */
   private Void testCredentials(LsppService ssoReg, String username, String password) {
      RemoteTokenProvider tp = new RemoteTokenProvider(ssoReg);
      try {
         tp.login(username, password);
         return null;
      } finally {
         tp.dispose();
      }
   }


}
