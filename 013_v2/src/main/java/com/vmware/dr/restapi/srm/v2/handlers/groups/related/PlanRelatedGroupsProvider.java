/*
 * Resolves a recovery plan MoRef to the MoRefs of the protection groups that plan holds, via one
 * property-collector query, and serves as a delegate for GenericRelatedGroupsProvider.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.related;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.Collection;
import java.util.Collections;

/**
 * Gets the list of protection groups that are associated with specified recovery plan.
 *
 * Implements a provider that takes a recovery plan MoRef as input and as a result gets
 * the protection group MoRefs that are related to the plan.
 */
public class PlanRelatedGroupsProvider implements RelatedObjectsProvider<ManagedObjectReference, ManagedObjectReference> {

   /**
    * The view the protection-groups query is run against.
    */
   private final SrmServersView _view;

   /**
    * @param view the view we can use for getting related objects and status of the site
    */
   public PlanRelatedGroupsProvider(SrmServersView view) {
      _view = view;
   }

   @Override
   public Promise<Collection<ManagedObjectReference>> getRelatedObjects(final ManagedObjectReference planMoRef) {
      return getGroupsForPlan(planMoRef);
   }

   /**
    * Traverses the plan's protection-groups setting and requests no properties, so the query only
    * serves to list the group MoRefs reached from the plan.
    */
   private Promise<Collection<ManagedObjectReference>> getGroupsForPlan(final ManagedObjectReference planRef) {
      ObjectSpecBuilder builder = new ObjectSpecBuilder(planRef, true);
      builder.traverseTo(RECOVERY_PLAN.LOCAL_SETTINGS_.PROTECTION_GROUPS);
      PropertyCollector.FilterSpec filter =
            PCUtil.createFilterSpec(builder.build(),
                  new PropertyCollector.PropertySpec[] {
                        PCUtil.createPropertySpec("DrReplicationProtectionGroup", new String[0])
                  }
            );
      return PCUtil
            .retrieveProperties(_view, new PropertyCollector.FilterSpec[] {filter})
            .thenCompose(groupsPcResult -> {
               // A null or empty result becomes an empty list, so callers never receive null;
               // GenericRelatedGroupsProvider then returns without querying further.
               if (groupsPcResult == null || groupsPcResult.getMoRefs().isEmpty()) {
                  return Promises.resolve(Collections.emptyList());
               }
               return Promises.resolve(groupsPcResult.getMoRefs());
            });
   }

}
