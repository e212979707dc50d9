package com.vmware.dr.client.shared.providers.inventory;

import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;

/**
 * Adds the spec builder that defines the single tree path query to the shared delegate contract.
 */
public interface InventoryTreePathDelegateProvider extends InventoryDelegateProvider {

   /**
    * Gets the ObjectSpecBuilder for retrieving the tree path data
    * @param requestNode
    */
   ObjectSpecBuilder getSpecBuilder(final MoRefData requestNode);

}
