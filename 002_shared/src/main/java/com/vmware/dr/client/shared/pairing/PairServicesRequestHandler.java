/*
 * Finds which remote vCenter sites have SRM or HMS servers that can be paired with those of one
 * local vCenter, and returns each candidate pair along with the errors gathered along the way.
 * Local site details come from the view. Remote ones come either from the other local vCenters
 * (same SSO domain) or from the remote lookup service, read with a token provider built from the
 * request's credentials. process then matches services: an HMS pair is proposed only when the
 * remote HMS is not already among the local HMS pairs, and an SRM pair only when both sides share
 * an extension key. Failed name, info or pair lookups are added to ErrorContext instead of failing
 * the request, and handle turns them into faults on the response.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.AllPairServicesResponseData;
import com.vmware.dr.client.shared.pairing.data.ExtensionServerInfo;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.PairServicesRequestData;
import com.vmware.dr.client.shared.pairing.data.PairServicesResponseData;
import com.vmware.dr.client.shared.pairing.data.ServerType;
import com.vmware.dr.client.shared.pairing.data.SiteDetailsData;
import com.vmware.dr.client.shared.pairing.utils.ErrorContext;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils.VcAndExtensions;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrFaultImpl;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.hms.HmsServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vc.VcServiceImpl;
import com.vmware.vim.binding.vim.option.OptionManager;
import com.vmware.vim.binding.vim.option.OptionValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields, so each call works only on its input, the context's view and
 * ErrorContext.
 */
@DrInputType(PairServicesRequestData.class)
public class PairServicesRequestHandler implements FreeRequestHandler {
   private static final Logger LOGGER
         = LoggerFactory.getLogger(PairServicesRequestHandler.class);

