package com.vmware.dr.client.shared.data.mappings;

/**
 * Type of the inventory mapping
 */
public enum InventoryMappingType {
   /**
    * Inventory mapping of network to network
    */
   Network,
   /**
    * Inventory mapping of test networks
    */
   TestNetwork,
   /**
    * Inventory mapping of resource pools to resource pools
    */
   ResourcePool,
   /**
    * Inventory mapping of folders to folders
    */
   Folder,
   /**
    * Inventory mapping of storage profiles to storage profiles
    */
   StorageProfile
}
