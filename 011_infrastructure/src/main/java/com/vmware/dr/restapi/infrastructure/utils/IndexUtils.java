/*
 * Groups values into lists by a key, keeping the values' order within each list; used to split
 * managed object references and specs by the server they belong to.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexUtils {

   /**
    * Gives the key a value is grouped under.
    */
   public interface Indexer<K, V> {
      K getKey(V value);
   }

   public static <K, V> Map<K, List<V>> indexBy(Collection<? extends V> values,
         Indexer<K, V> indexer) {
      Map<K, List<V>> result = new LinkedHashMap<>();
      for (V value : values) {
         result.computeIfAbsent(indexer.getKey(value), k -> new ArrayList<>()).add(value);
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
