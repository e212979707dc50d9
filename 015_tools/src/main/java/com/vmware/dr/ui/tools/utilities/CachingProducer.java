package com.vmware.dr.ui.tools.utilities;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Produces the value of each of a fixed set of keys once, on first request, and keeps it.
 *
 * @param <K> the type of the keys.
 * @param <V> the type of the values.
 */
public abstract class CachingProducer<K, V> {
   /** Each known key, mapped to the instance given at construction. */
   private final Map<K, K> _keys = new HashMap<>();
   private final Map<K, V> _values = new ConcurrentHashMap<>();

   protected CachingProducer(Collection<? extends K> keys) {
      for (K key : keys) {
         _keys.put(key, key);
      }
   }

   /**
    * Produces the value of a key. The key passed is the instance given at construction that is
    * equal to the requested one.
    */
   protected abstract V produce(K key) throws Exception;

   /**
    * @return the value of the key, produced on the first request; null for an unknown key.
    * @throws Exception the exception of produce, in which case a later request tries again.
    */
   public V get(K key) throws Exception {
      final K known = _keys.get(key);
      if (known == null) {
         return null;
      }
      V value = _values.get(known);
      if (value == null) {
         synchronized (_values) {
            value = _values.get(known);
            if (value == null) {
               value = produce(known);
               if (value != null) {
                  _values.put(known, value);
               }
            }
         }
      }
      return value;
   }
}
