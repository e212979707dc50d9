/*
 * Turns a source object into RecoveryPlanInfo REST models, using a delegate provider that first
 * supplies the matching plan references. The references are grouped by server GUID. For each
 * server, three lookups run in parallel: a property-collector query for plan, task, folder,
 * peer-plan and site-name data, the plan state map from PlanUtil, and the remote-site connectivity
 * flag. When all three resolve, each plan of the group becomes one RecoveryPlanInfo. A running
 * plan may first need an extra query to read progress from its peer plan's task. The per-server
 * results are flattened into one collection.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.related;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.L10N;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.sites.providers.SitesNameProvider;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.srm.v2.utils.ConnectivityUtil;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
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
 * T is whatever the delegate accepts; the class needs only that the delegate yields plan
 * references, so the same conversion serves a whole site or an explicit list of plans.
 */
public class GenericRelatedPlansProvider<T> implements RelatedObjectsProvider<T, RecoveryPlanInfo> {
   private final SrmServersView _view;
   private final SrmPairSetup _pairSetup;
   /**
    * Decides which plans are converted; every reference it yields must resolve to an existing
    * plan, otherwise verifyExistingPlans fails the whole promise.
    */
   private final RelatedObjectsProvider<T, ManagedObjectReference> _delegateProvider;

   public GenericRelatedPlansProvider(SrmServersView view, SrmPairSetup pairSetup,
                                      RelatedObjectsProvider<T, ManagedObjectReference> delegateProvider) {
       _view = view;
       _pairSetup = pairSetup;
       _delegateProvider = delegateProvider;
   }

    @Override
    public Promise<Collection<RecoveryPlanInfo>> getRelatedObjects(T source) {

       // The delegate's promise must complete before any plan data is fetched, because the
       // grouping and queries below depend on the references it returns.
       return _delegateProvider.getRelatedObjects(source)
             .thenCompose(this::getRecoveryPlanInfos);
    }

    /**
     * Public so callers that already hold plan references can reuse the conversion; the result
     * holds one RecoveryPlanInfo per input reference.
     */
    public Promise<Collection<RecoveryPlanInfo>> getRecoveryPlanInfos(
          Collection<ManagedObjectReference> planMoRefs) {

       // An empty input resolves at once, so no server lookup or query is made.
       if (planMoRefs.isEmpty()) {
          return Promises.resolve(Collections.emptyList());
       }

       // Each group is queried against a single SRM server, whose reference is built from the
       // group's GUID; for example, three plans on server A and one on server B give two groups
       // and two sets of queries.
       Map<String, List<ManagedObjectReference>> planMoRefsByServerGuid = planMoRefs.stream()
             .collect(Collectors.groupingBy(ManagedObjectReference::getServerGuid));

       return Streams.from(planMoRefsByServerGuid.values())
             .flatMap(planMoRefsWithSameServer -> {
                // groupingBy never creates an empty list, so element 0 always exists, and all
                // elements of the list share the same server GUID.
                ManagedObjectReference srmMoRef =
                      ClientUtils.createSrmMoRef(planMoRefsWithSameServer.get(0).getServerGuid());

                // Existence is checked before site names are read from the same result, so a
                // missing plan fails the promise instead of producing a partial info object.
                Promise<Tuple2<PcResult, SitesNameProvider.SitesNamesResult>> pcResultPromise =
                      getPcResultPromise(planMoRefsWithSameServer, srmMoRef)
                          .thenApply(pcResult -> verifyExistingPlans(pcResult, planMoRefsWithSameServer))
                          .thenApply(pcResult -> new Tuple2(pcResult, SitesNameProvider.getResult(pcResult,
                                                                                                 _pairSetup)));

                Promise<Map<ManagedObjectReference, PlanUtil.RecoverySitePlanStateInfo>> planStateByMoRefPromise =
                      PlanUtil.getRecoverySitePlanStateInfo(new HashSet<>(planMoRefsWithSameServer), _view, false);

                // Connectivity is resolved through the SRM server of this group and later feeds
                // both the plan status and nothing else.
                Promise<Boolean> connectedStatusPromise = _view.getSrmBy(srmMoRef.getServerGuid())
                      .<Boolean>thenCompose(srmServer ->
                            ConnectivityUtil.isRemoteSiteConnected((SrmService) srmServer.service(), _view));

                // Promises.all waits for all three lookups; each plan of the group then yields its
                // own promise, which may still be pending while running-plan progress is fetched.
                return Promises.all(
                      pcResultPromise, planStateByMoRefPromise, connectedStatusPromise)
                      .toStream()
                      .flatMap(resultAccessor ->
                            Streams.from(planMoRefsWithSameServer)
                                  .flatMap(planMoRef ->
                                        createRecoveryPlanInfo(planMoRef,
                                                               resultAccessor.getResult(pcResultPromise).getFirst(),
                                                               resultAccessor.getResult(pcResultPromise).getSecond(),
                                                               resultAccessor.getResult(planStateByMoRefPromise),
                                                               resultAccessor.getResult(connectedStatusPromise))));
             })
             .collect();
    }

