/*
 * Handles a pairing request by starting one pair or repair task per listed SRM or HMS service and
 * returning the resulting task references as one list. Each service entry is dispatched by type. A
 * same-SSO-domain request uses the single-domain helpers; otherwise the pair LSPP URL is built
 * from the request's host and port, and the remote helpers also get the credentials. HMS pairing
 * first learns the LSPP certificate thumbprints by connecting with a capturing verifier. Tasks for
 * all services run concurrently and are merged into one stream.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.PairingSpec;
import com.vmware.dr.client.shared.pairing.data.ServerType;
import com.vmware.dr.client.shared.pairing.utils.CertInfo;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.client.shared.pairing.utils.VerifierUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.SslTrust;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(PairingSpec.class)
public class PairingRequestHandler implements FreeRequestHandler {
   private static final Logger LOGGER =
         LoggerFactory.getLogger(PairingRequestHandler.class);

   @Override
   public Promise<? extends DrData> handle(
         final DrData input,
         final FreeHandlerContext context) {
      // The DrInputType annotation names PairingSpec as the input type, and the cast relies on it;
      // any other input makes the cast throw ClassCastException.
      final PairingSpec request = (PairingSpec)input;

      LOGGER.info("Starting pair/repair operation for '{}'", request);

      final ServersView view = context.view();

      // Converted once and shared by every SRM entry; HMS pairing does not use them.
      final Set<CertInfo> verified =
            request
               .getVerified()
               .stream()
               .map(CertInfo::from)
               .collect(Collectors.toSet());

      // Starting from an empty stream means a request with no services yields an empty list, and
      // entries whose type is neither SRM nor HMS add nothing.
      Stream<ManagedObjectReference> tasks = Streams.empty();

      for (PairServicesInfo psi: request.getServices()) {
         // start pairing SRM
         if (psi.getServiceType() == ServerType.SRM) {
            // The same context view is cast to SrmServersView here and to HmsServersView for HMS
            // entries, so it has to implement whichever type the request's entries need.
            tasks =
               tasks.merge(startSrmPairing(
                  (SrmServersView)view,
                  request,
                  psi,
                  verified));
         }
         // start pairing HMS
         else if (psi.getServiceType() == ServerType.HMS) {
            final Promise<ManagedObjectReference[]> pairTask =
               startHmsPairing((HmsServersView)view, request, psi);

            // HMS pairing yields an array of task references; flatMap with Streams::just turns it
            // into one stream item per reference, so it merges like the single SRM task.
            tasks =
               tasks.merge(pairTask
                     .toStream()
                     .flatMap(Streams::just));
         }
      }

      // collect waits for every merged task, then each reference is wrapped as MoRefData in the
      // DrDataList response.
      return
         tasks
            .map(MoRefData::new)
            .collect()
            .thenApply(DrDataList::new);
   }

   private Promise<ManagedObjectReference> startSrmPairing(
         final SrmServersView view,
         final PairingSpec request,
         final PairServicesInfo psi,
         final Set<CertInfo> verified) {

      // The same-domain helper needs no pair LSPP URL or credentials, so only the other branch
      // builds and passes them.
      if (request.isSameSsoDomain()) {
         return new SingleDomainPairSrmHelper(
            view,
            request.getVcGuid(),
            request.getPairVcGuid(),
            psi.getServiceGuid(),
            psi.getPairServiceGuid(),
            verified,
            request.isRepair())
            .start();
      } else {
         final URI pairLsppUrl =
            LsppUtils.createLsppUrlWithUncheckedExc(
               request.getLsppHost(),
               request.getLsppPort());

         return new PairSrmHelper(
            view,
            request.getVcGuid(),
            request.getPairVcGuid(),
            psi.getServiceGuid(),
            psi.getPairServiceGuid(),
            pairLsppUrl,
            request.getLsppThumbprint(),
            request.getUsername(),
            request.getPassword(),
            verified,
            request.isRepair())
            .start();
      }
   }

   private Promise<ManagedObjectReference[]> startHmsPairing(
         final HmsServersView view,
         final PairingSpec request,
         final PairServicesInfo psi) {

      // The local LSPP thumbprint is captured before branching because both HMS helpers need it.
      final Promise<String> thisLsppThumbprint =
         captureThumbprint(Config.get().getLsppUrl(), Config.get().getLsppThumbprint());

      if (request.isSameSsoDomain()) {
         return thisLsppThumbprint
            .thenCompose(thisThumbprint -> {
               SingleDomainPairHmsHelper helper = new SingleDomainPairHmsHelper(
                  view,
                  request.getVcGuid(),
                  psi.getServiceGuid(),
                  request.getPairVcGuid(),
                  psi.getPairServiceGuid(),
                  thisThumbprint,
                  request.isRepair());

               return helper.start();
            });
      } else {
         final URI pairLsppUrl =
            LsppUtils.createLsppUrlWithUncheckedExc(
               request.getLsppHost(),
               request.getLsppPort());

         // The pair thumbprint is obtained by actually connecting to the pair LSPP, with the
         // request's thumbprint given to the verifier, rather than being copied straight from the
         // request.
         final Promise<String> pairLsppThumbprint =
            captureThumbprint(pairLsppUrl, request.getLsppThumbprint());

         return thisLsppThumbprint
            .thenCombineCompose(pairLsppThumbprint, (thisThumbprint, pairThumbprint) -> {
               PairHmsHelper helper = new PairHmsHelper(
                  view,
                  request.getVcGuid(),
                  psi.getServiceGuid(),
                  request.getPairVcGuid(),
                  psi.getPairServiceGuid(),
                  pairLsppUrl,
                  pairThumbprint,
                  thisThumbprint,
                  request.getUsername(),
                  request.getPassword(),
                  request.isRepair());

               return helper.start();
            });
      }
   }

   /**
    * Connects to an LSPP only to learn its certificate thumbprint: getContent forces a connection
    * through the capturing verifier and its content is discarded. verifier.get() is read only
    * after that call completes, so it returns the value captured during the connection.
    */
   private Promise<String> captureThumbprint(
         final URI lsppUrl,
         final String lsppThumbprint)
   {
      final VerifierUtils.CapturingVerifier verifier = VerifierUtils.getVerifier(lsppThumbprint);

      final LsppServiceImpl service = new LsppServiceImpl(
         lsppUrl,
         verifier,
         SslTrust.getTrustStore());

      final Promise<String> result = service.getContent().thenApply(unused -> verifier.get());

      // Disposes the temporary LSPP client once the result completes; materialize makes this run
      // on failure as well as on success.
      result.materialize().onSuccess(unused -> service.dispose());

      return result;
   }
}
