/*
 * vCenter inventory lookups shared by the srm v1 handlers: the VM folder of each datacenter, which
 * folder mappings use in place of a datacenter (the same lookup as the shared UI handlers'
 * VcInventoryUtil.retrieveDatacenterVmFolder, on this API's property collector utilities).
 */
package com.vmware.dr.restapi.srm.v1.handlers.shared.inventory.util;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Common vCenter Server inventory-specific functionality
 */
public class VcInventoryUtil {
   /**
    * Maps each datacenter to its vmFolder. An empty set resolves at once without calling the
    * property collector.
    */
   public static Promise<Map<ManagedObjectReference, ManagedObjectReference>> getDatacenterToVmFolder(
         ServersView view, Set<ManagedObjectReference> dcMoRefs) {
      if (dcMoRefs.isEmpty()) {
         return Promises.resolve(Collections.emptyMap());
      }

      return PCUtil.retrieveProperties(view, dcMoRefs, "vmFolder").thenApply(pcResult -> {
         Map<ManagedObjectReference, ManagedObjectReference> map = new HashMap<>();
         for (ManagedObjectReference moRef : pcResult.getMoRefs()) {
            map.put(moRef, pcResult.tryGetProperty(moRef, "vmFolder"));
         }
         return map;
      });
   }
}
