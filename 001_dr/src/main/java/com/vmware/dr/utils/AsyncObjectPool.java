/*
 * Hands out a fixed set of objects asynchronously. acquire returns a promise that completes at
 * once with a free object, or later when release hands one over. Free objects sit in a lock-free
 * slot array and waiting promises sit in a concurrent queue. Both acquire and release re-check the
 * other side after they publish, so a freed object and a waiting request never miss each other.
 */
package com.vmware.dr.utils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.Validate;

public final class AsyncObjectPool<T> {

    private final class Objects {

        final AtomicReferenceArray<T> _holder;

        Objects(Collection<T> objects) {
            Validate.notEmpty(objects);

            @SuppressWarnings("unchecked")
            T[] arr = (T[]) Array.newInstance(objects.iterator().next().getClass(), objects.size());
            objects.toArray(arr);
            _holder = new AtomicReferenceArray<T>(arr);
        }
        T get() {
            T toReturn = null;
            for (int i = 0; i < _holder.length() && (toReturn = _holder.getAndSet(i, null)) == null; i++);
            return toReturn;
        }

        void put(T obj) {
            int i = 0;
            // Assumes a free slot exists, which holds when only objects from this pool are
            // released; otherwise the loop keeps circling the slots.
            while (!_holder.compareAndSet(i, null, obj)) {
                if (++i == _holder.length()) {
                    i = 0;
                }
            }
        }
    }

    private final Objects _objects;
    private final ConcurrentLinkedQueue<PromiseImpl<T>> _requests = new ConcurrentLinkedQueue<PromiseImpl<T>>();

    public AsyncObjectPool(Collection<T> objects) {
        _objects = new Objects(objects);
    }
    
    public Promise<T> acquire() {
        return acquire(new PromiseImpl<T>());
    }

    public void release(T obj) {
        PromiseImpl<T> req = _requests.poll();
        if (req != null) {
            req.setResult(obj);
            return;
        }

        _objects.put(obj);

        req = _requests.poll();
        if (req != null) {
            acquire(req);
        }
    }

    private Promise<T> acquire(PromiseImpl<T> req) {
        T obj = _objects.get();
        if (obj != null) {
            req.setResult(obj);
            return req;
        }

        _requests.add(req);

        obj = _objects.get();
        if (obj == null) {
            return req;
        }

        // If release has already polled this request, release will complete it, so the object goes
        // back through release instead.
        if (_requests.remove(req)) {
            req.setResult(obj);
            return req;
        }

        release(obj);
        return req;
    }
}
