/*
 * Turns a source object into RecoveryPlanInfo models. A delegate maps the source to plan
 * references, which are grouped by SRM server. For each group, three requests run in parallel: a
 * property-collector read of plan, task, folder and site-name properties; the recovery-site plan
 * state; and whether the remote site is connected. When all three resolve, one info is built per
 * plan. It holds name, description, location, status, running flag, and protected and recovery
 * site names, oriented by which side is local. For running plans, progress is then filled from the
 * plan's own task or, failing that, from the peer plan's task through a second query.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.related;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.L10N;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.sites.providers.SitesNameProvider;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.srm.v2.utils.ConnectivityUtil;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * T is the source type, and only the delegate interprets it; this class works purely from the
 * references the delegate yields.
 */
public class GenericRelatedPlansProvider<T> implements RelatedObjectsProvider<T, RecoveryPlanInfo> {

   /**
    * Used for the property reads, the server lookup, the plan-state request and the connectivity
    * check.
    */
   private final SrmServersView _view;
   /**
    * Used only to resolve site names from the property-collector result.
    */
   private final SrmPairSetup _pairSetup;
   /**
    * Maps a source to plan references; getRelatedObjects chains its result into
    * getRecoveryPlanInfos.
    */
   private final RelatedObjectsProvider<T, ManagedObjectReference> _delegateProvider;

   public GenericRelatedPlansProvider(SrmServersView view,
                                      SrmPairSetup pairSetup,
                                      RelatedObjectsProvider<T, ManagedObjectReference> delegateProvider) {
      _view = view;
      _pairSetup = pairSetup;
      _delegateProvider = delegateProvider;
   }

   @Override
   public Promise<Collection<RecoveryPlanInfo>> getRelatedObjects(T source) {
      return _delegateProvider.getRelatedObjects(source)
            .thenCompose(this::getRecoveryPlanInfos);
   }

   /**
    * Public, so it can be called with plan references directly, bypassing the delegate.
    */
   public Promise<Collection<RecoveryPlanInfo>> getRecoveryPlanInfos(
        Collection<ManagedObjectReference> planMoRefs) {
      // An empty input resolves to an empty list without contacting any server.
      if (planMoRefs.isEmpty()) {
         return Promises.resolve(Collections.emptyList());
      }

      // Plans are grouped by server guid so that each SRM server is queried only for its own plans.
      Map<String, List<ManagedObjectReference>> planMoRefsByServerGuid = planMoRefs.stream().collect(
           Collectors.groupingBy(ManagedObjectReference::getServerGuid));

      // Each server group yields a stream of infos, and collect merges all groups into one
      // collection. For example, plans A1 and A2 on server a and B1 on server b form two groups.
      // That makes two sets of three requests and three infos in total.
      return Streams.from(planMoRefsByServerGuid.values())
           .flatMap(planMoRefsWithSameServer -> {
              // groupingBy never creates empty groups, and every member shares the same guid, so
              // the first plan's guid identifies the group's SRM server.
              ManagedObjectReference srmMoRef = ClientUtils.createSrmMoRef(planMoRefsWithSameServer.get(0).getServerGuid());
              // The existence check runs before site names are read, so a missing plan fails this
              // promise with a not-found error instead of being built.
              Promise<Tuple2<PcResult, SitesNameProvider.SitesNamesResult>> pcResultPromise =
                 getPcResultPromise(planMoRefsWithSameServer, srmMoRef)
                    .thenApply(pcResult -> verifyExistingPlans(pcResult, planMoRefsWithSameServer))
                    .thenApply(pcResult -> new Tuple2<>(pcResult,
                        SitesNameProvider.getResult(pcResult, _pairSetup)));
              Promise<Map<ManagedObjectReference, PlanUtil.RecoverySitePlanStateInfo>> planStateByMoRefPromise =
                 PlanUtil.getRecoverySitePlanStateInfo(new HashSet<>(planMoRefsWithSameServer), _view, false);
              Promise<Boolean> connectedStatusPromise = _view.getSrmBy(srmMoRef.getServerGuid())
                 .thenCompose(srmServer -> ConnectivityUtil.isRemoteSiteConnected(srmServer.service(), _view));
              // Promises.all waits for all three requests. Each result is read back by passing the
              // original promise to the accessor. Every plan then creates its own info promise.
              return Promises.all(pcResultPromise, planStateByMoRefPromise, connectedStatusPromise)
                    .toStream()
                    .flatMap(resultAccessor -> Streams.from(planMoRefsWithSameServer)
                    .flatMap(planMoRef -> createRecoveryPlanInfo(
                          planMoRef,
                          resultAccessor.getResult(pcResultPromise).getFirst(),
                          resultAccessor.getResult(pcResultPromise).getSecond(),
                          resultAccessor.getResult(planStateByMoRefPromise),
                          resultAccessor.getResult(connectedStatusPromise))));
              }).collect();
   }

