/*
 * Gathers the issues of one SRM pairing from both of its sides into one sorted list. handle starts
 * eight lookups: SRM server, placeholder datastore and vCenter certificate issues for the local
 * and the paired side, plus issues of related protection groups and recovery plans. It joins them
 * through Promises.all, merges them without duplicates in createResponseData, and sorts the merged
 * list. The private getters only choose which GUID or pair setup each provider receives.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.AbstractProtectionGroupIssuesProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.IssueProviderFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.plans.providers.RecoveryPlanIssuesProvider;
import com.vmware.dr.restapi.srm.v1.handlers.plans.related.RelatedPlansProvider;
import com.vmware.dr.restapi.srm.v1.handlers.shared.issues.VcCertificateIssuesProvider;
import com.vmware.dr.restapi.srm.v1.handlers.sites.summary.PlaceholderDatastoreIssuesProvider;
import com.vmware.dr.restapi.srm.v1.handlers.sites.summary.SrmServerIssuesProvider;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Get issues of the specified SRM server pairing
 */
@ApiEndpointHandler(
   name = "getPairingIssues",
   version = HandlerVersion.DEFAULT,
   module = "srm")
@DrInputType
public class GetPairingIssuesHandler implements SrmRequestHandler {

   @Override
   public Promise<DrDataList<IssueInfo>> handle(DrData input, SrmHandlerContext context) {
      // One instance of each provider serves both its local and its remote call; the getters pass
      // each call a different GUID.
      final SrmServerIssuesProvider srmServerIssuesProvider = new SrmServerIssuesProvider();
      final PlaceholderDatastoreIssuesProvider placeholderDatastoreIssuesProvider = new PlaceholderDatastoreIssuesProvider();
      final VcCertificateIssuesProvider vcCertificateIssuesProvider = new VcCertificateIssuesProvider();

      // All eight promises are created here, before any is awaited; Promises.all below only joins
      // them.
      final Promise<Collection<IssueInfo>> localSrmIssuesPromise = getLocalSrmIssues(srmServerIssuesProvider, context);
      // materialize wraps the outcome, success or failure, in a PromiseResult. A failure on the
      // paired server therefore reaches the callback as a value checked with isSuccessful.
      final Promise<PromiseResult<Collection<IssueInfo>>> remoteSrmIssuesPromise = getRemoteSrmIssues(srmServerIssuesProvider, context)
         .materialize();
      final Promise<Collection<IssueInfo>> allGroupsIssuesPromise = getProtectionGroupsIssues(context);
      final Promise<Collection<IssueInfo>> allPlansIssuesPromise = getRecoveryPlansIssues(context);

      final Promise<Collection<IssueInfo>> localPlaceholderDatastoreIssuesPromise = getLocalPlaceholderDatastoreIssues(placeholderDatastoreIssuesProvider, context);
      final Promise<PromiseResult<Collection<IssueInfo>>> remotePlaceholderDatastoreIssuesPromise = getRemotePlaceholderDatastoreIssues(placeholderDatastoreIssuesProvider, context)
         .materialize();

      final Promise<Collection<IssueInfo>> localVcCertificateIssues = getLocalVcCertificateIssues(vcCertificateIssuesProvider, context);
      final Promise<Collection<IssueInfo>> remoteVcCertificateIssues = getRemoteVcCertificateIssues(vcCertificateIssuesProvider, context);

      return Promises
         .all(localSrmIssuesPromise, remoteSrmIssuesPromise,
              allGroupsIssuesPromise, allPlansIssuesPromise,
              localPlaceholderDatastoreIssuesPromise, remotePlaceholderDatastoreIssuesPromise,
              localVcCertificateIssues, remoteVcCertificateIssues)
         .thenCompose(resultAccessor -> {
            // Each result is read back by passing its original promise to the accessor. The two
            // materialized promises yield PromiseResult wrappers rather than plain collections.
            PromiseResult<Collection<IssueInfo>> remoteSrmIssues = resultAccessor.getResult(remoteSrmIssuesPromise);
            PromiseResult<Collection<IssueInfo>> remotePlaceholderDatastoreIssues = resultAccessor.getResult(remotePlaceholderDatastoreIssuesPromise);

            // failed remote lookups contribute no issues instead of failing the request
            return createResponseData(
               resultAccessor.getResult(localSrmIssuesPromise),
               remoteSrmIssues.isSuccessful() ? remoteSrmIssues.getResult() : Collections.emptyList(),
               resultAccessor.getResult(allGroupsIssuesPromise),
               resultAccessor.getResult(allPlansIssuesPromise),
               resultAccessor.getResult(localPlaceholderDatastoreIssuesPromise),
               remotePlaceholderDatastoreIssues.isSuccessful() ? remotePlaceholderDatastoreIssues.getResult() : Collections.emptyList(),
               resultAccessor.getResult(localVcCertificateIssues),
               resultAccessor.getResult(remoteVcCertificateIssues)
            );
         }).thenApply(list -> {
            // sort issues
            list.sort(Comparator.comparing(IssueInfo::getStatus).reversed()
                         .thenComparing(IssueInfo::getIssueType));
            // The reversed call applies to the status comparison only. Issues therefore come out
            // with status in descending natural order, and issues of equal status by issue type
            // ascending. Sorting is needed because the merged HashSet has no order.
            return list;
         });
   }

