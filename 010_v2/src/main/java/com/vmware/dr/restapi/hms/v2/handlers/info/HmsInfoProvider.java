/*
 * Builds VrmsInfo records for HMS servers from live server queries and falls back to topology data
 * when a query fails. getHmsServerInfos starts the local and paired-server lookups together, then
 * returns both or one of them according to a GUID filter. hmsInfo serves a single server and has
 * no fallback. Both paths pass through hmsInfoFromServerInfo, which copies the generic ServerInfo
 * fields; the caller then fills in the extension key and the vCenter identity.
 */
package com.vmware.dr.restapi.hms.v2.handlers.info;

import com.vmware.dr.restapi.hms.v2.models.ServerInfo;
import com.vmware.dr.restapi.hms.v2.models.VrmsInfo;
import com.vmware.dr.restapi.hms.v2.utils.Utils;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.impl.init.Config;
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

public class HmsInfoProvider
{
   private static final Logger LOGGER = LoggerFactory.getLogger(HmsInfoProvider.class);

   /**
    * Gets all HMS servers or HMS servers based on the specified HMS server
    * ID {@code filterVrmsGuid}.
    * <p>
    * The HMS server info collection contains up-to two HMS servers based on the
    * input parameters. The HMS server info is obtained from the server
    * while trying to fallback on the information stored in HMS pair setup.</p>
    *
    * @param pairSetup the {@link HmsPairSetup} obtained from topology
    * @param filterVrmsGuid the HMS server ID to filter by, or blank for no filter
    * @return a collection of {@link VrmsInfo}, each representing a HMS server,
    *    matching the input filter if provided.
    * */
   public static Promise<List<VrmsInfo>> getHmsServerInfos(HmsPairSetup pairSetup,
                                                           String filterVrmsGuid) {
      // The local server's guid, URL, vCenter and extension key are all read from this cast
      // HmsServer below.
      final HmsServer hmsServer = (HmsServer) pairSetup.server();
      // Get local HMS name, if available
      final Promise<PromiseResult<String>> localHmsNamePromise =
            hmsServer.getName()
            .onError(e ->
                  LOGGER.warn("Cannot get name of VRMS '{}'", hmsServer.guid(), e)).materialize();

      // Get local VC name, if available
      final Promise<PromiseResult<String>> localVcNamePromise =
            hmsServer.vc().getName()
            .onError(e ->
               LOGGER.warn("Cannot get name of vCenter Server '{}'", hmsServer.vc().guid(), e)).materialize();

      final Promise<VrmsInfo> partialLocalHmsInfoPromise =
            Utils.getServerInfo((Server) hmsServer).materialize()
            .thenApply((promiseResult) -> {
               if (promiseResult.isSuccessful()) {
                  return promiseResult.getResult();
               } else {
                  // On error use data provided by topology
                  final ServerInfo serverInfo = new ServerInfo();
                  // The fallback carries only id and URL, so name, status and certificates stay
                  // unset unless the name lookup succeeds. hmsServer.guid() must be UUID text, or
                  // UUID.fromString throws IllegalArgumentException.
                  serverInfo.setId(UUID.fromString(hmsServer.guid()));
                  serverInfo.setUrl(hmsServer.url().toString());
                  return serverInfo;
               }
            })
            .thenApply(HmsInfoProvider::hmsInfoFromServerInfo)
            .thenApply((vrmsInfo) -> {
               // The extension key and vCenter GUID always come from topology, whichever branch
               // produced the ServerInfo.
               vrmsInfo.setExtensionKey(hmsServer.extensionKey());
               vrmsInfo.setVcGuid(UUID.fromString(hmsServer.vc().guid()));
               return vrmsInfo;
            });

      final Promise<VrmsInfo> localVrmsInfoPromise =
            Promises.all(partialLocalHmsInfoPromise, localHmsNamePromise, localVcNamePromise)
            .thenApply(resultAccessor -> {
               final PromiseResult<String> localHmsName =
                     resultAccessor.getResult(localHmsNamePromise);
               final PromiseResult<String> localVcName =
                     resultAccessor.getResult(localVcNamePromise);
               final VrmsInfo vrmsInfo =
                     resultAccessor.getResult(partialLocalHmsInfoPromise);

               // Overwrite the local VRMS name with the retrieved name if available
               if (localHmsName.isSuccessful()) {
                  vrmsInfo.setName(localHmsName.getResult());
               }
               // Set the VC name if available
               if (localVcName.isSuccessful()) {
                  vrmsInfo.setVcName(localVcName.getResult());
               }

               return vrmsInfo;
             });

      // Get remote VRMS server info that is defined in HMS pair setup and is available
      // in topology, if available
      final Promise<VrmsInfo> remoteVrmsConsumer =
            pairSetup.getPairServer()
            .thenCompose(Utils::getServerInfo)
            .materialize()
            .thenApply((promiseResult) -> {
               if (promiseResult.isSuccessful()) {
                  return promiseResult.getResult();
               } else {
                  // On error use data provided by topology
                  final ServerInfo serverInfo = new ServerInfo();
                  // The fallback uses the pairServerGuid and pairServerName stored in the pair
                  // setup. URL, status and certificates stay unset.
                  serverInfo.setId(UUID.fromString(pairSetup.pairServerGuid()));
                  serverInfo.setName(pairSetup.pairServerName());
                  return serverInfo;
               }
            })
            .thenApply(HmsInfoProvider::hmsInfoFromServerInfo)
            .thenApply((vrmsInfo) -> {
               // The extension key comes from the local hmsServer even for the remote entry. The
               // vCenter GUID and name come from the pair setup.
               vrmsInfo.setExtensionKey(hmsServer.extensionKey());
               vrmsInfo.setVcGuid(UUID.fromString(pairSetup.pairVcGuid()));
               vrmsInfo.setVcName(pairSetup.pairVcName());
               return vrmsInfo;
            });

      // Retrieve both the HMS pairs and merge with additional serverInfo
      if (StringUtils.isBlank(filterVrmsGuid)) {
         return localVrmsInfoPromise.thenCombine(remoteVrmsConsumer, (localInfo, remoteInfo) -> {
            return Arrays.asList(localInfo, remoteInfo);
         });
      }

      // Retrieve only pair info matching the serverId in URL param.
      if (filterVrmsGuid.equals(hmsServer.guid())) {
         return localVrmsInfoPromise.thenApply(Collections::singletonList);
      }
      // A filter equal to pairServerGuid gives a one-element list holding the remote entry. The
      // local check runs first.
      if (filterVrmsGuid.equals(pairSetup.pairServerGuid())) {
         return remoteVrmsConsumer.thenApply(Collections::singletonList);
      }

      // Any non-blank filter that matches neither server rejects with the resource-not-found
      // exception.
      return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
   }

