package com.vmware.dr.client.shared.inventory.mappings;

import com.vmware.dr.client.shared.inventory.data.VcInventoryTreeData;
import com.vmware.dr.client.shared.inventory.util.VcInventoryUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.List;

/**
 * Builds an inventory tree of storage profiles that can be used to build storage profile
 * mappings. Storage profiles are only retrieved when the root is a Folder.
 */
public class StorageProfileMappingsVcInventoryTree extends MappingsVcInventoryTree<DrDataList> {

   /**
    * No filtered references are passed, so the base tree gets null for them.
    */
   StorageProfileMappingsVcInventoryTree(
         ManagedObjectReference rootMoRef, ServersView view) {
      super(rootMoRef, view, null);
   }

   @Override
   protected Promise<DrDataList> requestChildren() {
      // Any non-Folder root resolves at once to an empty list without a server call.
      return _rootMoRef.getType().equals("Folder") ?
            VcInventoryUtil.retrieveStorageProfiles(_rootMoRef, _view) :
            Promises.resolve(DrDataList.empty());
   }

   @Override
   protected List<VcInventoryTreeData> extractData(final DrDataList result) {
      // The single root node has an empty name and carries the retrieved list.
      return Collections.singletonList(createVcInventoryTreeData(_rootMoRef, "", result));
   }
}
