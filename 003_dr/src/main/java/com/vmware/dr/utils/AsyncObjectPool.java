package com.vmware.dr.utils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.Validate;

// Class designed for objects with long allocation time or when it cost
// a lot to create objects. Once objects are allocated, all the operation with pool
// are lock-free.
public final class AsyncObjectPool<T> {

   private final class Objects {

      final AtomicReferenceArray<T> _holder;

      Objects(Collection<T> objects) {
         Validate.notEmpty(objects);
         // The array type is the first object's runtime class, so every object must be assignable
         // to it or toArray throws. An empty or null collection is rejected by Validate.notEmpty.
         T[] arr = (T[])Array.newInstance(objects.iterator().next().getClass(), objects.size());
         objects.toArray(arr);
         _holder = new AtomicReferenceArray<>(arr);
      }

      T get() {
         T toReturn = null;
         for (int i = 0; i < _holder.length(); i++) {
            // getAndSet empties the slot as it reads it, so two threads never get the same object.
            // The result is null when all slots are empty.
            if ((toReturn = _holder.getAndSet(i, null)) != null) {
               break;
            }
         }
         return toReturn;
      }

      void put(T obj) {
         int i = 0;
         // Scans from slot 0 and claims the first empty slot with a CAS, so a concurrent put
         // cannot overwrite the object.
         while (!_holder.compareAndSet(i, null, obj)) {
            i++;
            // If all array is occupied there is something wrong with "token" logic. Let's waste
            // CPU resource but do no harm.
            if (i == _holder.length()) {
               i = 0;
            }
         }
      }
   }

   private final Objects _objects;
   private final ConcurrentLinkedQueue<PromiseImpl<T>> _requests = new ConcurrentLinkedQueue<>();

   public AsyncObjectPool(Collection<T> objects) {
      _objects = new Objects(objects);
   }

   /**
    * Acquire the corresponding objects from the pool. Promise will be resolved in case obtaining the object succeeded.
    * The object can be associated with other subsystem and then released by {@link #release(Object) }
    */
   public Promise<T> acquire() {
      return acquire(new PromiseImpl<T>());
   }

   /**
    * Release the object back to pool. Has to be called by consumer of {@link #acquire()}.
    */
   public void release(T obj) {

      // first let's check if there any requests in the queue and fulfill them first
      PromiseImpl<T> req = _requests.poll();
      if (req != null) {
         req.setResult(obj);
         return;
      }

      _objects.put(obj);
      // Validate: is it possible that in this moment other thread will take this object
      // and fulfill the request in _requests

      // check if new request came on time
      req = _requests.poll();
      if (req != null) {
         // Re-running acquire gives the late request the object just put back, or any other free
         // one.
         acquire(req);
      }
   }

   private Promise<T> acquire(PromiseImpl<T> req) {
      T obj = null;
      if ((obj = _objects.get()) != null) {
         req.setResult(obj);
         return req;
      } else {
         // The request is queued before the second get, so an object released between the failed
         // get and this add is not left idle while the request waits.
         _requests.add(req);
         if ((obj = _objects.get()) == null) {
            return req;
         } else {
            // check if promise not owned by someone else
            if (_requests.remove(req)) {
               req.setResult(obj);
            } else {
               // A failed remove means a release already took this request and will resolve it, so
               // the object taken here goes back through release.
               release(obj);
            }
            return req;
         }
      }

   }
}
