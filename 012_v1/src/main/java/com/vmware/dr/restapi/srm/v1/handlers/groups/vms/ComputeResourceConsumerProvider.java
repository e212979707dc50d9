/*
 * Builds deferred setters that fill a VmProtectionLocation with compute-resource data: each method
 * returns a Promise of a Consumer, and the caller applies the consumer to the location once the
 * promise resolves. getCommonConsumer sets whether the location is editable.
 * getSourceComputeResourceConsumer reads the production VM's runtime host and that host's name.
 * getTargetComputeResourceConsumer picks a target in this order: first the placeholder VM's host,
 * else the owner of a resource pool recommended by the inventory mapper, else nothing. It also
 * records whether that target came from an inventory mapping.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionLocation;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.function.Consumer;

public class ComputeResourceConsumerProvider {
   /**
    * No-op consumer returned when there is no production VM, so the caller can apply it without a
    * null check and the location keeps its defaults.
    */
   final static Consumer<VmProtectionLocation> EMPTY_CONSUMER = spec -> { };

   static Promise<Consumer<VmProtectionLocation>> getCommonConsumer(ManagedObjectReference placeholderVm) {
      return Promises.resolve(hostLocation -> {
         // A location is editable only while no placeholder VM exists; once a placeholder is
         // present, its host fixes the target.
         hostLocation.setEditable(placeholderVm == null);
      });
   }

   static Promise<Consumer<VmProtectionLocation>> getSourceComputeResourceConsumer(SrmServersView view, ManagedObjectReference productionVm) {
      if (productionVm == null) {
         return Promises.resolve(EMPTY_CONSUMER);
      }

      // Property errors go through the no-permission handler rather than failing the chain here.
      Promise<ManagedObjectReference> sourceHostPromise =
         PCUtil.tryRetrieveProperty(view, productionVm, VIRTUAL_MACHINE.RUNTIME_.HOST, PcResultErrorHandlers.checkNoPermissionError());
      // The lambda parameter is the host reference from the promise above, so the name lookup
      // starts only after the host is known.
      Promise<String> poolSourceNamePromise = sourceHostPromise.thenCompose(pool ->
            pool == null ? Promises.resolve(null) : ManagedObjectUtil.getName(view, pool));

      // Waits for both the host and its name, then captures them in a consumer that writes the
      // host's string form and display name.
      return sourceHostPromise.thenCombine(poolSourceNamePromise, (sourceHost, sourceName) -> {
         return poolLocation -> {
            poolLocation.setSource(VmodlTranslator.morefToString(sourceHost));
            poolLocation.setSourceName(sourceName);
         };
      });
   }

   static Promise<Consumer<VmProtectionLocation>> getTargetComputeResourceConsumer(
      SrmServersView view,
      ManagedObjectReference placeholderVm,
      InventoryMapper.MappingRecommendation recommendation) {

      // Starts resolved to null, so with no placeholder VM and no recommended pool both the target
      // and its name end up null.
      Promise<ManagedObjectReference> targetComputeResourcePromise = Promises.resolve(null);
      if (placeholderVm != null) {
         // use placeholder host if placeholder vm is present
         targetComputeResourcePromise =
               PCUtil.tryRetrieveProperty(view, placeholderVm, VIRTUAL_MACHINE.RUNTIME_.HOST,
                                          PcResultErrorHandlers.checkNoPermissionError());
      } else if (recommendation != null
            && recommendation.resourcePool != null) {
         // get owner parent of resource pool recommended by inventory mapper
         Promise<PcResult> ownerParentPromise = PCUtil.retrieveProperties(view, recommendation.resourcePool, new String[]{"owner", "parent"});
         // Fetches owner and parent in one property retrieval and compares them here.
         targetComputeResourcePromise  = ownerParentPromise.thenApply(pcResult -> {
            ManagedObjectReference owner = pcResult.tryGetProperty(recommendation.resourcePool, "owner", PcResultErrorHandlers.checkNoPermissionError());
            ManagedObjectReference parent = pcResult.tryGetProperty(recommendation.resourcePool, "parent", PcResultErrorHandlers.checkNoPermissionError());

            // only return owner if it's also the parent, not a rp that's part of a hierarchy.
            if (owner != null && ManagedObjectUtil.areEqual(owner, parent)) {
               // The owner counts as the target only when it is also the pool's direct parent. For
               // example, a pool nested inside another pool has a pool as parent, so this yields
               // null and no target is shown.
               return owner;
            } else {
               return null;
            }
         });
      }

      // Skips the name lookup for a null target, so the consumer receives a null name instead of a
      // failed lookup.
      Promise<String> targetNamePromise =
         targetComputeResourcePromise.thenCompose(computeResource ->
            computeResource == null ?
               Promises.resolve(null) :
               ManagedObjectUtil.getName(view, computeResource)
         );

      return targetComputeResourcePromise
             .thenCombine(targetNamePromise,
                          (target, targetName) -> {
         return computeResourceLocation -> {
            computeResourceLocation.setTarget(VmodlTranslator.morefToString(target));
            computeResourceLocation.setTargetName(targetName);

            // True whenever a recommended pool exists and a target resolved, even if that target
            // came from the placeholder VM's host rather than from the pool.
            computeResourceLocation.setIsInventoryMappedTarget(
                  recommendation != null
               && recommendation.resourcePool != null
               && target != null);

            // Depends only on the recommendation, so it can be true while the target is null, e.g.
            // when the recommended pool's owner differs from its parent.
            computeResourceLocation.setSourceHasInventoryMapping(
                 recommendation != null
              && recommendation.resourcePool != null);
         };
      });
   }
}
