/*
 * Lists and counts the replications that the local HMS server knows about, turning each HMS
 * tabular row into a REST ReplicationInfo. Outgoing rows come from the ReplicationManager and
 * incoming rows from the ReplicaManager, each filtered by the paired site's name and fetched as a
 * single page starting at offset 0. The source VC GUID decides which server is queried and which
 * directions are merged. Each row can then be enriched with the group's extended info and sync
 * progress. A failure while enriching one row is recorded on that item as a meta error, so the
 * rest of the list is still returned.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.providers;

import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil;
import com.vmware.dr.restapi.hms.v1.models.CountData;
import com.vmware.dr.restapi.hms.v1.models.ReplicationInfo;
import com.vmware.dr.restapi.hms.v1.models.ReplicationType;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.ERROR_CODE;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.hms.FilteringSpec;
import com.vmware.vim.binding.hms.FilteringSpec.JoiningStrategy;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.PropertySpec;
import com.vmware.vim.binding.hms.PropertySpec.MatchingStrategy;
import com.vmware.vim.binding.hms.ReplicaManager;
import com.vmware.vim.binding.hms.ReplicationManager;
import com.vmware.vim.binding.hms.ReplicationTabularInfo;
import com.vmware.vim.binding.hms.ReplicationTabularInfo.TabularProperty;
import com.vmware.vim.binding.hms.SortingSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class ReplicationsProvider {

   /**
    * Local HMS server; its service is queried unless the caller asks for replications whose source
    * is the paired VC.
    */
   private final HmsServer _server;
   /**
    * Supplies the pair's server name, VC GUID, server GUID and self-pair flag, which choose the
    * filters and the server to query.
    */
   private final HmsPairSetup _pairSetup;

   
   /**
    * Passed as the page size on every query; only the first page is read, so a listing holds at
    * most this many rows per direction.
    */
   private static final int REPLICATIONS_LIMIT = 100000;
   private static final int ROBO_REPLICATIONS_LIMIT = 100000; 

   /**
    * Holds the paging and filter arguments for the outgoing and incoming calls; offset is always 0
    * and sortingSpecs always null here.
    */
   private static class ReplicationRetrievalSpec {
      private final int offset;
      private final int limit;
      private final SortingSpec[] sortingSpecs;
      private final FilteringSpec filteringSpec;

      private ReplicationRetrievalSpec(
            int offset,
            int limit, 
            SortingSpec[] sortingSpecs,
            FilteringSpec filteringSpec) {
         this.offset = offset;
         this.limit = limit;
         this.sortingSpecs = sortingSpecs;
         this.filteringSpec = filteringSpec;
      }
   }

   public ReplicationsProvider(HmsServer server, HmsPairSetup pairSetup) {
      _server = server;
      _pairSetup = pairSetup;
   }

   /**
    * Null sourceVcGuid merges both directions on the local server. The local VC GUID gives local
    * outgoing rows only. The pair VC GUID queries the pair's HMS. Any other GUID is rejected as
    * not found.
    */
   public Promise<Collection<ReplicationInfo>> getReplications(
         boolean isV14Compatible, UUID sourceVcGuid, boolean extendedInfo) {

      HmsService service = _server.service();

      if (sourceVcGuid == null) {
         // On a self pair only the outgoing query runs; the incoming query and the merge below are
         // skipped.
         if (_pairSetup.isSelfPair()) {
            return getReplicationsPage(
               service,
               getSiteFilteringSpec(_pairSetup.pairServerName(), false),
               REPLICATIONS_LIMIT,
               false)
               .thenApply(this::getReplicationsFromPage)
               .onError(ReplicationsUtil::logAndThrow)
               .thenCompose(tabularInfos -> 
                  populateAllReplications(tabularInfos, isV14Compatible, service,
                                          extendedInfo));
         }

         
         // Both queries are started before they are joined, so they run concurrently; if either
         // fails, Promises.all rejects and logAndThrow fails the whole listing.
         Promise<ReplicationTabularInfo[]> outRepl =
                 getReplicationsPage(service,
                                     getSiteFilteringSpec(_pairSetup.pairServerName(), false),
                                     REPLICATIONS_LIMIT,
                                     false).
                 thenApply(this::getReplicationsFromPage);

         Promise<ReplicationTabularInfo[]> inRepl =
                 getReplicationsPage(service,
                                     getSiteFilteringSpec(_pairSetup.pairServerName(), true),
                                     REPLICATIONS_LIMIT,
                                     true).
                 thenApply(this::getReplicationsFromPage);

         return Promises.all(outRepl, inRepl).
            onError(ReplicationsUtil::logAndThrow).
            thenCompose(tabularInfosRes -> {
               ReplicationTabularInfo[] repInfoArrayOut = tabularInfosRes.getResult(outRepl);
               ReplicationTabularInfo[] repInfoArrayIn  = tabularInfosRes.getResult(inRepl);

               // Merged order is all outgoing rows followed by all incoming rows; no deduplication
               // is done between the two arrays.
               ArrayList<ReplicationTabularInfo> replications = new ArrayList<ReplicationTabularInfo>();
               replications.addAll(Arrays.asList(repInfoArrayOut));
               replications.addAll(Arrays.asList(repInfoArrayIn));

               return populateAllReplications(
                                    replications.toArray(new ReplicationTabularInfo[0]),
                                    isV14Compatible,
                                    service,
                                    extendedInfo);
            });
      } else if (sourceVcGuid.toString().equals(_server.vc().guid())) {
         return getReplicationsPage(service,
                                    getSiteFilteringSpec(_pairSetup.pairServerName(), false),
                                    REPLICATIONS_LIMIT,
                                    false).
            thenApply(this::getReplicationsFromPage).
            onError(ReplicationsUtil::logAndThrow).
            thenCompose(tabularInfos -> 
                     populateAllReplications(tabularInfos, isV14Compatible, service,
                                             extendedInfo));
      } else if (sourceVcGuid.toString().equals(_pairSetup.pairVcGuid())) {
         // The local VC's name is used as the target-site filter on the pair's HMS, which selects
         // the pair's outgoing replications that point at this site; its fetch runs alongside the
         // pair-server lookup.
         Promise<String> namePromise = _server.vc().getName();

         return _pairSetup.getPairServer().thenCombineCompose(
                        namePromise,
                        (pairServer, name) -> getReplicationsPage(
                                                 pairServer.service(),
                                                 getSiteFilteringSpec(name, false),
                                                 REPLICATIONS_LIMIT,
                                                 false).
                        thenApply(this::getReplicationsFromPage).
                        onError(ReplicationsUtil::logAndThrow).
                        thenCompose(tabularInfos -> 
                                 populateAllReplications(tabularInfos, 
                                                         isV14Compatible, 
                                                         pairServer.service(), 
                                                         extendedInfo)));
      } else {
         // A GUID matching neither VC yields a rejected promise rather than an empty list.
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
   }

   /**
    * Sums the totalCount reported on each page rather than the length of the info array, e.g. 3
    * outgoing plus 2 incoming gives 5. Unlike getReplications, errors are not routed through
    * logAndThrow.
    */
   public Promise<CountData> getReplicationsCount() {
      HmsService service = _server.service();

      if (_pairSetup.isSelfPair()) {
         return getReplicationsPage(
               service,
               getSiteFilteringSpec(_pairSetup.pairServerName(), false),
               REPLICATIONS_LIMIT,
               false)
                   .thenApply(page -> new CountData().count(page.totalCount));
      }

      Promise<Integer> outRepl =
              getReplicationsPage(service,
                                  getSiteFilteringSpec(_pairSetup.pairServerName(), false),
                                  REPLICATIONS_LIMIT,
                                  false).
              thenApply((page) -> page.totalCount);

      Promise<Integer> inRepl =
              getReplicationsPage(service,
                                  getSiteFilteringSpec(_pairSetup.pairServerName(), true),
                                  REPLICATIONS_LIMIT,
                                  true).
              thenApply((page) -> page.totalCount);

      return Promises.all(outRepl, inRepl).
         thenApply(tabularInfosRes -> 
            new CountData().count(tabularInfosRes.getResult(outRepl) + 
                                  tabularInfosRes.getResult(inRepl)));
   }

   /**
    * Incoming rows are matched on sourceSiteName and outgoing rows on targetSiteName, both with
    * EXACT matching. A blank pair name adds no property, so null is returned and passed to the
    * query as the filter.
    */
   private FilteringSpec getSiteFilteringSpec(String pairServerName, boolean incoming) {
      Collection<PropertySpec> propertySpecs = new ArrayList<>();
      if (StringUtils.isNotBlank(pairServerName)) {
         final TabularProperty siteNameProp = incoming ?
                 TabularProperty.sourceSiteName :
                 TabularProperty.targetSiteName;

         propertySpecs.add(new PropertySpec(
            siteNameProp.name(),
            pairServerName,
            MatchingStrategy.EXACT.name()));
      }

      FilteringSpec filteringSpec = null;
      if (propertySpecs.size() > 0) {
         filteringSpec = new FilteringSpec(JoiningStrategy.AND.name(),
                                           propertySpecs.toArray(new PropertySpec[0]));
      }

      return filteringSpec;
   }

   /**
    * A null page or null info array becomes an empty array, so callers can concatenate and test
    * emptiness without null checks; otherwise the rows are returned as a copied array.
    */
   private ReplicationTabularInfo[] getReplicationsFromPage(
                                       ReplicationTabularInfo.Page page) {
      ReplicationTabularInfo[] info;
      if ((page==null) || (page.getInfo()==null)) {
         info = new ReplicationTabularInfo[0];
      } else {
         ReplicationTabularInfo[] temp = page.getInfo();
         info = Arrays.copyOf(temp, temp.length);
      }
      return info;
   }
   
   /**
    * The service content is read first to find the manager's reference, a stub is created from it,
    * and the asynchronous VMODL call completes the FuturePromise that is returned as the page
    * result.
    */
   private Promise<ReplicationTabularInfo.Page> getReplicationsPage(
                                                   HmsService hmsService,
                                                   FilteringSpec filteringSpec,
                                                   int numItemsToGet,
                                                   boolean incoming) {
      ReplicationRetrievalSpec retrievalSpec = new ReplicationRetrievalSpec(
            0,
            numItemsToGet,
            null,
            filteringSpec);

      if (incoming) {
         return hmsService.getContent().
                thenApply(content -> (ReplicaManager) hmsService.createStub(
                                                         content.getReplicaManager())).
                thenCompose(replicaManager -> {
                   FuturePromise<ReplicationTabularInfo.Page> fp = new FuturePromise<>();
                   replicaManager.getIncomingReplications(
                         retrievalSpec.offset,
                         retrievalSpec.limit, 
                         retrievalSpec.sortingSpecs,
                         retrievalSpec.filteringSpec,
                         null, fp);
                   return fp;
                });
      } else {
         return hmsService.getContent().
                thenApply(content -> (ReplicationManager) hmsService.createStub(
                                                             content.getReplicationManager())).
                thenCompose(replicationManager -> {
                   FuturePromise<ReplicationTabularInfo.Page> fp = new FuturePromise<>();
                   replicationManager.getOutgoingReplications(
                         retrievalSpec.offset,
                         retrievalSpec.limit, 
                         retrievalSpec.sortingSpecs,
                         retrievalSpec.filteringSpec,
                         null, fp);
                   return fp;
                });
      }
   }

   /**
    * Empty or null input resolves at once to an empty list. Otherwise one promise per row is
    * built, and Streams.collect gathers them into a single collection.
    */
   private Promise<Collection<ReplicationInfo>> populateAllReplications(
                                                   ReplicationTabularInfo[] repInfoArray,
                                                   boolean isV14Compatible,
                                                   HmsService service,
                                                   boolean extendedInfo) {
      if (ArrayUtils.isEmpty(repInfoArray)) {
         return Promises.resolve(Collections.emptyList());
      }

      List<Promise<ReplicationInfo>> repInfoList = Arrays.stream(repInfoArray).
         map(tabInfo -> populateListItemData(tabInfo, isV14Compatible, service, extendedInfo)).
         collect(Collectors.toList());

      return Streams.fromCollection(repInfoList).collect();
   }


   /**
    * Fills the fields available from the tabular row synchronously; the type is always VC_TO_VC.
    * Without extendedInfo the item resolves immediately; with it, one or two further remote calls
    * are chained for this row.
    */
   private Promise<ReplicationInfo> populateListItemData(
                                       ReplicationTabularInfo info,
                                       boolean isV14Compatible,
                                       HmsService service,
                                       boolean extendedInfo) {
      ReplicationInfo itemData = new ReplicationInfo();
      itemData.setSourceSiteName(ReplicationsUtil.getSourceSiteName(info));
      itemData.setTargetSiteName(ReplicationsUtil.getTargetSiteName(info));
      itemData.setName(info.getName());
      itemData.setVmId(VmodlTranslator.morefToString(info.getVm().getVm()));
      itemData.setStatus(ReplicationsUtil.getStatus(info));
      itemData.setRpo(ReplicationsUtil.getRpo(info, isV14Compatible));
      itemData.setType(ReplicationType.VC_TO_VC);
      itemData.setSourceVcId(ReplicationsUtil.getSourceVcRef(info).getServerGuid());
      itemData.setTargetVcId(ReplicationsUtil.getTargetVcRef(info).getServerGuid());
      itemData.setReplicationServerName(info.getHbrServerName());
      itemData.setId(VmodlTranslator.morefToString(info.getReplication()));

      if (extendedInfo) {
         // The group stub is bound to the service passed in, so for the pair-VC branch the
         // extended info is read from the pair's HMS.
         Group group = service.createStub(info.getReplication());

         FuturePromise<Group.ExtendedInfo> extGroupInfoPromise =
                 new FuturePromise<>();

         group.getExtendedInfo(extGroupInfoPromise);

         // materialize turns a failed call into a result value, so an extended-info error becomes
         // meta errors on this item instead of rejecting the whole list.
         return extGroupInfoPromise.materialize().
            thenCompose((extGroupInfoResult) -> {
               if (extGroupInfoResult.isSuccessful()) {
                  Group.ExtendedInfo extendedInfoData =
                          (Group.ExtendedInfo) extGroupInfoResult.getResult();
                  ReplicationsUtil.updateExtendedInfoDetails(itemData, extendedInfoData);
                  // Sync progress is requested only when the extended info says it is needed;
                  // otherwise the item resolves with extended info alone.
                  if (ReplicationsUtil.shouldGetSyncProgress(
                          (Group.ExtendedInfo) extGroupInfoResult.getResult())) {
                     FuturePromise<Group.ProgressInfoKeyedValue[]> progressPromise =
                             new FuturePromise<>();
                     group.getProgress(progressPromise);


                     // The remote HMS login starts alongside the progress request; it is
                     // materialized so that a login failure reaches the combiner as a result
                     // instead of a rejection.
                     Promise<PromiseResult<Void>> loginRemoteHmsPromise =
                             loginToRemoteHms(extendedInfoData).
                                     thenApply(unused -> (Void) null /* nothing to return */).
                                     materialize();

                     return progressPromise.materialize().
                        thenCombine(loginRemoteHmsPromise, (progress, loginRemoteHmsResult) -> {
                           // A login failure records a GET_PROGRESS_FAILED error on syncProgress
                           // and leaves syncProgress unset, even if the progress call itself
                           // succeeded.
                           if (!loginRemoteHmsResult.isSuccessful()) {
                              itemData.addMetaError(
                                 ERROR_CODE.REPLICATION_GROUP_GET_PROGRESS_FAILED,
                                 new String[] {itemData.getId()},
                                 ExceptionUtil.getDetailedMessage(loginRemoteHmsResult.getError()),
                                 "syncProgress");

                              return itemData;
                           }

                           // A RuntimeException while converting the progress, including one
                           // thrown because the progress call failed, is recorded as
                           // SET_PROGRESS_FAILED instead of propagating.
                           try {
                              itemData.setSyncProgress(ReplicationsUtil.getSyncProgress(progress));
                              return itemData;
                           } catch (RuntimeException e) {
                              itemData.addMetaError(
                                      ERROR_CODE.REPLICATION_GROUP_SET_PROGRESS_FAILED,
                                      new String[]{itemData.getId()},
                                      ExceptionUtil.getDetailedMessage(e),
                                      "syncProgress");

                              return itemData;
                           }
                        });
                  } else {
                     return Promises.resolve(itemData);
                  }
               } else {
                  // Extended info could not be read, so every field it would have filled gets a
                  // meta error carrying the same message.
                  setExtendedInfoRetrievalErrors(
                          itemData,
                          extGroupInfoResult.getError().getMessage());
                  return Promises.resolve(itemData);
               }
            });
      }

      return Promises.resolve(itemData);
   }

   /**
    * Logs in to the pair's HMS, identified by the pair server GUID, only when the replication is
    * incoming for this server; otherwise the promise resolves to null at once.
    */
   private Promise<ManagedObjectReference> loginToRemoteHms(Group.ExtendedInfo extendedInfo) {
      return ReplicationsUtil.isIncomingRepl(_server, extendedInfo) ?
              TopologyUtil.loginRemoteHms(_server, _pairSetup.pairServerGuid()) :
              Promises.resolve(null /* nothing to return */ );
   }
   

   /**
    * Adds one GET_EXTENDED_INFO_FAILED meta error per model field name listed, each tagged with
    * the item's id and the given message.
    */
   private void setExtendedInfoRetrievalErrors(ReplicationInfo itemData,
                                               String errorMessage) {
      List.of("configurationError",
              "lastGroupError",
              "recoveryError",
              "targetReplicationServerUuid",
              "lastSyncTime",
              "lastSyncDuration",
              "lastSyncSize",
              "recoverySolution",
              "currentRpoViolation",
              "quiescingEnabled",
              "networkCompressionEnabled",
              "encryptionEnabled",
              "mpitEnabled",
              "mpitInstances",
              "mpitDays",
              "autoReplicateNewDisksEnabled",
              "configurationState",
              "recoveryState")
         .forEach((modelFieldName) -> {
            itemData.addMetaError(
               ERROR_CODE.REPLICATION_GROUP_GET_EXTENDED_INFO_FAILED,
               new String[]{itemData.getId()},
               errorMessage,
               modelFieldName);
         });
   }
}
