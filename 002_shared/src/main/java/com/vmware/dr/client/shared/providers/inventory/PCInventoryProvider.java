package com.vmware.dr.client.shared.providers.inventory;

import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Each provider adds property and object specs to a query shared with other providers, then
 * extracts its own items from the shared result.
 */
public abstract class PCInventoryProvider<T extends InventoryData> {

   public abstract List<PropertyCollector.PropertySpec> getPropertySpec();
   /**
    * Receives the same morefs as every other provider; an empty list adds no specs.
    */
   public abstract List<PropertyCollector.ObjectSpec> getObjectSpec(final Collection<ManagedObjectReference> moRefs);

   /**
    * Returns the collector's data built from the morefs of the supported types in the PC result
    *
    * @param pcResult - Data from  PC
    * @param view
    * @return Stream object for getting  collectors data
    */
   public Stream<T> getResult(final PcResult pcResult, final ServersView view) {
      // Only morefs whose type is supported reach getResultInt, so each provider sees just its own
      // objects from the shared result.
      Collection<ManagedObjectReference> moRefs = pcResult.getMoRefs().stream()
            .filter(moref -> getSupportedMorefTypes().contains(moref.getType())).collect(Collectors.toList());

      return getResultInt(pcResult, moRefs, view);
   }

   /**
    * Supported  MoRef  types  by this collector
    */
   protected abstract Set<String> getSupportedMorefTypes();

   /**
    * Returns the collector's data for the given morefs
    *
    * @param pcResult - Data from  PC
    * @param moRefs - morefs of the supported types
    * @param view
    * @return Stream object for getting  collectors data
    */
   protected abstract Stream<T> getResultInt(final PcResult pcResult, final Collection<ManagedObjectReference> moRefs,
         final ServersView view);
}
