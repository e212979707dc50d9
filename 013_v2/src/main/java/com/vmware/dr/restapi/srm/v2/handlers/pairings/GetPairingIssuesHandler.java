/*
 * Collects every issue that belongs to one SRM pairing and returns them as a single de-duplicated,
 * sorted list. It starts independent lookups: SRM server and placeholder-datastore issues for the
 * bound server and its paired server, VC certificate issues for both sides' vCenter, and issues of
 * the protection groups and recovery plans related to the site. Promises.all joins them, and
 * createResponseData merges every collection into one set. The merged list is then ordered with
 * the highest status first.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.AbstractProtectionGroupIssuesProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.IssueProviderFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.RecoveryPlanIssuesProvider;
import com.vmware.dr.restapi.srm.v2.handlers.plans.related.RelatedPlansProvider;
import com.vmware.dr.restapi.srm.v2.handlers.shared.issues.VcCertificateIssuesProvider;
import com.vmware.dr.restapi.srm.v2.handlers.sites.summary.PlaceholderDatastoreIssuesProvider;
import com.vmware.dr.restapi.srm.v2.handlers.sites.summary.SrmServerIssuesProvider;
import com.vmware.dr.restapi.srm.v2.models.IssueInfo;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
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

@ApiEndpointHandler(name = "getPairingIssues", version = HandlerVersion.V2, module = "srm")
@DrInputType
public class GetPairingIssuesHandler implements SrmRequestHandler {

   /**
    * All eight promises are created up front and joined only afterwards by Promises.all. The local
    * and remote calls of each kind share one provider instance.
    */
   @SuppressWarnings({"unchecked", "rawtypes"})
   @Override
   public Promise<DrDataList<IssueInfo>> handle(final DrData input, final SrmHandlerContext context) {
      final SrmServerIssuesProvider srmServerIssuesProvider = new SrmServerIssuesProvider();
      final PlaceholderDatastoreIssuesProvider placeholderDatastoreIssuesProvider =
            new PlaceholderDatastoreIssuesProvider();
      final VcCertificateIssuesProvider vcCertificateIssuesProvider = new VcCertificateIssuesProvider();

      final Promise<Collection<IssueInfo>> localSrmIssuesPromise =
            getLocalSrmIssues(srmServerIssuesProvider, context);
      // materialize turns the remote SRM lookup's outcome, success or failure, into a
      // PromiseResult value. A failed lookup on the paired server can then be replaced by an empty
      // list below.
      final Promise<PromiseResult<Collection<IssueInfo>>> remoteSrmIssuesPromise =
            getRemoteSrmIssues(srmServerIssuesProvider, context).materialize();

      final Promise<Collection<IssueInfo>> allGroupsIssuesPromise = getProtectionGroupsIssues(context);
      final Promise<Collection<IssueInfo>> allPlansIssuesPromise = getRecoveryPlansIssues(context);

      final Promise<Collection<IssueInfo>> localPlaceholderDatastoreIssuesPromise =
            getLocalPlaceholderDatastoreIssues(placeholderDatastoreIssuesProvider, context);

      // This is materialized for the same reason as the remote SRM lookup. The remote VC
      // certificate lookup below is not, so its result is passed to the merge as it is.
      final Promise<PromiseResult<Collection<IssueInfo>>> remotePlaceholderDatastoreIssuesPromise =
            getRemotePlaceholderDatastoreIssues(placeholderDatastoreIssuesProvider, context).materialize();

      final Promise<Collection<IssueInfo>> localVcCertificateIssues =
            getLocalVcCertificateIssues(vcCertificateIssuesProvider, context);

      final Promise<Collection<IssueInfo>> remoteVcCertificateIssues =
            getRemoteVcCertificateIssues(vcCertificateIssuesProvider, context);

      // resultAccessor looks up each result by its promise object, so the order of these arguments
      // does not affect which value reaches each merge slot.
      return Promises.all(
            localSrmIssuesPromise,
            remoteSrmIssuesPromise,
            allGroupsIssuesPromise,
            allPlansIssuesPromise,
            localPlaceholderDatastoreIssuesPromise,
            remotePlaceholderDatastoreIssuesPromise,
            localVcCertificateIssues,
            remoteVcCertificateIssues).thenCompose(
                  resultAccessor -> {
                     // Only the two materialized results need unwrapping. A successful remote
                     // lookup contributes its issues, and a failed one contributes
                     // Collections.emptyList().
                     final PromiseResult<Collection<IssueInfo>> remoteSrmIssues =
                           resultAccessor.getResult(remoteSrmIssuesPromise);
                     final PromiseResult<Collection<IssueInfo>> remotePlaceholderDatastoreIssues =
                           resultAccessor.getResult(remotePlaceholderDatastoreIssuesPromise);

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
                  }
      ).thenApply(list -> {
         // reversed applies only to the status comparator, so issues go by status descending and,
         // within one status, by issue type ascending. For example, statuses B > A with types x
         // and y sort as (B,x), (B,y), (A,x). Sorting is needed because the HashSet merge keeps no
         // order.
         list.sort(Comparator.comparing(IssueInfo::getStatus).reversed().thenComparing(IssueInfo::getIssueType));
         return list;
      });
   }

   /**
    * Local means the SRM server this context is bound to. The remote variant below asks the same
    * provider about the pair setup's pairServerGuid.
    */
   private Promise<Collection<IssueInfo>> getLocalSrmIssues(
         final SrmServerIssuesProvider srmServerIssuesProvider,
         final SrmHandlerContext context) {
      return srmServerIssuesProvider.getSrmIssues(context.<SrmServer>extServer().guid(), context);
   }

   private Promise<Collection<IssueInfo>> getRemoteSrmIssues(
         final SrmServerIssuesProvider srmServerIssuesProvider,
         final SrmHandlerContext context) {
      return srmServerIssuesProvider.getSrmIssues(context.<SrmPairSetup>pairSetup().pairServerGuid(), context);
   }

   /**
    * Issues are fetched group by group, each through the provider that IssueProviderFactory picks
    * for that group and view. Passing the single promise to the varargs Streams.from is why the
    * unchecked warnings are suppressed.
    */
   @SuppressWarnings({"unchecked", "rawtypes"})
   private Promise<Collection<IssueInfo>> getProtectionGroupsIssues(final SrmHandlerContext context) {
      final Promise<List<ProtectionGroupInfo>> groupInfosPromise = new RelatedGroupsProvider()
            .getSiteRelatedProtectionGroups(
                  context.<SrmServer>extServer().guid(),
                  context.pairSetup(),
                  context.view());

      return groupInfosPromise
            .toStream()
            .flatMap(Streams::from)
            .flatMap(group -> {
               // The group's string id is converted to a ManagedObjectReference, which the issue
               // provider takes alongside the group model.
               final ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(group.getId());
               final AbstractProtectionGroupIssuesProvider issuesProvider =
                     IssueProviderFactory.getIssueProvider(group, context.view());
               final Promise<Collection<IssueInfo>> issueInfoPromise = issuesProvider.getIssues(group, groupRef);
               // Wrapping the single promise in a stream and flattening it turns one Promise of a
               // collection into individual IssueInfo items, which collect then gathers across all
               // groups.
               return Streams.<Collection<IssueInfo>>from(issueInfoPromise).flatMap(Streams::from);
            })
            .collect();
   }

   /**
    * Unlike groups, plan issues come from a single call. Every plan id is converted to a
    * ManagedObjectReference and collected first, so RecoveryPlanIssuesProvider runs only once the
    * full plan list is known.
    */
   private Promise<Collection<IssueInfo>> getRecoveryPlansIssues(final SrmHandlerContext context) {
      final Promise<Collection<RecoveryPlanInfo>> planInfosPromise = new RelatedPlansProvider()
            .getSiteRelatedRecoveryPlans(
                  context.<SrmServer>extServer().guid(),
                  context.pairSetup(),
                  context.view());

      return planInfosPromise
            .toStream()
            .flatMap(Streams::from)
            .map(RecoveryPlanInfo::getId)
            .map(VmodlTranslator::stringToMoref)
            .collect()
            .thenCompose(planMoRefs -> new RecoveryPlanIssuesProvider()
                  .getRecoveryPlanIssues(planMoRefs, context.pairSetup(), context.view()));
   }

   private Promise<Collection<IssueInfo>> getLocalPlaceholderDatastoreIssues(
         final PlaceholderDatastoreIssuesProvider placeholderDatastoreIssuesProvider,
         final SrmHandlerContext context) {
      // Placeholder-datastore issues take the topology view rather than the whole context, and
      // they are keyed only by server GUID.
      return placeholderDatastoreIssuesProvider.getPlaceholderDatastoreIssues(context.<SrmServer>extServer().guid(), context.view());
   }

   private Promise<Collection<IssueInfo>> getRemotePlaceholderDatastoreIssues(
         final PlaceholderDatastoreIssuesProvider placeholderDatastoreIssuesProvider,
         final SrmHandlerContext context) {
      return placeholderDatastoreIssuesProvider.getPlaceholderDatastoreIssues(context.<SrmPairSetup>pairSetup().pairServerGuid(), context.view());
   }

   /**
    * VC certificate issues are keyed by vCenter GUID. The local one comes from the bound server's
    * vc(), and the remote one from the pair setup's pairVcGuid.
    */
   private Promise<Collection<IssueInfo>> getLocalVcCertificateIssues(
         final VcCertificateIssuesProvider vcCertificateIssuesProvider, final SrmHandlerContext context) {
      return vcCertificateIssuesProvider.getVcCertificateIssues(context.<SrmServer>extServer().vc().guid(), context.view());
   }

   private Promise<Collection<IssueInfo>> getRemoteVcCertificateIssues(
         final VcCertificateIssuesProvider vcCertificateIssuesProvider, final SrmHandlerContext context) {
      return vcCertificateIssuesProvider.getVcCertificateIssues(context.<SrmPairSetup>pairSetup().pairVcGuid(), context.view());
   }

   /**
    * Merges any number of collections into one DrDataList. Null elements are dropped, and
    * duplicates collapse in the HashSet by the elements' equals and hashCode, so an issue reported
    * by several lookups appears once. A new set is created on every call, so the in-place reduce
    * never shares state between requests.
    */
   @SafeVarargs
   private static <T extends DrData> Promise<DrDataList<T>> createResponseData(final Collection<T>... entityLists) {
      // Streams.just emits each collection from the varargs array, and flatMap(Streams::from)
      // flattens them into single elements before the null filter.
      return Streams.<Collection<T>>just(entityLists)
            .flatMap(Streams::from)
            .filter(Objects::nonNull)
            .reduce(new HashSet<T>(), (set, issueInfo) -> {
               set.add(issueInfo);
               return set;
            })
            .thenApply(DrDataList::new);
   }
}
