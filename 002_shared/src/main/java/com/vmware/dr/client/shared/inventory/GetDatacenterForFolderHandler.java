/*
 * Finds the datacenter that contains a given folder and returns its reference and name as
 * InventoryData. The folder reference is put in a one-element set and passed to the handler's
 * VcInventoryDataProvider, and the first entry of the result map decides the answer. Lookup errors
 * and an empty map become RuntimeExceptions with a localized message that names the folder. A null
 * entry instead resolves the promise with null, which stands for a root folder.
 */
package com.vmware.dr.client.shared.inventory;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.inventory.provider.VcInventoryDataProvider;
import com.vmware.dr.client.shared.inventory.provider.VcInventoryDataProvider.VcInventoryItemData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(MoRefData.class)
public class GetDatacenterForFolderHandler implements FreeRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(GetDatacenterForFolderHandler.class);

   /**
    * Created once per handler instance and reused for every call.
    */
   private final VcInventoryDataProvider _vcInventoryDataProvider = new VcInventoryDataProvider();

   @Override
   public Promise<InventoryData> handle(DrData input, FreeHandlerContext context) {
      final MoRefData folderRef = (MoRefData)input;

      Set<ManagedObjectReference> folderSet = new HashSet<>(1);
      folderSet.add(folderRef);

      LOGGER.debug("Getting datacenter for item: {}.", folderRef);

      // materialize lets the lambda below see a failure as data and add its own message.
      Promise<PromiseResult<Map<ManagedObjectReference, VcInventoryItemData>>> datacentersMapPromise =
            _vcInventoryDataProvider
                  .getDatacenters((VcServersView)context.view(), folderSet)
                  .materialize();

      return datacentersMapPromise
            .thenApply(datacentersMapResult -> {
               // our own error handling, to add our custom info as well
               if (datacentersMapResult.getError() != null) {
                  // The whole folder reference is passed as the message argument, so the text
                  // shows its string form.
                  String localizedMsg = SharedL10N.localize("datacenter.retrieval.generic.error", folderRef);
                  throw new RuntimeException(localizedMsg, datacentersMapResult.getError());
               }

               Map<ManagedObjectReference, VcInventoryItemData> dcMap = datacentersMapResult.getResult();

               // Empty map: the lookup succeeded but returned nothing. Throwing here keeps next()
               // from running on an empty iterator.
               if (dcMap.size() == 0) {
                  String localizedMsg = SharedL10N.localize("datacenter.retrieval.generic.error", folderRef);
                  throw new RuntimeException(localizedMsg);
               }

               // Only the first value counts, since a single folder was asked for.
               VcInventoryItemData inventoryItemData = dcMap.values().iterator().next();
               if (inventoryItemData == null) {
                  // if inventory data is null, this means that this is a root folder
                  LOGGER.debug("Inventory data is null for item: {}. This means that this is a root folder.",
                        folderRef);
                  // Callers get a resolved promise holding null rather than a failure, so they
                  // must handle null as "no datacenter".
                  return null;
               }

               // Only the reference and the name are copied into the result.
               InventoryData inventoryData = new InventoryData();
               inventoryData.setMoRef(new MoRefData(inventoryItemData.getRef()));
               inventoryData.setName(inventoryItemData.getName());

               return inventoryData;
            });
   }
}
