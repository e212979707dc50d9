/*
 * Kinds of inventory mapping: networks, test networks, resource pools, folders, storage profiles.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings;

public enum InventoryMappingType {
   NETWORK,
   TEST_NETWORK,
   RESOURCE_POOL,
   FOLDER,
   STORAGE_PROFILE
}
