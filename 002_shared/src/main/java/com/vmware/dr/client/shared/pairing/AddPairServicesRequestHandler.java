/*
 * Finds which SRM and HMS services on this site's vc can be paired with services on another vc,
 * and reports them together with any errors gathered along the way. Site details for both sides
 * are fetched in parallel. The local side always comes from the view. The pair side comes from the
 * same view when both vcs share an SSO domain, and otherwise from LsppUtils with a token built
 * from the request's credentials. process matches HMS against existing pairs and SRMs by extension
 * key.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.AddPairServicesRequestData;
import com.vmware.dr.client.shared.pairing.data.AllPairServicesResponseData;
import com.vmware.dr.client.shared.pairing.data.ExtensionServerInfo;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.PairServicesResponseData;
import com.vmware.dr.client.shared.pairing.data.ServerType;
import com.vmware.dr.client.shared.pairing.data.SiteDetailsData;
import com.vmware.dr.client.shared.pairing.utils.ErrorContext;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrFaultImpl;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.init.Config;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Request handler for pairing additional SRM and HMS services having discrepancies between the sites.
 * Accepts AddPairServicesRequestData as an input.
 */
@DrInputType(AddPairServicesRequestData.class)
public class AddPairServicesRequestHandler implements FreeRequestHandler {
   private static final Logger LOGGER =
         LoggerFactory.getLogger(AddPairServicesRequestHandler.class);

