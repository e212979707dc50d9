/*
 * Resolves the children of a folder managed object by reading its childEntity property, then
 * running one PropertyCollector query that combines every child with the object and property specs
 * contributed by each PCInventoryProvider. Each provider then maps the shared PcResult to its own
 * InventoryData, and the merged streams are collected into a DrDataList. The provider array is
 * fixed at construction and is read in the same order by spec building and by result handling.
 */
package com.vmware.dr.client.shared.providers.inventory;

import com.vmware.dr.client.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Publisher;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Provides the children of a parent Folder managed object, collected by the given inventory providers.
 */
public class FolderRelatedChildrenProvider implements RelatedObjectsProvider<MoRefData, InventoryData> {

   private ServersView           _view;

   private PCInventoryProvider<InventoryData>[] _providers;

   public FolderRelatedChildrenProvider(ServersView view, PCInventoryProvider<InventoryData>[] providers) {
      super();

      // A null array is rejected because every later step iterates it; an empty array is accepted,
      // and the view is not checked.
      if (providers == null) {
         throw new IllegalArgumentException("No providers provided!");
      }

      _view = view;
      _providers = providers;
   }

   @Override
   public Promise<? extends Collection<InventoryData>> getRelatedObjects(final MoRefData source) {
      final Promise<ManagedObjectReference[]> childrenPromise = PCUtil.retrieveProperty(_view, source, "childEntity");

      return childrenPromise.thenCompose(children -> {
         // A folder with no children resolves at once to an empty list, so no PropertyCollector
         // call is made with zero object specs.
         if (children.length == 0) {
            return Promises.resolve(new DrDataList<>());
         }

        // The filter spec covers each child moref plus any extra object specs from the providers,
        // and asks for the union of all providers' property specs.
        final PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(
                        getObjectSpecs(Arrays.asList(children)), getFilterSpecs());

         final Promise<PcResult> childProvidersInfo = PCUtil.retrieveProperties(_view,
               new PropertyCollector.FilterSpec[]{ filterSpec });
         // Each provider keeps only the morefs of its own supported types from the same result;
         // collect turns the merged stream into one list, which is then copied into a DrDataList.
         return childProvidersInfo.thenCompose(pcResult -> {
            return handle(pcResult).<List<InventoryData>>collect();
         }).thenApply(items -> {
            DrDataList<InventoryData> result = new DrDataList<>();
            result.addAll(items);
            return result;
         });

      });
   }

   private Collection<PropertyCollector.ObjectSpec> getObjectSpecs(Collection<ManagedObjectReference> moRefs) {
      // One plain ObjectSpec per child comes first, and the providers' specs for the same morefs
      // are appended after it, in array order.
      Collection<PropertyCollector.ObjectSpec> objSpecs = moRefs
            .stream()
            .map(moref -> new ObjectSpecBuilder(moref).build())
            .collect(Collectors.toList());

      for (PCInventoryProvider<InventoryData> provider : _providers) {
         objSpecs.addAll(provider.getObjectSpec(moRefs));
      }

      return objSpecs;
   }

   private PropertyCollector.PropertySpec[] getFilterSpecs() {
      List<PropertyCollector.PropertySpec> propertySpecs = new ArrayList<PropertyCollector.PropertySpec>();
      // Concatenates every provider's property specs in array order into the array the filter spec
      // needs; duplicates across providers are kept as given.
      for (PCInventoryProvider<InventoryData> provider : _providers) {
         propertySpecs.addAll(provider.getPropertySpec());
      }

      return propertySpecs.toArray(
            new PropertyCollector.PropertySpec[propertySpecs.size()]);
   }

   private Stream<InventoryData> handle(PcResult pcResult) {
      // Starts from an empty stream and folds in each provider's publisher in turn, so with no
      // providers the result is empty.
      Stream<InventoryData> data = Streams.empty();
      for (PCInventoryProvider<InventoryData> provider : _providers) {
         data = data.merge(new Publisher[]{ provider.getResult(pcResult, _view) });
      }
      return data;
   }
}
