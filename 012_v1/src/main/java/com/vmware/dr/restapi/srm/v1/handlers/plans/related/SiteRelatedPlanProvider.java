/*
 * Lists the references of every recovery plan known to one SRM server. It reads the recovery
 * manager from the server's service content, then runs a single property-collector query that
 * traverses that manager's plans.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.related;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.Collection;
import java.util.Collections;

public class SiteRelatedPlanProvider implements RelatedObjectsProvider<SrmServer, ManagedObjectReference> {
   private final ServersView _view;

   public SiteRelatedPlanProvider(ServersView view) {
      _view = view;
   }

   @Override
   public Promise<Collection<ManagedObjectReference>> getRelatedObjects(SrmServer source) {
      // The service is cast to SrmService to reach the content that holds the recovery manager
      // reference.
      return ((SrmService) source.service()).getContent()
            .thenApply(ServiceInstanceContent::getRecoveryManager)
            .thenCompose(this::getPlansFromSite);
   }

   private Promise<Collection<ManagedObjectReference>> getPlansFromSite(ManagedObjectReference recoveryMgrMoRef) {
      ObjectSpecBuilder builder = new ObjectSpecBuilder(recoveryMgrMoRef, true);
      builder.traverseTo("plans");

      // Only the plan name is requested, yet only the references of the result are returned.
      PropertyCollector.FilterSpec filter = PCUtil.createFilterSpec(
            builder.build(),
            new PropertyCollector.PropertySpec[] {
                  PCUtil.createPropertySpec("DrRecoveryRecoveryPlan",
                                            new String[] { RECOVERY_PLAN.INFO_.NAME }) });

      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filter } )
            .thenApply(pcPlanResult -> {
               // A null result and a result without plans both yield an empty list, so callers
               // never receive null.
               if (pcPlanResult == null || pcPlanResult.getMoRefs().isEmpty()) {
                  return Collections.<ManagedObjectReference>emptyList();
               }

               return pcPlanResult.getMoRefs();
            });
   }
}
