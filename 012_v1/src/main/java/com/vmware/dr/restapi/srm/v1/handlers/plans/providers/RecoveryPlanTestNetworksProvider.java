/*
 * Produces the REST test-network mappings for one recovery plan. It first asks PlanUtil which side
 * holds the plan's recovery site, then reads the matching local or remote test-network mapping
 * setting. Next it collects the distinct test networks, resolves their names in one batch, and
 * translates every mapping using that name map. Each step depends on the one before, so the calls
 * run strictly in sequence.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieves recovery plan test networks
 */
public class RecoveryPlanTestNetworksProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(RecoveryPlanTestNetworksProvider.class);

   private final ManagedObjectReference _planRef;

   private final SrmServersView _view;

   /**
    * Constructor of RecoveryPlanTestNetworksProvider
    *
    * @param planRef Recovery plan MoRef
    * @param view Servers view
    */
   public RecoveryPlanTestNetworksProvider(ManagedObjectReference planRef,
         SrmServersView view) {
      // Both arguments are checked here so that a null fails at construction and not later inside
      // an asynchronous chain.
      Validate.notNull(planRef, "planRef");
      Validate.notNull(view, "view");

      _planRef = planRef;
      _view = view;
   }

   public Promise<Collection<TestNetworkMapping>> getTestNetworkMappings() {
      // Only this plan is passed, and the plan state is read back from the returned map by the
      // same ref.
      Promise<Map<ManagedObjectReference, PlanUtil.RecoverySitePlanStateInfo>> planRefToStatePromise =
            PlanUtil.getRecoverySitePlanStateInfo(
            Collections.singleton(_planRef),
            _view,
            false);

      return planRefToStatePromise.thenCompose(planRefToState -> {
         PlanUtil.RecoverySitePlanStateInfo recoverySitePlanStateInfo = planRefToState.get(_planRef);
         boolean isRecoverySiteLocal =
               recoverySitePlanStateInfo.isRecoverySiteLocal;
         LOGGER.trace("Retrieving plan '{}' test network mappings. Recovery site is local {}", _planRef,
               isRecoverySiteLocal);

         return retrieveTestNetworkMappings(isRecoverySiteLocal)
               .thenCompose(testNetworkMappings -> {
                  // The array result is converted to a list, which is streamed twice below: once
                  // to collect network refs and once to build the model mappings.
                  List<com.vmware.vim.binding.dr.recovery.TestNetworkMapping> testNetworkMappingList =
                        MixedUtil.toList(testNetworkMappings);
                  // The Set removes duplicates, so a network shared by several mappings has its
                  // name requested only once. Example: three mappings that use two networks lead
                  // to two name lookups.
                  Set<ManagedObjectReference> testNetworkRefs = testNetworkMappingList
                        .stream()
                        .map(InventoryMapperBase.TestNetworkMapping::getTestNetwork)
                        .collect(Collectors.toSet());

                  LOGGER.trace("Found {} test networks.", testNetworkRefs.size());

                  Promise<Map<ManagedObjectReference, String>> testNetworkNamesPromise =
                        InventoryMappingUtil.retrieveNames(
                        _view,
                        testNetworkRefs);

                  // One model mapping is produced per mapping, in the same order. The names shared
                  // through morefToName are looked up inside the translator.
                  return testNetworkNamesPromise
                        .onSuccess(morefToName -> LOGGER.trace("Retrieved test network " +
                              "names"))
                        .thenApply(morefToName -> testNetworkMappingList.stream()
                              .map(testNetworkMapping -> VmodlTranslator.toModelTestNetworkMapping(
                                    testNetworkMapping,
                                    morefToName))
                              .collect(Collectors.toList()));
               });
      });
   }

   private Promise<com.vmware.vim.binding.dr.recovery.TestNetworkMapping[]> retrieveTestNetworkMappings(
         boolean isRecoverySiteLocal) {
      // A locally held recovery site reads the local settings, and otherwise the remote settings
      // are read. This matches the side chosen in getTestNetworkMappings.
      String requestedProperty = isRecoverySiteLocal
            ? RECOVERY_PLAN.LOCAL_SETTINGS_.TEST_NETWORK_MAPPINGS
            : RECOVERY_PLAN.REMOTE_SETTINGS_.TEST_NETWORK_MAPPINGS;

      return PCUtil.retrieveProperty(_view, _planRef, requestedProperty);
   }
}