   /**
    * Local side: issues of the SRM server the request targets, keyed by
    * context.extServer().guid().
    */
   private Promise<Collection<IssueInfo>> getLocalSrmIssues(SrmServerIssuesProvider srmServerIssuesProvider, SrmHandlerContext context) {
      return srmServerIssuesProvider.getSrmIssues(context.extServer().guid(), context);
   }

   /**
    * Remote side: the same provider, keyed by the paired server's GUID from the pair setup. handle
    * materializes this promise, so its failure yields no issues.
    */
   private Promise<Collection<IssueInfo>> getRemoteSrmIssues(SrmServerIssuesProvider srmServerIssuesProvider, SrmHandlerContext context) {
      return srmServerIssuesProvider.getSrmIssues(context.pairSetup().pairServerGuid(), context);
   }

   /**
    * Finds the protection groups related to this site and pairing. For each group it turns the
    * string id into a ManagedObjectReference and fetches issues from a provider that
    * IssueProviderFactory picks. All the providers' collections are then flattened into one.
    */
   private Promise<Collection<IssueInfo>> getProtectionGroupsIssues(SrmHandlerContext context) {
      Promise<List<ProtectionGroupInfo>> groupInfosPromise = new RelatedGroupsProvider()
         .getSiteRelatedProtectionGroups(context.extServer().guid(), context.pairSetup(), context.view());

      return groupInfosPromise
         .toStream()
         .flatMap(Streams::from)
         .flatMap(group -> {
            ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(group.getId());
            // The provider is chosen from the group and the view, so groups of different kinds may
            // be checked by different providers.
            AbstractProtectionGroupIssuesProvider issuesProvider = IssueProviderFactory.getIssueProvider(group, context.view());
            Promise<Collection<IssueInfo>> issueInfoPromise = issuesProvider.getIssues(group, groupRef);
            return Streams.from(issueInfoPromise)
                          .flatMap(Streams::from);
         })
         .collect();
   }

   /**
    * Recovery plans are queried in one batch, unlike groups. All plan ids are converted to morefs
    * and collected first, then RecoveryPlanIssuesProvider receives the whole collection together
    * with the pair setup.
    */
   private Promise<Collection<IssueInfo>> getRecoveryPlansIssues(SrmHandlerContext context) {
      Promise<Collection<RecoveryPlanInfo>> planInfosPromise = new RelatedPlansProvider()
         .getSiteRelatedRecoveryPlans(context.extServer().guid(), context.pairSetup(), context.view());

      return planInfosPromise
         .toStream()
         .flatMap(Streams::from)
         .map(RecoveryPlanInfo::getId)
         .map(VmodlTranslator::stringToMoref)
         .collect()
         .thenCompose(planMoRefs -> new RecoveryPlanIssuesProvider()
            .getRecoveryPlanIssues(planMoRefs, context.pairSetup(), context.view())
         );
   }

   /**
    * Placeholder datastore issues for the local server. The remote counterpart below is
    * materialized in handle, while this one is not.
    */
   private Promise<Collection<IssueInfo>> getLocalPlaceholderDatastoreIssues(PlaceholderDatastoreIssuesProvider placeholderDatastoreIssuesProvider, SrmHandlerContext context) {
      return placeholderDatastoreIssuesProvider.getPlaceholderDatastoreIssues(context.extServer().guid(), context.view());
   }

   private Promise<Collection<IssueInfo>> getRemotePlaceholderDatastoreIssues(PlaceholderDatastoreIssuesProvider placeholderDatastoreIssuesProvider, SrmHandlerContext context) {
      return placeholderDatastoreIssuesProvider.getPlaceholderDatastoreIssues(context.pairSetup().pairServerGuid(), context.view());
   }

   /**
    * Certificate issues are keyed by vCenter GUIDs: the local server's vc() for this side and
    * pairVcGuid from the pair setup for the other. Neither lookup is materialized.
    */
   private Promise<Collection<IssueInfo>> getLocalVcCertificateIssues(VcCertificateIssuesProvider vcCertificateIssuesProvider, SrmHandlerContext context) {
      return vcCertificateIssuesProvider.getVcCertificateIssues(context.extServer().vc().guid(), context.view());
   }

   private Promise<Collection<IssueInfo>> getRemoteVcCertificateIssues(VcCertificateIssuesProvider vcCertificateIssuesProvider, SrmHandlerContext context) {
      return vcCertificateIssuesProvider.getVcCertificateIssues(context.pairSetup().pairVcGuid(), context.view());
   }

   /**
    * Merges any number of collections into one DrDataList. The HashSet decides duplicates by
    * IssueInfo equality, and the result has no defined order until handle sorts it. Example: local
    * [A, B] and remote [B, C] yield a set holding A, B and C.
    */
   @SafeVarargs
   private static <T extends DrData> Promise<DrDataList<T>> createResponseData(Collection<T>... entityLists) {

      // merge all lists into one, skipping nulls and duplicates
      return Streams.just(entityLists)
         .flatMap(Streams::from)
         .filter(Objects::nonNull)
         .reduce(new HashSet<T>(), (set, issueInfo) -> {
            // The seed set is created anew on each call, so requests share no accumulator.
            set.add(issueInfo);
            return set;
         })
         .thenApply(DrDataList::new);
   }
}