   /**
    * The casts throw ClassCastException unless the input is AddPairServicesRequestData and the
    * view is an ExtensionServersView. The work runs inside ErrorContext.executeInContext, and the
    * last step reads ErrorContext.getErrors() to report what was recorded.
    */
   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      AddPairServicesRequestData pairData = (AddPairServicesRequestData)input;
      ExtensionServersView view = (ExtensionServersView)context.view();
      return ErrorContext
            .executeInContext(() -> handle(pairData, view));
   }

   private Promise<AllPairServicesResponseData> handle(AddPairServicesRequestData pairData,
         ExtensionServersView view) {
      // Local site details are resolved from the request's vc guid and started first, so the two
      // lookups overlap.
      Promise<SiteDetailsData> thisSite =
            view.getVcBy(pairData.getVcGuid())
                  .thenCompose(vc ->
                        SiteDetailsRequestHandler.getSiteDetails(view, vc));

      Promise<SiteDetailsData> pairSite;
      // With a shared SSO domain the pair vc is found in the same view; otherwise it can only be
      // reached through the host, port, thumbprint and credentials in the request.
      if(pairData.isSameSsoDomain()) {
         pairSite =
               view.getVcBy(pairData.getPairVcGuid())
                     .thenCompose(vc ->
                           SiteDetailsRequestHandler.getSiteDetails(view, vc));
      } else {
         pairSite = getPairSiteDetails(pairData);
      }
      // process runs only after both site details are ready. Its collection is wrapped in a
      // DrDataList, and faults are attached even when that list is empty.
      return thisSite
            .thenCombineCompose(
                  pairSite,
                  (thisData, pairSiteData) -> process(thisData, pairSiteData, view))
            .thenApply(DrDataList::new)
            .thenApply(psData -> {
               AllPairServicesResponseData result = new AllPairServicesResponseData();
               result.setPairServices(psData);
               List<DrFault> faults =
                     ErrorContext.getErrors()
                           .stream()
                           .map(DrFaultImpl::from)
                           .collect(Collectors.toList());
               result.setFaults(faults);
               return result;
            });
   }

   /**
    * Lists the remote vc entries, keeps the first whose vc id equals the requested pair vc guid,
    * and fetches its site details with the token provider. Resolves to null when no entry matches,
    * which process then reports as no remote servers.
    */
   private Promise<SiteDetailsData> getPairSiteDetails(AddPairServicesRequestData pairData) {
      Promise<LsppUtils.VcAndExtensions> pairSiteLspp =
            Promises.from(() -> Config.createLsppUrl(pairData.getHost(), pairData.getPort()))
                  .thenCompose(lsppUrl -> LsppUtils.list(lsppUrl, pairData.getThumbprint()))
                  .thenApply(listPairSites ->
                        (LsppUtils.VcAndExtensions)listPairSites.stream()
                              .filter(vex -> pairData.getPairVcGuid().equals(vex.vc.getId()))
                              .findFirst()
                              .orElse(null));

      // Requested in parallel with the listing, and disposed after pairSite settles.
      Promise<RemoteTokenProvider> tokenProvider =
            PairServicesRequestHandler.getTokenProvider(
                  pairData.getHost(),
                  pairData.getPort(),
                  pairData.getThumbprint(),
                  pairData.getUsername(),
                  pairData.getPassword());

      Promise<SiteDetailsData> pairSite =
            pairSiteLspp.thenCombineCompose(
                  tokenProvider,
                  (pairVex, pairProvider) -> {
                     // With no matching vc there is nothing to query remotely, so this step
                     // resolves to null instead of failing.
                     if(pairVex == null) {
                        return Promises.resolve(null);
                     }
                     return PairServicesRequestHandler.getSiteDetailsData(pairVex, pairProvider);
                  });

      // materialize lets disposal run whether pairSite succeeded or failed; this chain is not
      // returned, so callers get pairSite without waiting for the dispose.
      pairSite.materialize()
            .thenCombine(
                  tokenProvider,
                  (unused, tp) -> {
                     tp.dispose();
                     return null;
                  });

      return pairSite;
   }

   /**
    * Builds at most one PairServicesResponseData listing the HMS and SRM pairs that could be
    * added, or an empty collection when either side has no SRM and no HMS.
    */
   Promise<Collection<PairServicesResponseData>> process(
         SiteDetailsData thisData,
         SiteDetailsData pairData,
         ExtensionServersView view) {

      if(thisData.getSrms().isEmpty() && thisData.getHms() == null) {
         LOGGER.info("No local SRM or HMS servers found.");
         return Promises.resolve(Collections.emptyList());
      }

      // && binds tighter than ||, so this reads: the pair details are missing, or the pair side
      // has neither SRMs nor an HMS.
      if(pairData == null || pairData.getSrms().isEmpty() && pairData.getHms() == null) {
         LOGGER.info("No remote SRM or HMS servers found.");
         return Promises.resolve(Collections.emptyList());
      }

      String thisVcGuid = thisData.getVcGuid();

      ExtensionServerInfo thisHmsInfo = thisData.getHms();
      ExtensionServerInfo pairHmsInfo = pairData.getHms();

      // Collectors.toMap throws IllegalStateException if two local SRMs share an extension key.
      Map<String, ExtensionServerInfo> thisSrmByExtKey =
            thisData.getSrms()
                  .stream()
                  .collect(Collectors.toMap(ExtensionServerInfo::getExtKey, Function.identity()));

      // Gathers the existing pairs of every HMS server registered for this vc, so that an HMS
      // already paired with the remote one can be skipped.
      Promise<Collection<HmsPairSetup>> hmsPairServersPromise =
            view.getServersFor(thisVcGuid)
                  .filter(HmsServer.class::isInstance)
                  .map(HmsServer.class::cast)
                  .flatMap(HmsServer::getPairs)
                  .collect();

      // A failure to read the existing pairs becomes an empty list, so the remote HMS is then
      // treated as not yet paired.
      return hmsPairServersPromise.materialize()
            .thenApply(hmsPairServersResult -> {
               if(hmsPairServersResult.isSuccessful()) {
                  return hmsPairServersResult.getResult();
               } else {
                  return Collections.<HmsPairSetup>emptyList();
               }
            })
            .thenApply(hmsPairServers -> {

               PairServicesResponseData response = new PairServicesResponseData();
               response.setPairVcGuid(pairData.getVcGuid());
               response.setPairVcName(pairData.getVcName());

               // An HMS entry is added only when both sides have an HMS and no existing pair
               // already points at the remote HMS guid.
               if (thisHmsInfo != null && pairHmsInfo != null
                     && isHmsNotPaired(pairHmsInfo, hmsPairServers)) {
                  LOGGER.info("Matching local HMS '{}' with remote HMS '{}'", thisHmsInfo, pairHmsInfo);
                  PairServicesInfo psi = new PairServicesInfo();
                  psi.setServiceType(ServerType.HMS);
                  psi.setServiceGuid(thisHmsInfo.getGuid());
                  psi.setServiceName(thisHmsInfo.getName());
                  psi.setPairServiceGuid(pairHmsInfo.getGuid());
                  psi.setPairServiceName(pairHmsInfo.getName());
                  psi.setExtKey(thisHmsInfo.getExtKey());
                  response.getServicesInfos().add(psi);
               }

               // With no local SRMs the response holds at most the HMS entry, and it is returned
               // even when that leaves no service infos.
               if (thisSrmByExtKey.isEmpty()) {
                  return Collections.singletonList(response);
               }

               // SRMs are matched by extension key, and remote SRMs with no local counterpart are
               // skipped. For example, local keys a and b against remote keys b and c give one SRM
               // entry, for b.
               for (ExtensionServerInfo pairEsi : pairData.getSrms()) {
                  ExtensionServerInfo thisEsi = thisSrmByExtKey.get(pairEsi.getExtKey());
                  if (thisEsi == null) {
                     continue;
                  }
                  LOGGER.info("Matching local SRM '{}' with remote SRM '{}'", thisEsi, pairEsi);
                  response.setPairVcGuid(pairData.getVcGuid());
                  response.setPairVcName(pairData.getVcName());
                  PairServicesInfo psi = new PairServicesInfo();
                  psi.setServiceType(ServerType.SRM);
                  psi.setServiceGuid(thisEsi.getGuid());
                  psi.setServiceName(thisEsi.getName());
                  psi.setPairServiceGuid(pairEsi.getGuid());
                  psi.setPairServiceName(pairEsi.getName());
                  psi.setExtKey(thisEsi.getExtKey());
                  response.getServicesInfos().add(psi);
               }
               return Collections.singletonList(response);
            });
   }

   /**
    * True when no existing pair's pairServerGuid equals the remote HMS guid, so an empty
    * collection yields true.
    */
   private static boolean isHmsNotPaired(ExtensionServerInfo pairHmsInfo,
         Collection<HmsPairSetup> hmsPairServers) {
      return hmsPairServers
            .stream()
            .noneMatch(hmsPairSetup ->
                  hmsPairSetup.pairServerGuid().equals(pairHmsInfo.getGuid()));
   }
}
