/*
 * Finds the recovery plans on one SRM server for a related-objects lookup. getRelatedObjects
 * asynchronously fetches the server's service content and takes its recovery manager reference.
 * getPlansFromSite then runs one property-collector query from that manager through its "plans"
 * property and returns the plan references it finds, or an empty list.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.related;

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

public class SiteRelatedPlanProvider
   implements RelatedObjectsProvider<SrmServer, ManagedObjectReference> {

   /**
    * View handed to the property-collector retrieval; the provider keeps no other state.
    */
   private final ServersView _view;

   public SiteRelatedPlanProvider(
         ServersView view
   ) {
      this._view = view;
   }

   @Override
   public Promise<Collection<ManagedObjectReference>> getRelatedObjects(
         SrmServer sourceEntity
   ) {
      // get the SrmService client
      SrmService srmService = (SrmService) sourceEntity.service();

      // The cast just above assumes the server's service is an SrmService; any other service type
      // fails with ClassCastException before any request is made.
      return srmService.getContent()
            .thenApply(ServiceInstanceContent::getRecoveryManager)
            .thenCompose(this::getPlansFromSite);
   }

   private Promise<Collection<ManagedObjectReference>> getPlansFromSite(
         ManagedObjectReference recoveryMgrMoRef
   ) {

      // build object spec
      ObjectSpecBuilder builder = new ObjectSpecBuilder(
            recoveryMgrMoRef,
            true
      );

      // Follows the recovery manager's "plans" property so the query reaches every plan object it
      // lists.
      builder.traverseTo("plans");

      PropertyCollector.PropertySpec planPropSpec = PCUtil.createPropertySpec(
            "DrRecoveryRecoveryPlan",
            new String[] { RECOVERY_PLAN.INFO_.NAME }
      );

      PropertyCollector.FilterSpec collectionFilter = PCUtil.createFilterSpec(
            builder.build(),
            new PropertyCollector.PropertySpec[] { planPropSpec }
      );

      return PCUtil.retrieveProperties(
            _view,
            new PropertyCollector.FilterSpec[] { collectionFilter }
      ).thenApply(pcPlanResult -> {
         // A null result or one with no references gives an empty list, so callers never receive
         // null.
         if (pcPlanResult == null || pcPlanResult.getMoRefs().isEmpty()) {
            return Collections.emptyList();
         }
         return pcPlanResult.getMoRefs();
      });
   }
}
