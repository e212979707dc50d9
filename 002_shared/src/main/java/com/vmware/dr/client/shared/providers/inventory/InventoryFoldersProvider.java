/*
 * Supplies the PropertyCollector part for DrFolder morefs. It asks for their name property and,
 * after the base class keeps only DrFolder morefs from a result, turns each one into a
 * FolderInventoryData with its moref and name. It contributes no extra object specs, so it only
 * sees folders that some other spec already selects.
 */
package com.vmware.dr.client.shared.providers.inventory;

import com.vmware.dr.client.shared.data.FolderInventoryData;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InventoryFoldersProvider extends PCInventoryProvider<FolderInventoryData> {

   @Override
   protected Set<String> getSupportedMorefTypes() {
      // A new set is built on each call, and the base class calls this once for every moref it
      // filters.
      return new HashSet<>(Collections.singletonList("DrFolder"));
   }

   @Override
   public List<PropertyCollector.ObjectSpec> getObjectSpec(Collection<ManagedObjectReference> moRefs) {
      // No additional object specs are needed for folders
      return Collections.emptyList();
   }

   @Override
   public List<PropertyCollector.PropertySpec> getPropertySpec() {
      return Collections.singletonList(PCUtil.createPropertySpec(
            "DrFolder", new String[] { "name" }));
   }

   @Override
   protected Stream<FolderInventoryData> getResultInt(PcResult pcResult, Collection<ManagedObjectReference> moRefs, ServersView view) {
      // A null result or an empty list of DrFolder morefs yields an empty stream.
      if (pcResult == null || moRefs.isEmpty()) {
         return Streams.empty();
      }

      List<FolderInventoryData> result = new ArrayList<>();
      // Items are emitted in the order of the given morefs, each with only its moref and name set
      // and no children.
      for (ManagedObjectReference ref : moRefs) {
         FolderInventoryData folderData = new FolderInventoryData();
         folderData.setMoRef(new MoRefData(ref));
         folderData.setName((String)pcResult.getProperty(ref, "name"));
         result.add(folderData);
      }

      return Streams.from(result);
   }
}
