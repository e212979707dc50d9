/*
 * Builds SrmInfo records for SRM servers by merging basic server info with names, the extension
 * key and vCenter details from the topology objects. getSrmServerInfos gathers the local server
 * and its paired peer side by side. It replaces failed lookups with fallback data so that one
 * unreachable side does not fail the whole answer, then filters the pair by GUID. srmInfo serves a
 * single server and uses no fallback. Both paths copy the shared fields through
 * srmInfoFromServerInfo.
 */
package com.vmware.dr.restapi.srm.v2.handlers.info;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.srm.v2.models.ServerInfo;
import com.vmware.dr.restapi.srm.v2.models.SrmInfo;
import com.vmware.dr.restapi.srm.v2.utils.Utils;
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

public class ServerInfoProvider
{
   private static final Logger LOGGER = LoggerFactory.getLogger(ServerInfoProvider.class);

   public Promise<List<SrmInfo>> getSrmServerInfos(SrmPairSetup pairSetup, String filterSrmGuid) {
      SrmServer srmServer = pairSetup.server();

      // materialize turns a failure into an unsuccessful PromiseResult. A missing name then only
      // logs a warning and leaves the name unset, and the combined result is not rejected.
      Promise<PromiseResult<String>> localSrmNamePromise = srmServer.getName()
            .onError(e -> LOGGER.warn("Cannot get name of SRM '{}'", srmServer.guid(), e))
            .materialize();

      Promise<PromiseResult<String>> localVcNamePromise = srmServer.vc().getName()
            .onError(e -> LOGGER.warn("Cannot get name of VC '{}'", srmServer.vc().guid(), e))
            .materialize();

      Promise<SrmInfo> partialLocalSrmInfoPromise = Utils.getServerInfo(srmServer)
            .materialize()
            .thenApply(pr -> {
               if (pr.isSuccessful()) {
                  return pr.getResult();
               }
               // Fallback used when the server info call fails: only id and url are filled, from
               // the topology object, and status, version, name and certificates stay unset.
               // UUID.fromString throws if the guid is not in UUID form.
               ServerInfo serverInfo = new ServerInfo();
               serverInfo.setId(UUID.fromString(srmServer.guid()));
               serverInfo.setUrl(srmServer.url().toString());
               return serverInfo;
            })
            .thenApply(this::srmInfoFromServerInfo)
            .thenApply(srmInfo -> {
               srmInfo.setExtensionKey(srmServer.extensionKey());
               srmInfo.setVcGuid(UUID.fromString(srmServer.vc().guid()));
               return srmInfo;
            });

      // The two name promises are materialized, so their failures reach this step as unsuccessful
      // results rather than rejections. The partial info has already had its failure replaced by
      // fallback data.
      Promise<SrmInfo> localSrmInfoPromise = Promises.all(partialLocalSrmInfoPromise, localSrmNamePromise, localVcNamePromise)
            .thenApply(resultAccessor -> {
               PromiseResult<String> localSrmName = resultAccessor.getResult(localSrmNamePromise);
               PromiseResult<String> localVcName = resultAccessor.getResult(localVcNamePromise);
               SrmInfo srmInfo = resultAccessor.getResult(partialLocalSrmInfoPromise);

               if (localSrmName.isSuccessful()) {
                  srmInfo.setName(localSrmName.getResult());
               }
               if (localVcName.isSuccessful()) {
                  srmInfo.setVcName(localVcName.getResult());
               }
               return srmInfo;
            });

      // Peer side: any failure in resolving the pair server or in querying it lands in the
      // materialized result. That failure then falls back to the guid, name and url recorded in
      // pairSetup.
      Promise<SrmInfo> remoteSrmConsumer = pairSetup.getPairServer()
            .thenCompose(Utils::getServerInfo)
            .materialize()
            .thenApply(pr -> {
               if (pr.isSuccessful()) {
                  return pr.getResult();
               }
               ServerInfo serverInfo = new ServerInfo();
               serverInfo.setId(UUID.fromString(pairSetup.pairServerGuid()));
               serverInfo.setName(pairSetup.pairServerName());
               serverInfo.setUrl(pairSetup.pairSrmUrl().toString());
               return serverInfo;
            })
            .thenApply(this::srmInfoFromServerInfo)
            .thenApply(srmInfo -> {
               // The extension key comes from the local srmServer, not the peer. The vCenter guid
               // and name always come from pairSetup, whether or not the query succeeded.
               srmInfo.setExtensionKey(srmServer.extensionKey());
               srmInfo.setVcGuid(UUID.fromString(pairSetup.pairVcGuid()));
               srmInfo.setVcName(pairSetup.pairVcName());
               return srmInfo;
            });

      // A blank filter returns [local, remote] in that order. A filter equal to either guid
      // returns a one-item list; for example, the pairServerGuid yields only the peer entry.
      // Anything else rejects with resource-not-found. Matching uses String.equals, so the case
      // must agree.
      if (StringUtils.isBlank(filterSrmGuid)) {
         return localSrmInfoPromise.thenCombine(remoteSrmConsumer, (local, remote) -> Arrays.asList(local, remote));
      } else if (filterSrmGuid.equals(srmServer.guid())) {
         return localSrmInfoPromise.thenApply(Collections::singletonList);
      } else if (filterSrmGuid.equals(pairSetup.pairServerGuid())) {
         return remoteSrmConsumer.thenApply(Collections::singletonList);
      }
      return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
   }

   /**
    * Fetches the vCenter name and the server info separately and joins them with thenCombine.
    * Neither lookup is materialized, so a failure is not replaced by fallback data as it is in
    * getSrmServerInfos.
    */
   public Promise<SrmInfo> srmInfo(SrmServer srmServer)
   {
      Promise<String> vcNamePromise = srmServer.vc().getName();
      Promise<ServerInfo> baseServerInfoPromise = Utils.getServerInfo(srmServer);
      return vcNamePromise.thenCombine(baseServerInfoPromise,
            (vcName, baseServerInfo) -> srmInfo(baseServerInfo, srmServer.vc(), vcName, srmServer.extensionKey()));
   }

   /**
    * Adds the vCenter and extension-key fields on top of the copied base info. vc.guid() must
    * parse as a UUID.
    */
   private SrmInfo srmInfo(ServerInfo baseServerInfo, VcServer vc, String vcName, String extensionKey)
   {
      LOGGER.debug("Retrieved basic server information for {}", baseServerInfo.getId());
      SrmInfo info = srmInfoFromServerInfo(baseServerInfo);
      info.setExtensionKey(extensionKey);
      info.setVcGuid(UUID.fromString(vc.guid()));
      info.setVcName(vcName);
      return info;
   }

   /**
    * Copies only the fields that SrmInfo shares with ServerInfo. Callers set vcGuid, vcName and
    * the extension key afterwards.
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