   /**
    * Option key read from the remote vCenter's OptionManager in getVcName to get its display name;
    * when no value comes back, the name from the LSPP registration is used instead.
    */
   static final String VC_NAME_KEY = "VirtualCenter.InstanceName";

   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      // The cast relies on DrInputType declaring PairServicesRequestData; any other input type
      // fails here with ClassCastException.
      PairServicesRequestData pairData = (PairServicesRequestData) input;
      ExtensionServersView view = (ExtensionServersView) context.view();
      // Runs the work through ErrorContext so that errors added by the helpers can be read back
      // with ErrorContext.getErrors when the result is built.
      return ErrorContext.executeInContext(() -> handle(pairData, view));
   }

   private Promise<AllPairServicesResponseData> handle(PairServicesRequestData pairData,
      ExtensionServersView view) {
      // Local site details: resolve the vCenter by the request's GUID, then load its SRM and HMS
      // details.
      Promise<SiteDetailsData> thisSite = view.getVcBy(pairData.getVcGuid())
            .thenCompose(vc -> SiteDetailsRequestHandler.getSiteDetails(view, vc));

      // With the same SSO domain the candidates are the vCenters known locally and the request's
      // host, port and credentials are not used. The local vCenter may appear among them, which is
      // why process skips any entry whose GUID equals the local one.
      Promise<? extends Collection<SiteDetailsData>> pairSite =
            pairData.isSameSsoDomain()
            ? getLocalVcsPairSiteDetails(view)
            : getPairSiteDetails(pairData);

      return thisSite
         .thenCombineCompose(pairSite, (thisData, pairDatas) -> process(thisData, pairDatas, view))
         .thenApply(DrDataList<PairServicesResponseData>::new)
         .thenApply(psData -> {
            AllPairServicesResponseData result = new AllPairServicesResponseData();
            result.setPairServices(psData);

            // Errors are read only after all matching has finished, so the faults include those
            // from VC name, HMS, SRM and HMS pair lookups.
            List<DrFault> faults = ErrorContext.getErrors()
                  .stream()
                  .map(DrFaultImpl::from)
                  .collect(Collectors.toList());
            result.setFaults(faults);

            return result;
         });
   }

   Promise<Collection<SiteDetailsData>> getLocalVcsPairSiteDetails(ExtensionServersView view) {
      // Loads site details for each local vCenter and collects them into one collection.
      return view.getLocalVcServers().flatMap(vc ->
         SiteDetailsRequestHandler.getSiteDetails(view, vc)).collect();
   }

   Promise<? extends Collection<SiteDetailsData>> getPairSiteDetails(PairServicesRequestData pairData) {
      // The URL is built inside Promises.from, so its creation is part of the promise chain that
      // then lists the vCenters and extensions registered in that LSPP.
      Promise<List<VcAndExtensions>> listPairSiteLspp = Promises.from(()
            -> Config.createLsppUrl(pairData.getHost(), pairData.getPort()))
         .thenCompose(lsppUrl -> LsppUtils.list(lsppUrl, pairData.getThumbprint())
               .onSuccess(vexes -> LOGGER.info("Found the following servers in LSPP '{}':\n'{}'", lsppUrl, vexes)));

      // Built in parallel with the listing from the same host and port; getTokenProvider creates
      // the LSPP URL again on its own.
      Promise<RemoteTokenProvider> tokenProvider = getTokenProvider(pairData.getHost(), pairData.getPort(),
                                                                    pairData.getThumbprint(), pairData.getUsername(),
                                                                    pairData.getPassword());

      // Once both the listing and the token provider are ready, the details of each registered
      // vCenter are fetched using that token.
      Promise<List<SiteDetailsData>> pairSite = listPairSiteLspp
            .thenCombineCompose(tokenProvider, PairServicesRequestHandler::getSiteDetailsDatas);

      // Schedule remote token provider cleanup and return site details.
      pairSite.materialize().thenCombine(tokenProvider, (to, tp) -> {
         // materialize lets this run whether pairSite succeeded or failed, so the token provider
         // is disposed only after all detail lookups that use it are done; if the token provider
         // itself failed there is nothing to dispose.
         tp.dispose();
         return null;
      });

      // Returns pairSite rather than the cleanup chain, so callers do not wait for the dispose
      // step.
      return pairSite;
   }

   Promise<Collection<PairServicesResponseData>> process(SiteDetailsData thisData,
                                                         Collection<SiteDetailsData> pairDatas,
                                                         ExtensionServersView view) {
      // Without any local SRM or HMS there is nothing to pair, so the remote sites are not
      // examined at all.
      if (thisData.getSrms().isEmpty() && thisData.getHms() == null) {
         LOGGER.info("No local SRM or HMS servers found.");
         return Promises.resolve(Collections.emptyList());
      }

      if (pairDatas.isEmpty()) {
         LOGGER.info("No remote SRM or HMS servers found.");
         return Promises.resolve(Collections.emptyList());
      }

      String thisVcGuid = thisData.getVcGuid();
      ExtensionServerInfo thisHmsInfo = thisData.getHms();
      // Collectors.toMap throws IllegalStateException if two local SRMs share an extension key, so
      // keys must be unique on the local site.
      Map<String, ExtensionServerInfo> thisSrmByExtKey = thisData.getSrms()
            .stream()
            .collect(Collectors.toMap(ExtensionServerInfo::getExtKey, Function.identity()));

      // Gathers the existing pair setups of each HMS server registered for the local vCenter;
      // isHmsNotPaired checks remote HMS GUIDs against them.
      Promise<Collection<HmsPairSetup>> hmsPairServersPromise = view.getServersFor(thisVcGuid)
         .filter(HmsServer.class::isInstance)
         .map(HmsServer.class::cast)
         .flatMap(HmsServer::getPairs)
         .collect ();

      // A failed lookup of existing HMS pairs is logged, returned as a fault and treated as "no
      // pairs". Every remote HMS then counts as unpaired instead of the whole request failing.
      return hmsPairServersPromise.materialize()
         .thenApply(hmsPairServersResult -> {
            if (hmsPairServersResult.isSuccessful()) {
               return hmsPairServersResult.getResult();
            } else {
               LOGGER.warn("Failed to get HMS pairs for '{}'", thisVcGuid, hmsPairServersResult.getError());
               ErrorContext.add(hmsPairServersResult.getError());
               return Collections.<HmsPairSetup>emptyList();
            }
         })
         .thenApply(hmsPairServers -> {
            // Keyed by remote VC GUID so that HMS and SRM matches for one remote site end up in
            // one response; being a HashMap, the order of the returned responses is not defined.
            Map<String, PairServicesResponseData> pairResultByVcGuid = new HashMap<>();
            for (SiteDetailsData pairData: pairDatas) {
               // Skip own VC site.
               if (thisVcGuid.equals(pairData.getVcGuid())) {
                  continue;
               }

               // HMS
               if (thisHmsInfo != null
                  && pairData.getHms() != null
                  && isHmsNotPaired(pairData.getHms(), hmsPairServers)) {

                  LOGGER.info("Matching local HMS '{}' with remote HMS '{}'", thisHmsInfo, pairData.getHms());
                  PairServicesResponseData response = new PairServicesResponseData();
                  response.setPairVcGuid(pairData.getVcGuid());
                  response.setPairVcName(pairData.getVcName());

                  PairServicesInfo psi = new PairServicesInfo();
                  psi.setServiceType(ServerType.HMS);
                  psi.setServiceGuid(thisHmsInfo.getGuid());
                  psi.setServiceName(thisHmsInfo.getName());
                  psi.setPairServiceGuid(pairData.getHms().getGuid());
                  psi.setPairServiceName(pairData.getHms().getName());
                  psi.setExtKey(thisHmsInfo.getExtKey());

                  response.getServicesInfos().add(psi);
                  pairResultByVcGuid.put(pairData.getVcGuid(), response);
               }

               // SRM
               if (thisSrmByExtKey.isEmpty()) {
                  continue;
               }
               for (ExtensionServerInfo pairEsi: pairData.getSrms()) {
                  // SRMs match only by equal extension key: a local SRM with key K1 pairs with a
                  // remote SRM with key K1, while a remote SRM with key K2 is skipped.
                  ExtensionServerInfo thisEsi = thisSrmByExtKey.get(pairEsi.getExtKey());
                  if (thisEsi == null) {
                     continue;
                  }
                  LOGGER.info("Matching local SRM '{}' with remote SRM '{}'", thisEsi, pairEsi);
                  PairServicesResponseData newResponse = new PairServicesResponseData();
                  // getOrDefault hands back the fresh object only when the site has no response
                  // yet; the identity check then stores it. For example, if the HMS was already
                  // matched for this VC, the SRM info is appended to that response, which then
                  // holds two service infos.
                  PairServicesResponseData currentResponse = pairResultByVcGuid
                     .getOrDefault(pairData.getVcGuid(), newResponse);
                  PairServicesResponseData response;

                  if (newResponse == currentResponse) {
                     response = newResponse;
                     pairResultByVcGuid.put(pairData.getVcGuid(), response);
                  } else {
                     response = currentResponse;
                  }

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
            }

            // Returns the map's values view; only sites with at least one match are in it.
            return pairResultByVcGuid.values();
         });
   }

   static Promise<RemoteTokenProvider> getTokenProvider(String host, int port, String thumbprint,
                                                        String username, String password) {
      // Exchanges the given credentials for a token provider through the LSPP at host and port;
      // the caller is expected to dispose it.
      return Promises.from(() -> Config.createLsppUrl(host, port))
            .thenCompose(url -> LsppUtils.getPairTokenProvider(url, thumbprint, username, password));
   }

   static Promise<List<SiteDetailsData>> getSiteDetailsDatas(List<VcAndExtensions> vexes, TokenProvider tp) {
      // Drops sites with neither SRMs nor HMS. Since lookup failures are absorbed in
      // getSiteDetailsData, a site whose only SRM failed and which has no HMS is left out
      // entirely.
      return Streams.from(vexes)
         .flatMap(vex -> getSiteDetailsData(vex, tp))
         .filter(sdd -> !sdd.getSrms().isEmpty() || sdd.getHms() != null)
         .collect()
         .thenApply(ArrayList::new);
   }

   static Promise<SiteDetailsData> getSiteDetailsData(VcAndExtensions vex,
                                                      TokenProvider tp) {
      // Each of the three lookups below yields a consumer that fills one part of a
      // SiteDetailsData; materialize turns a failed VC name or HMS lookup into a consumer that
      // records the error instead of failing the whole site.
      Promise<Consumer<SiteDetailsData>> vcConsumer = getVcName(vex.vc, tp).materialize()
         .thenApply(pr -> sdd -> {
            if (pr.isSuccessful()) {
               sdd.setVcName(pr.getResult());
            } else {
               LOGGER.warn("Failed to get name for '{}'", vex.vc, pr.getError());
               ErrorContext.add(pr.getError());
               // Fallback name.
               sdd.setVcName(LsppUtils.getVcInstanceName(vex.vc));
            }
            // The GUID is set whether the name lookup succeeded or not.
            sdd.setVcGuid(vex.vc.getId());
         });

      // With no HMS registered the consumer does nothing, leaving hms null.
      Promise<Consumer<SiteDetailsData>> hmsConsumer = vex.hms == null
         ? Promises.resolve(sdd -> {})
         : getHmsInfo(vex.hms).materialize()
            .thenApply(pr -> sdd -> {
               if (pr.isSuccessful()) {
                  sdd.setHms(pr.getResult());
               } else {
                  LOGGER.warn("Failed to get info for '{}'", vex.hms, pr.getError());
                  ErrorContext.add(pr.getError());
               }
            });

      // getSrmInfos already drops failed SRMs, so this consumer always sets a list, possibly
      // empty.
      Promise<Consumer<SiteDetailsData>> srmConsumer = getSrmInfos(vex.srms)
         .thenApply(infos -> sdd -> sdd.setSrms(infos));

      // The three consumers are applied in turn to one new SiteDetailsData, which is mutated and
      // returned.
      return Streams.from(vcConsumer, hmsConsumer, srmConsumer)
         .reduce(new SiteDetailsData(), (sdd, c) -> {
            c.accept(sdd);
            return sdd;
         });
   }

   static Promise<String> getVcName(LsppService vcReg, TokenProvider tp) {
      // Connects to the remote vCenter with the token, reads its service content, builds an
      // OptionManager stub from the setting reference and queries the instance name option.
      VcServiceImpl vcService = LsppUtils.createVcService(vcReg, tp, null);

      Promise<String> result = vcService.getContent().thenCompose(
         content -> {
            OptionManager om = vcService.createStub(content.getSetting());
            FuturePromise<OptionValue[]> optValuePromise = new FuturePromise<>();
            om.queryView(VC_NAME_KEY, optValuePromise);
            return optValuePromise;
         })
         .thenApply(optValues -> {
            // ArrayUtils.isNotEmpty also covers a null array; in either empty case the LSPP
            // registration name is used, and only the first value is read when several come back.
            if (ArrayUtils.isNotEmpty(optValues)) {
               return optValues[0].getValue().toString();
            } else {
               return LsppUtils.getVcInstanceName(vcReg);
            }
         });

      // materialize makes onSuccess fire on both success and failure, so the service is disposed
      // either way once the name lookup ends.
      result.materialize().onSuccess(to -> vcService.dispose());

      return result;
   }

   static Promise<String> getSrmName(LsppService srmReg) {
      // Created with null for both of the other arguments, unlike getVcName, and the SRM name is
      // the site name from its service content.
      SrmServiceImpl srmService = LsppUtils.createSrmService(srmReg, null, null);
      Promise<String> result = srmService.getContent()
         .thenApply(com.vmware.vim.binding.dr.ServiceInstanceContent::getSiteName);
      result.materialize().onSuccess(to -> srmService.dispose());
      return result;
   }

   static Promise<String> getHmsName(LsppService hmsReg) {
      // Same pattern as getSrmName, reading the site name from the HMS service content and
      // disposing the service afterwards.
      HmsServiceImpl hmsService = LsppUtils.createHmsService(hmsReg, null, null);
      Promise<String> result = hmsService.getContent()
         .thenApply(com.vmware.vim.binding.hms.ServiceInstanceContent::getSiteName);
      result.materialize().onSuccess(to -> hmsService.dispose());
      return result;
   }

   static Promise<ExtensionServerInfo> getSrmInfo(LsppService srmReg) {
      // GUID comes from the registration id and the extension key from LsppUtils; the whole info
      // fails if the name lookup fails.
      return getSrmName(srmReg)
         .thenApply(name -> {
            ExtensionServerInfo info = new ExtensionServerInfo();
            info.setType(ServerType.SRM);
            info.setGuid(srmReg.getId());
            info.setExtKey(LsppUtils.getSrmExtKey(srmReg));
            info.setName(name);
            return info;
         });
   }

   static Promise<List<ExtensionServerInfo>> getSrmInfos(Collection<LsppService> srmRegs) {
      // A failed SRM is logged, recorded in ErrorContext and left out: with three SRMs of which
      // one fails, the list holds two and one error is recorded.
      return Streams.from(srmRegs).flatMap(srmReg ->
         getSrmInfo(srmReg).materialize().toStream().flatMap(pr -> {
            if (pr.isSuccessful()) {
               return Streams.just(pr.getResult());
            } else {
               LOGGER.warn("Failed to get info for '{}'", srmReg, pr.getError());
               ErrorContext.add(pr.getError());
               return Streams.empty();
            }
         })
      ).collect().thenApply(ArrayList::new);
   }

   static Promise<ExtensionServerInfo> getHmsInfo(LsppService hmsReg) {
      return getHmsName(hmsReg)
         .thenApply(name -> {
            ExtensionServerInfo info = new ExtensionServerInfo();
            info.setGuid(hmsReg.getId());
            // Unlike SRMs, the HMS extension key comes from configuration, not from the
            // registration.
            info.setExtKey(Config.get().getHmsExtensionKey());
            info.setType(ServerType.HMS);
            info.setName(name);
            return info;
         });
   }

   private static boolean isHmsNotPaired(ExtensionServerInfo pairHmsInfo,
                                         Collection<HmsPairSetup> hmsPairServers) {
      // True when no existing pair's pairServerGuid equals the remote HMS GUID; an empty
      // collection gives true, so after a failed pair lookup every remote HMS counts as unpaired.
      return hmsPairServers.stream()
         .noneMatch(hmsPairSetup -> hmsPairSetup.pairServerGuid().equals(pairHmsInfo.getGuid()));
   }
}
