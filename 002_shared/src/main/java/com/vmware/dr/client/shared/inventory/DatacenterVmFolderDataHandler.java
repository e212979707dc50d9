/*
 * Looks up the VM folder of one datacenter. The input reference is put in a one-element set and
 * passed to VcInventoryUtil, and the first value of the returned map is the answer. A failed
 * lookup and an empty map both become a RuntimeException. Its localized message includes the
 * datacenter's value, so the failed promise says which datacenter caused it.
 */
package com.vmware.dr.client.shared.inventory;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.inventory.util.VcInventoryUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Retrieves the VM folder of the provided datacenter.
 * This takes care to add custom error handling,
 * which makes it easier to identify the cause of the problem.
 */
@DrInputType(MoRefData.class)
public class DatacenterVmFolderDataHandler implements FreeRequestHandler {

   @Override
   public Promise<MoRefData> handle(DrData input, FreeHandlerContext context) {
      // The input is added to a set of ManagedObjectReference below, so the cast requires a
      // MoRefData request.
      final MoRefData datacenterRef = (MoRefData) input;

      Set<ManagedObjectReference> dcSet = new HashSet<>(1);
      dcSet.add(datacenterRef);

      // materialize turns a failure into a result value, so the error can be wrapped with a
      // localized message inside thenApply instead of passing on unchanged.
      Promise<PromiseResult<Map<ManagedObjectReference, ManagedObjectReference>>> vmFolderMapPromise = VcInventoryUtil
            .retrieveDatacenterVmFolder((VcServersView)context.view(), dcSet)
            .materialize();

      return vmFolderMapPromise
            .thenApply(vmFolderMapResult -> {
               if (vmFolderMapResult.getError() != null) {
                  String localizedMsg = SharedL10N.localize("datacenter.vmfolder.generic.error",
                        datacenterRef.getValue());
                  // The lookup's error is kept as the cause beneath the localized message.
                  throw new RuntimeException(localizedMsg, vmFolderMapResult.getError());
               }

               final Map<ManagedObjectReference, ManagedObjectReference> vmFolderMap =
                     vmFolderMapResult.getResult();

               // An empty map means the lookup succeeded but found no folder. Failing here keeps
               // the next step from calling next() on an empty iterator.
               if (vmFolderMap.size() == 0) {
                  String localizedMsg = SharedL10N.localize("datacenter.vmfolder.generic.error",
                        datacenterRef.getValue());
                  throw new RuntimeException(localizedMsg);
               }

               // Only the first value is used, since the request held a single datacenter.
               return new MoRefData(vmFolderMap.values().iterator().next());
            });
   }
}
