/*
 * Groups values into lists by a key, keeping the values' order within each list; PCUtil splits
 * managed object references and specs by server and by type with it.
 */
package com.vmware.dr.utils;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class IndexUtils {

   public static <K, V> Map<K, List<V>> indexBy(Collection<? extends V> values,
         Function<? super V, K> indexer) {
      Map<K, List<V>> result = new LinkedHashMap<>();
      for (V value : values) {
         result.computeIfAbsent(indexer.apply(value), k -> new ArrayList<>()).add(value);
      }
      return result;
   }

   /**
    * Groups references by their server GUID.
    */
   public static Map<String, List<ManagedObjectReference>> indexByGuid(
         Collection<ManagedObjectReference> moRefs) {
      return indexBy(moRefs, ManagedObjectReference::getServerGuid);
   }
}
