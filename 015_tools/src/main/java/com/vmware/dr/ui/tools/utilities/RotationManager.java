package com.vmware.dr.ui.tools.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rotates over a fixed set of equivalent services. Each {@link Rotation} tries them in turn,
 * starting with the one that last answered, so that later rotations keep using a service that
 * works.
 *
 * @param <T> the type of the services.
 */
public class RotationManager<T> {
   /**
    * One pass over the services, starting with the manager's current one.
    *
    * @param <T> the type of the services.
    */
   public static final class Rotation<T> {
      private final RotationManager<T> _manager;
      private final int _start;
      /** How many services this rotation has moved past; guarded by this. */
      private int _offset;

      private Rotation(RotationManager<T> manager, int start) {
         _manager = manager;
         _start = start;
      }

      /**
       * @return the service to try now.
       */
      public synchronized T getCurrent() {
         return _manager.at(_start + _offset);
      }

      /**
       * @return the service after the current one, or null if the current one is the last of
       *         this rotation.
       */
      public synchronized T peekNext() {
         return _offset + 1 < _manager._items.size() ? _manager.at(_start + _offset + 1) : null;
      }

      private synchronized boolean shift(int count) {
         if (_offset + count >= _manager._items.size()) {
            return false;
         }
         _offset += count;
         _manager._current.set((_start + _offset) % _manager._items.size());
         return true;
      }
   }

   private final List<T> _items;
   private final AtomicInteger _current = new AtomicInteger(0);

   public RotationManager(Collection<? extends T> items) {
      if (items == null || items.isEmpty()) {
         throw new IllegalArgumentException("items");
      }
      _items = Collections.unmodifiableList(new ArrayList<>(items));
   }

   /**
    * @return a rotation that starts with the current service.
    */
   public Rotation<T> create() {
      return new Rotation<>(this, _current.get());
   }

   /**
    * Moves the rotation count services on, if it has that many services left, and makes the new
    * current service the one later rotations start with.
    *
    * @return true if the rotation moved, false if it has tried all its services.
    */
   public static <T> boolean shift(Rotation<T> rotation, int count) {
      return rotation.shift(count);
   }

   private T at(int index) {
      return _items.get(index % _items.size());
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof RotationManager)) {
         return false;
      }
      // Managers of the same services are equal whatever their order.
      final RotationManager<?> other = (RotationManager<?>) obj;
      return _items.size() == other._items.size() && _items.containsAll(other._items);
   }

   @Override
   public int hashCode() {
      int hash = 0;
      for (T item : _items) {
         hash += item == null ? 0 : item.hashCode();
      }
      return hash;
   }

   @Override
   public String toString() {
      return "RotationManager" + _items;
   }
}
