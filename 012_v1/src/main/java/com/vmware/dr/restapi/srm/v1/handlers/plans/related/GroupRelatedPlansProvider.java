/*
 * Finds the recovery plans that contain a given protection group. It resolves the SRM server by
 * the group's server GUID and reads its recovery manager from the service content. It then queries
 * every plan's protection-group list and keeps the plans that list the group.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.related;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.Collection;
import java.util.Collections;

public class GroupRelatedPlansProvider implements RelatedObjectsProvider<ManagedObjectReference, ManagedObjectReference> {
   private final SrmServersView _view;

   public GroupRelatedPlansProvider(SrmServersView view) {
      _view = view;
   }

   @Override
   public Promise<Collection<ManagedObjectReference>> getRelatedObjects(ManagedObjectReference groupMoRef) {
      // Each step needs the one before it: the server gives the service, the service gives the
      // content, and the content names the recovery manager whose plans are queried.
      return _view.getSrmBy(groupMoRef.getServerGuid())
            .thenApply(Server::service)
            .thenCompose(Service::getContent)
            .thenApply(ServiceInstanceContent::getRecoveryManager)
            .thenCompose(srmRecoveryManagerMoRef -> getPlansFromGroup(groupMoRef, srmRecoveryManagerMoRef));
   }

   private Promise<Collection<ManagedObjectReference>> getPlansFromGroup(
         ManagedObjectReference groupMoRef, ManagedObjectReference srmRecoveryMgrMoRef) {

      ObjectSpecBuilder builder = new ObjectSpecBuilder(srmRecoveryMgrMoRef, true);
      // Traversing the plans property returns every plan known to that recovery manager, not only
      // those tied to the group.
      builder.traverseTo("plans");

      PropertyCollector.FilterSpec filter = PCUtil.createFilterSpec(
            builder.build(),
            new PropertyCollector.PropertySpec[]{
                  PCUtil.createPropertySpec(
                        "DrRecoveryRecoveryPlan",
                        new String[] { RECOVERY_PLAN.LOCAL_SETTINGS_.PROTECTION_GROUPS })
            });

      Promise<PcResult> plansPromise = PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] {filter} );

      return plansPromise.thenCompose(plansResult -> {
         // When the recovery manager reports no plans, the result is an empty list and no per-plan
         // work is done.
         if (plansResult.getMoRefs().isEmpty()) {
            return Promises.resolve(Collections.emptyList());
         }

         // keep only the plans that contain the given group
         return Streams.from(plansResult.getMoRefs())
               .flatMap(planMoRef -> {
                  ManagedObjectReference [] planGroupMoRefs = (ManagedObjectReference[])
                        plansResult.getProperty(planMoRef, RECOVERY_PLAN.LOCAL_SETTINGS_.PROTECTION_GROUPS);

                  // A plan is emitted once for each entry equal to the group, so a plan whose
                  // group list names the group twice appears twice, and a plan without it is
                  // dropped.
                  return Streams.just(planGroupMoRefs)
                        .filter(planGroupMoRef -> planGroupMoRef.equals(groupMoRef))
                        .map(unUsed -> planMoRef);
               })
               .collect();
      });
   }
}
