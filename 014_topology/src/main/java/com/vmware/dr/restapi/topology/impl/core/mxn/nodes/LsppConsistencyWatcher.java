/*
 * Tracks the set of LSPP services each supplier reports and detects when those sets stop agreeing.
 * tryAdd turns the reported services into Key values and, under _lock, checks them against
 * _serviceBySupplier and the union _allServices. A consistent set is recorded; an inconsistent one
 * counts as a change and makes tryAdd return false. remove drops a supplier's set and prunes the
 * union only when no other supplier holds an equal set.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.ui.tools.utilities.HashUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.Validate;

public class LsppConsistencyWatcher {
   

   /**
    * Wraps a service so that sets compare services only by getId() through HashUtils; the other
    * fields of LsppService take no part in equality.
    */
   private static final class Key {
      private final LsppService _lspp;
      private Integer           _hash;

      Key(LsppService lspp) {
         Validate.notNull(lspp, "lspp");
         _lspp = lspp;
      }

      @Override
      public int hashCode() {
         // The hash is computed on first use and then cached, so the service id must not change
         // while the Key is in a set.
         if (_hash == null) {
            _hash = HashUtils.getHashCode(_lspp.getId());
         }
         return _hash;
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         }
         if (obj == null) {
            return false;
         }
         if (!(obj instanceof Key)) {
            return false;
         }
         Key other = (Key) obj;
         return HashUtils.areEqual(_lspp.getId(), other._lspp.getId());
      }
   }
   
   public static interface LsppSupplier {
      URI getLsppUrl();
   }
   
   public static interface LsppConsistencyListener {
      void federationChanged(LsppConsistencyWatcher caller, URI newLsppUrl);
   }
   
   public static class LsppFederationChangedException extends Topology.TopologyException {
      private static final long serialVersionUID = 2652406711241397813L;

      public LsppFederationChangedException(URI lsppUrl) {
         super(L10N.localize("lcWatcher.federationChanged", lsppUrl));
      }
   }
   

   private final LsppConsistencyListener _listener;
   /**
    * Set to true by the first detected change and never reset, so later inconsistencies return
    * false without calling the listener again.
    */
   private final AtomicBoolean           _notified = new AtomicBoolean(false);

   public LsppConsistencyWatcher(LsppConsistencyListener listener) {
      _listener = listener;
   }
   
   private final Object                            _lock                = new Object();

   //
   // data guarded by the lock
   //
   private Map<LsppSupplier, Set<Key>> _serviceBySupplier = new HashMap<>();
   /**
    * Union of every Key in _serviceBySupplier, used to tell a wholly new set from one that
    * overlaps known services.
    */
   private Set<Key> _allServices = new HashSet<>();

   public boolean tryAdd(Set<LsppService> lsppFederation, LsppSupplier supplier) {
      Set<Key> federation = new HashSet<>();
      for (LsppService lspp : lsppFederation) {
         federation.add(new Key(lspp));
      }
      boolean changed = false;
      synchronized (_lock) {
         // First, check if the reported federation matches one already registered
         //
         Set<Key> current = _serviceBySupplier.get(supplier);
         // A supplier that is already registered must report exactly the same set again; a
         // different set is a change, and the stored set stays as it was.
         if (current != null) {
            // Already have entry registered for this SSO - check if federation
            // matches.
            //
            changed = !current.equals(federation);
         } else {
            // We have new federation - look if one of the LSPP services from
            // this federation is already
            // present with other federation.
            //
            Set<Key> temp = new HashSet<>(federation);
            // retainAll returns false when nothing was removed, meaning every reported service is
            // already known. Example: with {A,B} known, a report of {A,B} leaves temp unchanged
            // and enters this branch; a report of {A,C} shrinks temp to {A} and goes to the checks
            // below.
            if (!temp.retainAll(_allServices)) {
               // We seem have entries in already - verify if it's a fully
               // same federation
               //
               for (Set<Key> curFederation : _serviceBySupplier.values()) {
                  // If the sets are equal, another supplier already reported this federation. If
                  // temp is a strict subset (retainAll removes nothing) or partly overlaps (temp
                  // is non-empty afterwards), that is a change. A disjoint set leaves temp empty,
                  // so temp is rebuilt and the next set is tried.
                  if (temp.equals(curFederation)) {
                     //This federation is already registered for other provider
                     break;
                  }
                  if (!temp.retainAll(curFederation)) {
                     changed = true;
                     break;
                  }
                  if (!temp.isEmpty()) {
                     changed = true;
                     break;
                  }
                  temp = new HashSet<Key>(federation);
               }
               if (!changed) {
                  _serviceBySupplier.put(supplier, federation);
                  _allServices.addAll(federation);
               }
            } else if (temp.isEmpty()) {
               // None of the services is known yet
               _serviceBySupplier.put(supplier, federation);
               _allServices.addAll(federation);
            } else {
               // Some reported services are known and others are not, as with {A,B} known and
               // {A,C} reported, so the report overlaps an existing federation without matching
               // it.
               changed = true;
            }
         }
      }
      // The listener is called after _lock is released, and only by the first caller that sees a
      // change.
      if (changed) {
         if (_notified.compareAndSet(false, true)) {
            _listener.federationChanged(this, supplier.getLsppUrl());
         }
      }
      return !changed;
   }
   

   public void remove(LsppSupplier supplier) {
      synchronized (_lock) {
         Set<Key> removed = _serviceBySupplier.remove(supplier);
         if (removed != null) {
            // If any remaining supplier registered an equal set, the keys stay in _allServices;
            // otherwise all keys of the removed set leave the union.
            boolean uniq = true;
            for (Set<Key> curFedeartion : _serviceBySupplier.values()) {
               if (curFedeartion.equals(removed)) {
                  uniq = false;
                  break;
               }
            }
            if (uniq) {
               _allServices.removeAll(removed);
            }
         }
      }
   }
}
