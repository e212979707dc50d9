package com.vmware.dr.client.shared.providers.inventory;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.List;
import java.util.Map;

/**
 * Defines a delegate for the inventory providers: moref types, moref which are roots for the tree,
 * how to get a localized error for the provider, etc. This delegate doesn't provide specifics about
 * what kind of tree will be processed or which data will be used. This is left to the delegates for
 * the objects of type InventoryTreePathDataProvider, FullInventoryDataProvider etc.
 */
public interface InventoryDelegateProvider {

   /**
    * The properties which must be retrieved from the PropertyCollector
    */
   PropertyCollector.PropertySpec[] getPropertySpecs();

   /**
    * Whether the moref is the root folder in the tree
    * @param moRef
    */
   boolean isRootFolder(ManagedObjectReference moRef);

   /**
    * The handler path which will be called to get a list of root folders
    */
   String getRootFolderHandlerPath();

   /**
    * Fills the inventory data items with the properties retrieved from the PropertyCollector
    * @param items
    * @param pcResult
    * @param view
    */
   Promise<Map<ManagedObjectReference, InventoryData>> fillInventoryDataFromPcResult(
         final Map<ManagedObjectReference, InventoryData> items, final PcResult pcResult,
         final ServersView view);

   /**
    * Gets the localized error message for errors in the tree
    * @param requestNode
    */
   String getLocalizedGenericErrorMessage(Object... requestNode);

   /**
    * Well-known moref type for the folders in the tree
    */
   String getFolderMorefType();

   /**
    * Gets the subclass object of type InventoryData for a given moref
    * @param moRef
    */
   InventoryData getDefaultInventoryData(final ManagedObjectReference moRef);

   /**
    * List of supported morefs. Specify an empty list if no filtering should be done.
    */
   List<String> getFilterTypes();
}
