/*
 * Builds, asynchronously, Consumers that fill the source and target resource pool fields of a
 * VmProtectionLocation. Each method resolves object references through property retrieval on the
 * servers view, picks either a pool or its parent, looks up that object's name, and then combines
 * reference and name into a Consumer that writes them only when it is later applied. The methods
 * share no state, so their promises can be resolved in any order and applied to the same location
 * object. EMPTY_CONSUMER is used when no production VM or source pool is known, so those fields
 * are left unset.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.srm.v2.models.VmProtectionLocation;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.function.Consumer;

public class ResourcePoolLocationConsumerProvider {
    /**
     * No-op consumer used when there is nothing to report, so applying it leaves the location
     * object untouched.
     */
    static final Consumer<VmProtectionLocation> EMPTY_CONSUMER = spec -> {
    };

    /**
     * Common fields which are no matter configure or reconfigure protection
     */
    static Promise<Consumer<VmProtectionLocation>> getCommonConsumer(ManagedObjectReference placeholderVm, InventoryMapper.MappingRecommendation recommendation) {
        return Promises.resolve((Consumer<VmProtectionLocation>) (poolLocation) -> {
            // The location is editable only while placeholderVm is null.
            poolLocation.setEditable(placeholderVm == null);
            // A null recommendation, or one without a resource pool, gives false here instead of a
            // NullPointerException.
            poolLocation.setSourceHasInventoryMapping(recommendation != null && recommendation.resourcePool != null);
        });
    }

    static Promise<Consumer<VmProtectionLocation>> getSourceResourcePoolConsumer(SrmServersView view, ManagedObjectReference productionVm) {
        // Without a production VM there is nothing to read, so the empty consumer resolves at once
        // with no server call.
        if (productionVm == null) {
            return Promises.resolve(EMPTY_CONSUMER);
        }

        Promise<ManagedObjectReference> poolSourcePromise =
                PCUtil.tryRetrieveProperty(view, productionVm, "resourcePool", PcResultErrorHandlers.checkNoPermissionError());
        return poolSourcePromise
                .thenCompose((pool) -> {
                    // A VM whose resourcePool property comes back null also yields the empty
                    // consumer, so source and sourceName stay unset.
                    if (pool == null) {
                        return Promises.resolve(EMPTY_CONSUMER);
                    }
                    Promise<ManagedObjectReference> parentPromise = PCUtil.tryRetrieveProperty(view, pool, "parent", PcResultErrorHandlers.checkNoPermissionError());
                    // The parent is reported instead of the pool only when it exists, its type
                    // differs from the pool's type, and the pool is not a VirtualApp. So a pool
                    // nested in a parent of the same type, or any VirtualApp, reports itself.
                    Promise<ManagedObjectReference> poolSourceWithFixPromise = parentPromise.thenApply((parent) -> {
                        if (parent != null
                                && !parent.getType().equals(pool.getType())
                                && !"VirtualApp".equals(pool.getType())) {
                            return parent;
                        }
                        return pool;
                    });
                    // The name is looked up for whichever object was chosen above, so source and
                    // sourceName always describe the same object.
                    Promise<String> poolSourceNamePromise = poolSourceWithFixPromise
                            .thenCompose((poolSource) -> ManagedObjectUtil.getName(view, poolSource));
                    // thenCombine waits for both the chosen reference and its name. Despite its
                    // name, sourceFolder is the pool-or-parent chosen above.
                    return poolSourceWithFixPromise.thenCombine(poolSourceNamePromise, (sourceFolder, sourceName) ->
                            (poolLocation) -> {
                                poolLocation.setSource(VmodlTranslator.morefToString(sourceFolder));
                                poolLocation.setSourceName(sourceName);
                            });
                });
    }

    static Promise<Consumer<VmProtectionLocation>> getTargetResourcePoolConsumer(SrmServersView view, ManagedObjectReference placeholderVm, InventoryMapper.MappingRecommendation recommendation) {
        // Stays null when there is neither a placeholder VM nor a recommendation. The target and
        // targetName are then written as null values.
        Promise<ManagedObjectReference> targetPoolPromise = Promises.resolve(null);
        // A placeholder VM's own pool takes precedence over the recommended pool. The
        // recommendation is used only when no placeholder exists.
        if (placeholderVm != null) {
            targetPoolPromise = PCUtil.tryRetrieveProperty(view, placeholderVm, "resourcePool", PcResultErrorHandlers.checkNoPermissionError());
        } else if (recommendation != null) {
            targetPoolPromise = Promises.resolve(recommendation.resourcePool);
        }
        return targetPoolPromise
                .thenCompose((poolRef) -> {
                    Promise<ManagedObjectReference> targetPoolWithFixPromise = Promises.resolve(null);
                    if (poolRef != null) {
                        targetPoolWithFixPromise = Promises.resolve(poolRef);
                        // A VirtualApp is kept as it is and its parent is never queried. Any other
                        // pool is swapped for its parent only when the parent's type differs,
                        // matching the rule used for the source pool.
                        if (!poolRef.getType().equals("VirtualApp")) {
                            targetPoolWithFixPromise =
                                    PCUtil.<ManagedObjectReference>tryRetrieveProperty(view, poolRef, "parent", PcResultErrorHandlers.checkNoPermissionError())
                                        .thenApply((poolParent) -> {
                                            if (poolParent != null
                                                    && !poolParent.getType().equals(poolRef.getType())) {
                                                return poolParent;
                                            }
                                            return poolRef;
                                        });
                        }
                    }

                    // A null target resolves to a null name without a server lookup.
                    Promise<String> targetNamePromise = targetPoolWithFixPromise.thenCompose((resourcePool) ->
                            resourcePool == null ? Promises.resolve(null) : ManagedObjectUtil.getName(view, resourcePool));
                    return targetPoolWithFixPromise.thenCombine(targetNamePromise, (target, targetName) -> (resourcePool) -> {
                        resourcePool.setTarget(VmodlTranslator.morefToString(target));
                        resourcePool.setTargetName(targetName);
                        // Even when the target came from the placeholder VM, this flag depends on
                        // the recommendation having a pool and a target being resolved.
                        resourcePool.setIsInventoryMappedTarget(
                                recommendation != null // recommendation might not exist when missing inventory mapping
                                        && recommendation.resourcePool != null
                                        && target != null);
                    });
                });
    }
}