   /**
    * Fetches and synthesizes {@link VrmsInfo} for
    * a given HMS server.
    *
    * @param hmsServer HMS server for which to fetch info
    * @return a {@link VrmsInfo} for the given HMS server ID.
    * */
   public static Promise<VrmsInfo> hmsInfo(HmsServer hmsServer) {
      // Unlike getHmsServerInfos, nothing here is materialized, so there is no topology fallback.
      // thenCombine merges the vCenter name and the server info once both have resolved.
      final Promise<String> vcNamePromise = hmsServer.vc().getName();
      final Promise<ServerInfo> baseServerInfoPromise = Utils.getServerInfo((Server) hmsServer);
      return vcNamePromise.thenCombine(baseServerInfoPromise,
            (vcName, baseServerInfo) -> hmsInfo(baseServerInfo, hmsServer.vc(), vcName));
   }

   /**
    * Synthesizes the {@link VrmsInfo} content for the given
    * HMS server.
    * The method retrieves general information about the given server
    * to report as part of HMS info.
    *
    * @param baseServerInfo a {@link ServerInfo} retrieved using
    *    {@link Utils#getServerInfo}
    * @param vc the associated {@link VcServer}
    * @param vcName the name of the associated vCenter Server
    * @return A {@link VrmsInfo} for the HMS server that has been queried.
    * */
   private static VrmsInfo hmsInfo(
         ServerInfo baseServerInfo,
         VcServer vc,
         String vcName) {
      LOGGER.debug("Retrieved basic server information for {}", baseServerInfo.getId());

      VrmsInfo info = hmsInfoFromServerInfo(baseServerInfo);
      // The extension key comes from the global Config, not from the server object as it does in
      // getHmsServerInfos.
      info.setExtensionKey(Config.get().getHmsExtensionKey());
      info.setVcGuid(UUID.fromString(vc.guid()));
      info.setVcName(vcName);

      return info;
   }

   /**
    * Translates from topology-generic {@link ServerInfo}
    * representation to a HMS-specific {@link VrmsInfo}.
    *
    * @param info topology-generic server configuration information
    * @return equivalent but HMS-specific HMS server configuration
    *    information.
    * */
   private static VrmsInfo hmsInfoFromServerInfo(ServerInfo info) {
      // Only these six fields are copied. The extension key, vCenter GUID and vCenter name stay
      // unset for the caller to fill in.
      final VrmsInfo result = new VrmsInfo();
      result.setId(info.getId());
      result.setUrl(info.getUrl());
      result.setCertificateWarnings(info.getCertificateWarnings());
      result.setName(info.getName());
      result.setServerStatus(info.getServerStatus());
      result.setCertificates(info.getCertificates());
      return result;
   }
}
