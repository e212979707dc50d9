/*
 * Reads replication server (HBR) data from the HMS site manager and builds ReplicationServerInfo
 * items. Both public methods load the service content, create a SiteManager stub, and request HBR
 * info and all site issues together, then combine the two results. For each entry, getHbrInfo
 * either copies the entry's fault or fetches extended info and user tags, turning failures of
 * those calls into a fault on that item. Site issues of type "hbrConnectionIssue" give the fault
 * text for a disconnected server, and a "DECOMMISSION" user tag, matched ignoring case, marks it
 * decommissioned.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replicationservers;

import com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfo;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.hms.Issue;
import com.vmware.vim.binding.hms.remote.HbrServer;
import com.vmware.vim.binding.hms.remote.SiteManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HbrInfoProvider {

   private static final Logger LOGGER =  LoggerFactory.getLogger(HbrInfoProvider.class);

   /**
    * Compared with equalsIgnoreCase, so "decommission" also matches.
    */
   private static final String HBR_DECOMMISSION_TAG ="DECOMMISSION";

   /**
    * Use the empty array instead of null or Collections.emptyList()
    * because we need to call Arrays.stream() on it later.
    */
   private static final Issue[] EMPTY_ISSUES_ARRAY = new Issue[0];

   /**
    * Get information about all replicationServers.
    *
    * @param hmsService the hbr service
    *
    * @return the list of hbr information, empty if there are no hbrs
    */
   public static Promise<DrDataList<ReplicationServerInfo>> getAllHbrs(HmsService hmsService) {
      return hmsService.getContent().thenCompose(sic -> {
         SiteManager sm = (SiteManager) hmsService.createStub(sic.getSiteManager());

         FuturePromise<SiteManager.ServerInfoKeyedValue[]> fp = new FuturePromise<>();
         // Passes null for the server array, unlike getSingleHbr, which passes a one-element
         // array.
         sm.getHbrInfo(null, fp);

         FuturePromise<Issue[]> siteIssuesFuture = new FuturePromise<>();
         // Both requests are sent before either result is awaited, so they run concurrently.
         sm.getIssues(null, siteIssuesFuture);

         return fp.thenCombineCompose(siteIssuesFuture, (hbrInfos, siteIssues) -> {
            // A null or zero-length array resolves to an empty list, and no per-server calls are
            // made.
            if (ArrayUtils.isEmpty(hbrInfos)) {
               return Promises.resolve(DrDataList.empty());
            }
            return handleHbrInfos(hmsService, hbrInfos, siteIssues);
         });
      });
   }

   /**
    * Get information about one replicationServer.
    *
    * @param hmsService the hbr service
    * @param hbrMoref the moref of the target hbr
    *
    * @return the hbr information
    */
   public static Promise<ReplicationServerInfo> getSingleHbr(HmsService hmsService,
         ManagedObjectReference hbrMoref) {
      return hmsService.getContent().thenCompose(sic -> {
         SiteManager sm = (SiteManager) hmsService.createStub(sic.getSiteManager());

         FuturePromise<SiteManager.ServerInfoKeyedValue[]> fp = new FuturePromise<>();
         // Asks only for the requested server.
         sm.getHbrInfo(new ManagedObjectReference[] { hbrMoref }, fp);

         FuturePromise<Issue[]> siteIssuesFuture = new FuturePromise<>();
         sm.getIssues(null, siteIssuesFuture);

         return fp.thenCombineCompose(siteIssuesFuture, (hbrInfos, siteIssues) -> {
            // Only the first entry is read; an empty array or an entry with a null value, even one
            // carrying a fault, is reported as not found.
            if (ArrayUtils.isEmpty(hbrInfos) || hbrInfos[0].getValue() == null) {
               return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
            }

            return getHbrInfo(hmsService, hbrInfos[0], siteIssues);
         });
      });
   }

   /**
    * Gets information about one replication server.
    *
    * @param service the hms service
    * @param info replication server info
    * @return information about one replication server
    */
   private static Promise<ReplicationServerInfo> getHbrInfo(HmsService service,
         SiteManager.ServerInfoKeyedValue info, Issue[] siteIssues) {
      // A faulted entry gets no further remote calls: the item carries only the ID (if a key is
      // present) and the fault message, while name, counts and flags stay unset.
      if (info.getFault() != null) {
         ReplicationServerInfo item = new ReplicationServerInfo();
         if (info.getKey() != null) {
            item.setId(VmodlTranslator.morefToString(info.getKey()));
         }
         // record problems
         item.setFault(info.getFault().getLocalizedMessage());
         return Promises.resolve(item);
      }

      // The stub is created even when the value is reused, because the user tags are always
      // fetched through it.
      HbrServer hbr = (HbrServer) service.createStub(info.getKey());

      Promise<HbrServer.ExtendedInfo> extendedInfoPromise;

      // Reuse the value if it is already an ExtendedInfo, otherwise call getInfo.
      if (info.getValue() instanceof HbrServer.ExtendedInfo) {
         extendedInfoPromise = Promises.resolve((HbrServer.ExtendedInfo) info.getValue());
      } else {
         FuturePromise<HbrServer.ExtendedInfo> fpInfo = new FuturePromise<>();
         hbr.getInfo(fpInfo);
         extendedInfoPromise = fpInfo;
      }

      // Tags are requested in parallel with the extended info.
      FuturePromise<String[]> fpTags = new FuturePromise<>();
      hbr.getUserTags(fpTags);

      // Both results are materialized so that a failure of either call is
      // recorded as a fault on the item instead of failing the whole result.
      return extendedInfoPromise.materialize().thenCombine(fpTags.materialize(),
            (infosResult, tagsResult) -> constructReplicationServerInfo(info.getKey(), infosResult,
                  tagsResult, getFilteredHbrConnectionIssues(siteIssues)));
   }

   /**
    * Builds one item from the two outcomes. The ID is always set; fields from extended info are
    * set only when that call succeeded, and otherwise the error is logged and its localized
    * message becomes the fault.
    */
   private static ReplicationServerInfo constructReplicationServerInfo(
         ManagedObjectReference hbrMoRef, PromiseResult<HbrServer.ExtendedInfo> extInfoResult,
         PromiseResult<String[]> tagsResult, Issue[] connectionIssue) {
      ReplicationServerInfo item = new ReplicationServerInfo();
      item.setId(VmodlTranslator.morefToString(hbrMoRef));

      if (extInfoResult.isSuccessful()) {
         HbrServer.ExtendedInfo extInfo = extInfoResult.getResult();
         item.setName(extInfo.getName());
         item.setReplicationCount(extInfo.getNumGroups());
         boolean connected = extInfo.isConnected();
         item.setConnected(connected);

         // get the error for the not-connected host
         if (!connected && !ArrayUtils.isEmpty(connectionIssue)) {
            Exception fault = connectionIssue[0].getFault();
            item.setFault((fault != null)
                  ? (fault.getLocalizedMessage() != null
                        ? fault.getLocalizedMessage()
                        : fault.getMessage())
                  : HmsL10N.localize("issues.status.unknownError"));
         }

         item.setInternallyManaged(extInfo.internallyManaged);
         item.setHostname(extInfo.getHostName());
         // UUID.fromString needs the standard hyphenated form of the server's UUID string.
         item.setUuid(UUID.fromString(extInfo.getUuid()));
         item.setConfigurationUrl(extInfo.getConfigurationUrl());
      } else {
         LOGGER.warn("Error getting extendedInfo for HBR server.",
               extInfoResult.getError());
         item.setFault(extInfoResult.getError().getLocalizedMessage());
      }

      // Starts empty so that a failed tags call leaves the server marked as not decommissioned.
      Optional<String> decommissionTag = Optional.empty();
      if (tagsResult.isSuccessful()) {
         decommissionTag = Arrays.stream(tagsResult.getResult())
               .filter(tag -> tag.equalsIgnoreCase(HBR_DECOMMISSION_TAG))
               .findFirst();
      } else {
         LOGGER.warn("Error getting HBR user tags.",
               tagsResult.getError());
         // Overwrites any fault set above, so a tags failure's message is the one reported.
         item.setFault(tagsResult.getError().getLocalizedMessage());
      }
      item.setDecommissioned(decommissionTag.isPresent());

      return item;
   }

   /**
    * Keeps only issues whose issueType is exactly "hbrConnectionIssue"; for example, issues of
    * types "x" and "hbrConnectionIssue" give a one-element array. A null input gives an empty
    * array.
    */
   private static Issue[] getFilteredHbrConnectionIssues(Issue[] issues) {
      return Arrays.stream(nullToEmpty(issues))
         .filter((x) -> x.issueType.equals("hbrConnectionIssue"))
         .toArray(Issue[]::new);
   }

   /**
    * Substitutes the shared empty array so Arrays.stream never receives null.
    */
   private static Issue[] nullToEmpty(Issue[] issues) {
      return issues != null ? issues : EMPTY_ISSUES_ARRAY;
   }

   /**
    * Handle HBR server info.
    *
    * @param service the hms service
    * @param hbrInfos the arrays of HBR server infos
    * @return information about all replication servers
    */
   private static Promise<DrDataList<ReplicationServerInfo>> handleHbrInfos(HmsService service,
         SiteManager.ServerInfoKeyedValue hbrInfos[], Issue[] siteIssues) {
      // Each entry is emitted, expanded with getHbrInfo, and collected into one list wrapped in a
      // DrDataList. Because getHbrInfo records per-server call failures as item faults, one
      // unreachable server still produces an entry instead of rejecting the whole list.
      return Streams.just(hbrInfos)
         .flatMap(info -> getHbrInfo(service, info, siteIssues))
         .collect()
         .thenApply(DrDataList::new);
   }
}
