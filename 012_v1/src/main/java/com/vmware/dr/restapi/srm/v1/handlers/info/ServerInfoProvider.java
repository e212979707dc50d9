/*
 * Builds SrmInfo records that describe SRM servers: srmInfo covers one server, and
 * getSrmServerInfos covers both ends of a pair. Both paths fetch base ServerInfo through
 * Utils.getServerInfo, copy it into a new SrmInfo with srmInfoFromServerInfo, then add the
 * extension key and the VC identity. The pair path materializes its fetches, so lookup failures
 * turn into fallback records built from known data instead of rejections. The single-server path
 * applies no fallback. The class keeps no state besides its logger.
 */
package com.vmware.dr.restapi.srm.v1.handlers.info;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.srm.v1.models.ServerInfo;
import com.vmware.dr.restapi.srm.v1.models.SrmInfo;
import com.vmware.dr.restapi.srm.v1.utils.Utils;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerInfoProvider {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(ServerInfoProvider.class);

   /**
    * Method for consolidating and filtering srmInfo objects, for both local and remote
    * SrmServers. If the server information of either SrmServer cannot be retrieved, an entry
    * is still returned, built from the data that is known locally (guid and url, and for the
    * remote server also the names stored in the SrmPairSetup).
    *
    * @param pairSetup One SrmPairSetup for which we want to retrieve the srmInfo of the SrmServers
    *                  both local and remote one.
    * @param filterSrmGuid the filter guid (srmGuid). If this string is not blank, return only the
    *                      server resource matching the provided filter. It may either be the remote
    *                      or the local Server guid (the promise is rejected with a resource not
    *                      found error otherwise).
    * @return a list of 2 srmInfo objects: one for the local SrmServer and one for the remote one,
    * unless the guid filter is set, in which case only the object for the respective
    * server will be returned.
    */
   public Promise<List<SrmInfo>> getSrmServerInfos(SrmPairSetup pairSetup,
         String filterSrmGuid) {
      // The pair setup's own server is treated as the local end, and the filter compares against
      // its guid to select the local entry.
      SrmServer srmServer = (SrmServer) pairSetup.server();

      // materialize wraps success or failure in a PromiseResult, so a failed name lookup only logs
      // a warning and leaves the name unset instead of failing the combined promise below.
      Promise<PromiseResult<String>> localSrmNamePromise = srmServer.getName().onError(
            error -> LOGGER.warn("Cannot get name of SRM '{}'", srmServer.guid(), error)).materialize();
      Promise<PromiseResult<String>> localVcNamePromise = srmServer.vc().getName().onError(
            error -> LOGGER.warn("Cannot get name of VC '{}'", srmServer.vc().guid(), error)).materialize();

      // This is the part of the SrmInfo object that can be retrieved without name information
      Promise<SrmInfo> partialLocalSrmInfoPromise = Utils.getServerInfo((Server) srmServer).materialize()
            .thenApply(pr -> {
               // When the base info fetch fails, a minimal ServerInfo is built from the locally
               // known guid and url. UUID.fromString throws if the guid is not in UUID form, which
               // would reject this promise.
               if (pr.isSuccessful()) {
                  return pr.getResult();
               } else {
                  ServerInfo serverInfo = new ServerInfo();
                  serverInfo.setId(UUID.fromString(srmServer.guid()));
                  serverInfo.setUrl(srmServer.url().toString());
                  return serverInfo;
               }
            }).thenApply(this::srmInfoFromServerInfo)
            .thenApply(srmInfo -> {
               // The local entry takes its extension key and VC guid from the local server object,
               // whatever the outcome of the base info fetch.
               srmInfo.setExtensionKey(srmServer.extensionKey());
               srmInfo.setVcGuid(UUID.fromString(srmServer.vc().guid()));
               return srmInfo;
            });

      // Joins the partial info with the two materialized name results. Because the names were
      // materialized, their failures cannot reject this join.
      Promise<SrmInfo> localSrmInfoPromise =
            Promises.all(partialLocalSrmInfoPromise, localSrmNamePromise, localVcNamePromise)
                  .thenApply(resultAccessor -> {
                     PromiseResult<String> localSrmName = resultAccessor.getResult(localSrmNamePromise);
                     PromiseResult<String> localVcName = resultAccessor.getResult(localVcNamePromise);
                     SrmInfo srmInfo = resultAccessor.getResult(partialLocalSrmInfoPromise);
                     // A fetched name overwrites any name copied from the base info. On failure,
                     // the earlier value is kept: the SRM name may be null in the fallback case,
                     // and the VC name stays null because nothing set it before.
                     if (localSrmName.isSuccessful()) {
                        srmInfo.setName(localSrmName.getResult());
                     }
                     if (localVcName.isSuccessful()) {
                        srmInfo.setVcName(localVcName.getResult());
                     }
                     return srmInfo;
                  });

      // The pair server lookup and the info fetch are composed before materialize. A failure in
      // either step therefore falls back to the guid, name and url stored in the pair setup.
      Promise<SrmInfo> remoteSrmConsumer = pairSetup.getPairServer()
            .thenCompose(Utils::getServerInfo)
            .materialize()
            .thenApply(pr -> {
               if (pr.isSuccessful()) {
                  return pr.getResult();
               } else {
                  ServerInfo serverInfo = new ServerInfo();
                  serverInfo.setId(UUID.fromString(pairSetup.pairServerGuid()));
                  serverInfo.setName(pairSetup.pairServerName());
                  serverInfo.setUrl(pairSetup.pairSrmUrl().toString());
                  return serverInfo;
               }
            }).thenApply(this::srmInfoFromServerInfo)
            .thenApply(srmInfo -> {
               // The extension key comes from the local server, so both entries carry the same
               // key. The remote VC guid and name come from the pair setup rather than a live
               // query.
               srmInfo.setExtensionKey(srmServer.extensionKey());
               srmInfo.setVcGuid(UUID.fromString(pairSetup.pairVcGuid()));
               srmInfo.setVcName(pairSetup.pairVcName());
               return srmInfo;
            });

      // Example: a null or blank filter yields [local, remote] once both resolve, and a filter
      // equal to the local guid yields only the local entry. getPairServer has already been called
      // above, so the remote lookup starts even when only the local entry is returned.
      if (StringUtils.isBlank(filterSrmGuid)) {
         return localSrmInfoPromise
               .thenCombine(remoteSrmConsumer, (localSrmInfo, remoteSrmInfo) ->
                     Arrays.asList(localSrmInfo, remoteSrmInfo));
      } else if (filterSrmGuid.equals(srmServer.guid())) {
         return localSrmInfoPromise.thenApply(Collections::singletonList);
      } else if (filterSrmGuid.equals(pairSetup.pairServerGuid())) {
         return remoteSrmConsumer.thenApply(Collections::singletonList);
      }
      // This happens if the filterSrmGuid is not the remote or local Guid
      return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
   }

   /**
    * Method for retrieving srm related information for the particular srm server.
    *
    * @param srmServer The server whose information will be retrieved
    * @return promise, that is resolved with information for srm
    */
   public Promise<SrmInfo> srmInfo(SrmServer srmServer) {
      // Both requests are started before being combined. Neither is materialized, so no fallback
      // record is built here as in getSrmServerInfos.
      final Promise<String> vcNamePromise = srmServer.vc().getName();
      final Promise<ServerInfo> baseServerInfoPromise = Utils.getServerInfo((Server) srmServer);
      return vcNamePromise.thenCombine(baseServerInfoPromise,
            (vcName, baseServerInfo) -> srmInfo(baseServerInfo, srmServer.vc(), vcName, srmServer.extensionKey()));
   }

   /**
    * Completes an SrmInfo for a single server: it copies the base fields, then sets the extension
    * key and the VC guid and name. The VC guid must parse as a UUID.
    */
   private SrmInfo srmInfo(ServerInfo baseServerInfo, VcServer vc, final String vcName, String extensionKey) {
      LOGGER.debug("Retrieved basic server information for {}", baseServerInfo.getId());

      SrmInfo info = srmInfoFromServerInfo(baseServerInfo);

      info.setExtensionKey(extensionKey);
      info.setVcGuid(UUID.fromString(vc.guid()));
      info.setVcName(vcName);
      return info;
   }

   /**
    * Copies the fields common to ServerInfo into a fresh SrmInfo. The extension key and VC fields
    * are left unset for the callers to fill.
    */
   private SrmInfo srmInfoFromServerInfo(ServerInfo info) {
      SrmInfo result = new SrmInfo();
      result.setId(info.getId());
      result.setUrl(info.getUrl());
      result.setCertificateWarnings(info.getCertificateWarnings());
      result.setName(info.getName());
      result.setServerStatus(info.getServerStatus());
      result.setCertificates(info.getCertificates());
      result.setVersion(info.getVersion());
      return result;
   }
}