   /**
    * Builds one filter covering all plans of the group plus the site-name object, so a single
    * retrieval returns everything createRecoveryPlanInfo needs except peer-plan progress.
    */
   private Promise<PcResult> getPcResultPromise(List<ManagedObjectReference> planMoRefs,
                                                ManagedObjectReference srmMoRef) {
      List<PropertyCollector.ObjectSpec> planObjectSpecs = planMoRefs.stream()
            .map(planMoRef -> {
               // Traversing to the task and parent entity pulls the task's info and the folder's
               // name into the same result as the plan.
               ObjectSpecBuilder builder = new ObjectSpecBuilder(planMoRef);
               builder.traverseTo("task");
               builder.traverseTo("parentEntity");

               return builder.build();
            }).collect(Collectors.toList());

      PropertyCollector.ObjectSpec siteNamesObjectSpec = SitesNameProvider.getObjectSpecs(srmMoRef);

      List<PropertyCollector.ObjectSpec> objectSpecs = new ArrayList<>();
      objectSpecs.addAll(planObjectSpecs);
      objectSpecs.add(siteNamesObjectSpec);

      List<PropertyCollector.PropertySpec> siteNamesPropertySpecs = SitesNameProvider.getPropertySpecs();
      // The task and parentEntity properties must be requested here as well, because
      // createRecoveryPlanInfo and updateRunningPlanProgress read the references from the plan
      // before looking up the traversed objects.
      PropertyCollector.PropertySpec planPropertySpec = PCUtil.createPropertySpec("DrRecoveryRecoveryPlan", new String[] {
            RECOVERY_PLAN.INFO_.NAME,
            RECOVERY_PLAN.INFO_.DESCRIPTION,
            "task",
            "parentEntity",
            RECOVERY_PLAN.PEER_.PLAN
      });

      // Supplies the info property of the traversed task objects, from which progress is read.
      PropertyCollector.PropertySpec TaskPropertySpec = PCUtil.createPropertySpec(
            "DrRecoveryRecoveryTask", new String[] { "info" });

      // Supplies the folder name used as the plan's location name when the plan is not in the root
      // folder.
      PropertyCollector.PropertySpec folderPropertySpec = PCUtil.createPropertySpec(
            "DrFolder", new String[] {"name"});

      List<PropertyCollector.PropertySpec> propertySpecs = new ArrayList<>();
      propertySpecs.addAll(siteNamesPropertySpecs);
      propertySpecs.add(planPropertySpec);
      propertySpecs.add(TaskPropertySpec);
      propertySpecs.add(folderPropertySpec);

      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(
            objectSpecs, propertySpecs.toArray(new PropertyCollector.PropertySpec[0]));

      // missing objects are not reported here; verifyExistingPlans checks that every plan was found
      filterSpec.setReportMissingObjectsInResults(false);

      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec } );
   }

   /**
    * Probes the name property of each plan; getProperty throws PcResultException for a plan absent
    * from the result, which becomes a resource-not-found error naming the missing reference, and
    * the loop stops at the first such plan.
    */
   private PcResult verifyExistingPlans(PcResult pcResult, List<ManagedObjectReference> planMoRefs) {
      for (ManagedObjectReference planMoRef: planMoRefs) {
         try {
            pcResult.getProperty(planMoRef, RECOVERY_PLAN.INFO_.NAME);
         } catch (PcResult.PcResultException ex) {
            throw RestExceptionsFactory.getResourceNotFoundException(
                  L10N.localize("error.managedObject.notPartOfSystem", ex.moRef));
         }
      }

      return pcResult;
   }

   /**
    * Builds the info from the shared query result, the site names, the plan state and the
    * connectivity flag; the returned promise resolves with the same object, which may be filled in
    * further before it resolves.
    */
   private Promise<RecoveryPlanInfo> createRecoveryPlanInfo(ManagedObjectReference planMoRef,
                                                            PcResult pcResult,
                                                            SitesNameProvider.SitesNamesResult sitesName,
                                                            Map<ManagedObjectReference,
                                                                PlanUtil.RecoverySitePlanStateInfo> planStateByMoRef,
                                                            boolean connected) {

      ManagedObjectReference locationMoRef = (ManagedObjectReference) pcResult.getProperty(planMoRef, "parentEntity");

      // The recovery root folder gets a localized display name instead of a name read from the
      // query result.
      String locationName = PlanUtil.isRecoveryRootFolder(locationMoRef) ?
            SrmL10N.localize("recovery.rootFolder.name") : (String) pcResult.getProperty(locationMoRef, "name");

      PlanUtil.RecoverySitePlanStateInfo planState = planStateByMoRef.get(planMoRef);
      // The status depends on connectivity as well as the plan's own state, so the same plan can
      // report a different status when the remote site is unreachable.
      PlanUtil.RecoveryStateProperties planStateProperties = PlanUtil.getPlanStateProperties(planState.stateInfo,
                                                                                             connected);

      RecoveryPlanInfo planInfo = new RecoveryPlanInfo();
      planInfo.setId(VmodlTranslator.morefToString(planMoRef));
      planInfo.setName((String) pcResult.getProperty(planMoRef, RECOVERY_PLAN.INFO_.NAME));
      planInfo.setDescription((String) pcResult.getProperty(planMoRef, RECOVERY_PLAN.INFO_.DESCRIPTION));
      planInfo.setLocation(VmodlTranslator.morefToString(locationMoRef));
      planInfo.setLocationName(locationName);
      planInfo.setStatus(planStateProperties.planStatus);
      planInfo.setIsRunning(PlanUtil.isRecoveryPlanRunning(planState.stateInfo));

      // site names are only set when the plan has protection groups
      if (planState.stateInfo.state != RecoveryPlan.RecoveryState.noProtectionGroups) {
         // When the recovery site is local, the remote site is the protected side; otherwise the
         // roles are swapped, and the vCenter GUIDs follow the same assignment.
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

      // Plans that are not running resolve immediately and have no progress set.
      if (!planInfo.isIsRunning()) {
         return Promises.resolve(planInfo);
      }

      return updateRunningPlanProgress(planInfo, planMoRef, pcResult)
            .<RecoveryPlanInfo>thenApply(unused -> planInfo);
   }

   /**
    * Sets progress on planInfo in place; it prefers the local plan's task from the first query and
    * falls back to querying the peer plan's task when the local task reference is null.
    */
   private Promise<Void> updateRunningPlanProgress(RecoveryPlanInfo planInfo,
                                                   ManagedObjectReference planMoRef,
                                                   PcResult pcResult) {

      ManagedObjectReference taskMoRef = (ManagedObjectReference) pcResult.tryGetProperty(planMoRef,
                                                                                          "task");
      if (taskMoRef != null) {
         TaskInfo taskInfo= (TaskInfo) pcResult.tryGetProperty(taskMoRef, "info");
         if (taskInfo != null) {
            planInfo.setProgress(taskInfo.getProgress());
         }

         // Resolves even when the task info is null, in which case progress stays unset.
         return Promises.resolve(null);
      }

      // no local task, so the progress is read from the peer plan's task
      ManagedObjectReference peerPlanMoRef = (ManagedObjectReference) pcResult.tryGetProperty(planMoRef,
                                                                                              RECOVERY_PLAN.PEER_.PLAN);
      // The second query starts at the peer plan reference read from the first result and
      // traverses to its task so that the task info arrives in the same result.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(peerPlanMoRef);
      builder.traverseTo("task");
      PropertyCollector.PropertySpec planPropertySpec = PCUtil.createPropertySpec("DrRecoveryRecoveryPlan",
                                                                new String[] { "task" });

      PropertyCollector.PropertySpec taskPropertySpec = PCUtil.createPropertySpec("DrRecoveryRecoveryTask",
                                                                new String[] { "info" });
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(builder.build(),
                                                      new PropertyCollector.PropertySpec[] { planPropertySpec, taskPropertySpec });

      // Progress is copied only when the peer plan has a task with info; otherwise planInfo is
      // left unchanged and the promise still resolves.
      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec })
            .<Void>thenApply(peerPcResult -> {

               ManagedObjectReference peerTaskMoRef =
                     (ManagedObjectReference) peerPcResult.tryGetProperty(peerPlanMoRef,
                                                                          "task");
               if (peerTaskMoRef != null) {
                  TaskInfo peerTaskInfo = (TaskInfo) peerPcResult.tryGetProperty(peerTaskMoRef, "info");
                  if (peerTaskInfo != null) {
                     planInfo.setProgress(peerTaskInfo.getProgress());
                  }
               }

            return null;
         });
   }
}
