/*
 * Lends out eight VmomiService instances, created together the first time the pool is needed, for
 * one asynchronous call at a time. execute borrows a service, binds the caller's session id when
 * one is given, runs the consumer, and gives the service back once the consumer's promise settles
 * or once the consumer throws.
 */
package com.vmware.dr.vmomi.configservice;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.utils.AsyncObjectPool;

import java.util.ArrayList;
import java.util.function.Function;

import org.apache.commons.lang.StringUtils;

public class VmomiServicePool {
    /**
     * Each pooled service owns its own client, so this is also the number of clients held open.
     */
    private static final int POOL_SIZE = 8;
    private static final ExecuteOnceOpWrapper<AsyncObjectPool<VmomiService>> POOL_WRAPPER =
            new ExecuteOnceOpWrapper<>(VmomiServicePool::createPool);

    private static AsyncObjectPool<VmomiService> createPool() {
        ArrayList<VmomiService> services = new ArrayList<>(POOL_SIZE);
        for(int i = 0; i < POOL_SIZE; ++i) {
            services.add(new VmomiService());
        }

        return new AsyncObjectPool<>(services);
    }

    private static Promise<VmomiService> acquireService(String sessionId) {
        // If building the pool failed, for example because a VmomiService constructor threw, that
        // error is returned as a rejected promise instead of being thrown to the caller.
        Exception exc = POOL_WRAPPER.invoke().getError();
        if(exc != null) {
            return Promises.reject(exc);
        }

        AsyncObjectPool<VmomiService> pool = POOL_WRAPPER.invoke().get();
        return pool.acquire().thenApply(service -> {
            // A null or empty session id leaves the service with no session, since release clears
            // it before returning it.
            if(StringUtils.isNotEmpty(sessionId)) {
                service.setSessionId(sessionId);
            }

            return service;
        });
    }

    private static void release(VmomiService service) {
        AsyncObjectPool<VmomiService> pool = POOL_WRAPPER.invoke().get();
        // The session is cleared before the service goes back to the pool, so the next borrower
        // never inherits this caller's session.
        service.clearSessionId();
        pool.release(service);
    }

    public static <T> Promise<T> execute(VmomiServiceConsumer<T> consumer, String sessionId) {
        return acquireService(sessionId).thenCompose(service -> {
            Promise<T> result;
            // A consumer that throws synchronously never produced a promise, so the service is
            // released here and the error becomes a rejection.
            try {   result = consumer.apply(service);
            } catch (Exception e) {
                release(service);
                return Promises.reject(e);
            }

            // The caller gets the original result; the release is attached to its materialized
            // form, so the service is not lent to anyone else while this call is still pending.
            result.materialize().onSuccess(unused -> {
                release(service);
            });

            return result;
        });
    }

    public interface VmomiServiceConsumer<T> extends Function<VmomiService, Promise<T>> {}
}