   /**
    * Builds one query for a whole server group. Each plan spec traverses to its task and parent
    * folder, so the task info and folder name arrive in the same result. The site-names spec is
    * added alongside.
    */
   private Promise<PcResult> getPcResultPromise(List<ManagedObjectReference> planMoRefs,
                                                ManagedObjectReference srmMoRef) {
      List<PropertyCollector.ObjectSpec> planObjectSpecs = planMoRefs.stream()
         .map(planMoRef -> {
            ObjectSpecBuilder builder = new ObjectSpecBuilder(planMoRef);
            builder.traverseTo("task");
            builder.traverseTo("parentEntity");
            return builder.build();
         })
         .collect(Collectors.toList());

      PropertyCollector.ObjectSpec siteNamesObjectSpec = SitesNameProvider.getObjectSpecs(srmMoRef);
      List<PropertyCollector.ObjectSpec> objectSpecs = new ArrayList<>();
      objectSpecs.addAll(planObjectSpecs);
      objectSpecs.add(siteNamesObjectSpec);

      List<PropertyCollector.PropertySpec> siteNamesPropertySpecs = SitesNameProvider.getPropertySpecs();
      // The peer plan property is read here so updateRunningPlanProgress can reach the other
      // site's task without re-reading the plan.
      PropertyCollector.PropertySpec planPropertySpec =
         PCUtil.createPropertySpec("DrRecoveryRecoveryPlan",
            new String[]{
               RECOVERY_PLAN.INFO_.NAME,
               RECOVERY_PLAN.INFO_.DESCRIPTION,
               "task",
               "parentEntity",
               RECOVERY_PLAN.PEER_.PLAN});
      // Task info is where running progress comes from.
      PropertyCollector.PropertySpec taskPropertySpec =
         PCUtil.createPropertySpec("DrRecoveryRecoveryTask",
            new String[]{"info"});
      // The folder name becomes the plan's location name unless the parent is the recovery root
      // folder.
      PropertyCollector.PropertySpec folderPropertySpec =
         PCUtil.createPropertySpec("DrFolder",
            new String[]{"name"});
      List<PropertyCollector.PropertySpec> propertySpecs = new ArrayList<>();
      propertySpecs.addAll(siteNamesPropertySpecs);
      propertySpecs.add(planPropertySpec);
      propertySpecs.add(taskPropertySpec);
      propertySpecs.add(folderPropertySpec);

      PropertyCollector.FilterSpec filterSpec =
         PCUtil.createFilterSpec(objectSpecs, propertySpecs.toArray(new PropertyCollector.PropertySpec[0]));

      // We prefer to throw a proper exception rather than storing missing MoRefs in the result.
      filterSpec.setReportMissingObjectsInResults(false);

      // Missing objects are left out of the result, so verifyExistingPlans must probe each plan
      // itself.
      return PCUtil.retrieveProperties(_view, filterSpec);
   }

   /**
    * Uses the name property as a presence marker for each plan. The first plan without it throws a
    * not-found error, naming the reference from the exception. Otherwise the same result is
    * returned so the call can sit inside a thenApply chain.
    */
   private PcResult verifyExistingPlans(PcResult pcResult, List<ManagedObjectReference> planMoRefs) {
      for (ManagedObjectReference planMoRef : planMoRefs) {
         try {
            pcResult.getProperty(planMoRef, RECOVERY_PLAN.INFO_.NAME);
         } catch (PcResult.PcResultException ex) {
            throw RestExceptionsFactory.getResourceNotFoundException(
                  L10N.localize("error.managedObject.notPartOfSystem", ex.moRef));
         }
      }
      return pcResult;
   }

   private Promise<RecoveryPlanInfo> createRecoveryPlanInfo(ManagedObjectReference planMoRef,
                                                            PcResult pcResult,
                                                            SitesNameProvider.SitesNamesResult sitesName,
                                                            Map<ManagedObjectReference, PlanUtil.RecoverySitePlanStateInfo> planStateByMoRef,
                                                            boolean connected) {
      ManagedObjectReference locationMoRef = pcResult.getProperty(planMoRef, "parentEntity");
      // The root folder gets a localized name. Any other folder uses its name property, fetched
      // through the parentEntity traversal.
      String locationName = PlanUtil.isRecoveryRootFolder(locationMoRef) ?
         SrmL10N.localize("recovery.rootFolder.name") : pcResult.getProperty(locationMoRef, "name");

      PlanUtil.RecoverySitePlanStateInfo planState = planStateByMoRef.get(planMoRef);
      // Connectivity feeds into the reported status, so the same plan state can produce different
      // statuses when the remote site is unreachable.
      PlanUtil.RecoveryStateProperties planStateProperties = PlanUtil.getPlanStateProperties(planState.stateInfo, connected);

      RecoveryPlanInfo planInfo = new RecoveryPlanInfo();
      planInfo.setId(VmodlTranslator.morefToString(planMoRef));
      planInfo.setName(pcResult.getProperty(planMoRef, RECOVERY_PLAN.INFO_.NAME));
      planInfo.setDescription(pcResult.getProperty(planMoRef, RECOVERY_PLAN.INFO_.DESCRIPTION));
      planInfo.setLocation(VmodlTranslator.morefToString(locationMoRef));
      planInfo.setLocationName(locationName);
      planInfo.setStatus(planStateProperties.planStatus);
      planInfo.setIsRunning(PlanUtil.isRecoveryPlanRunning(planState.stateInfo));

      // A plan with no protection groups keeps all site name and vCenter fields unset.
      if (planState.stateInfo.state != RecoveryPlan.RecoveryState.noProtectionGroups) {
         // If the recovery site is local, the local names fill the recovery fields and the remote
         // names fill the protected ones. The else branch is the mirror image.
         if (planState.isRecoverySiteLocal) {
            planInfo.setProtectedSiteName(sitesName.remoteSiteName);
            planInfo.setProtectedVcGuid(sitesName.remoteVcId);

            planInfo.setRecoverySiteName(sitesName.localSiteName);
            planInfo.setRecoveryVcGuid(sitesName.localVcId);
         } else {
            planInfo.setProtectedSiteName(sitesName.localSiteName);
            planInfo.setProtectedVcGuid(sitesName.localVcId);

            planInfo.setRecoverySiteName(sitesName.remoteSiteName);
            planInfo.setRecoveryVcGuid(sitesName.remoteVcId);
         }
      }

      // Non-running plans resolve at once. Running plans wait for progress, and the same mutated
      // planInfo is returned.
      if (!planInfo.isIsRunning()) {
         return Promises.resolve(planInfo);
      }
      return updateRunningPlanProgress(planInfo, planMoRef, pcResult).thenApply(unused -> planInfo);
   }

   /**
    * A task reference on the plan marks the initiating site. Its task info, when present, supplies
    * progress directly. Otherwise the peer plan's task is read with a second query. In both paths
    * progress stays unset when no task info is found.
    */
   private Promise<Void> updateRunningPlanProgress(RecoveryPlanInfo planInfo, ManagedObjectReference planMoRef,
                                                   PcResult pcResult) {
      ManagedObjectReference taskMoRef = pcResult.tryGetProperty(planMoRef, "task");
      if (taskMoRef != null) {
         // this is the initiating site view
         TaskInfo taskInfo = pcResult.tryGetProperty(taskMoRef, "info");
         if (taskInfo != null) {
            planInfo.setProgress(taskInfo.getProgress());
         }
         return Promises.resolve(null);
      } else {
         // this is the peer site view
         ManagedObjectReference peerPlanMoRef = pcResult.tryGetProperty(
              planMoRef,
              RECOVERY_PLAN.PEER_.PLAN);
         ObjectSpecBuilder builder = new ObjectSpecBuilder(peerPlanMoRef);
         builder.traverseTo("task");
         PropertyCollector.PropertySpec planPropertySpec =
              PCUtil.createPropertySpec(
                   "DrRecoveryRecoveryPlan",
                   new String[] {"task"});
         PropertyCollector.PropertySpec taskPropertySpec =
              PCUtil.createPropertySpec(
                   "DrRecoveryRecoveryTask",
                   new String[] {"info"});
         PropertyCollector.FilterSpec filterSpec =
              PCUtil.createFilterSpec(builder.build(), planPropertySpec, taskPropertySpec);
         // Progress is set only when both the peer task reference and its info are present. The
         // promise yields null because the change is made on planInfo.
         return PCUtil.retrieveProperties(_view, filterSpec).thenApply(peerPcResult -> {
            ManagedObjectReference peerTaskMoRef = peerPcResult.tryGetProperty(
                 peerPlanMoRef,
                 "task");
            if (peerTaskMoRef != null) {
               TaskInfo peerTaskInfo = peerPcResult.tryGetProperty(
                    peerTaskMoRef,
                    "info");
               if (peerTaskInfo != null) {
                  planInfo.setProgress(peerTaskInfo.getProgress());
               }
            }
            return null;
         });
      }
   }
}
