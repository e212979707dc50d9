/*
 * Makes the stubs the VLSI services hand out: a proxy of the managed object's binding interface
 * that is also a Stub. The proxy answers its reference, its request context and the Object
 * methods itself, and passes every VMODL call to the interceptor.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.Stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds one dynamic proxy per reference. Its handler keeps the reference and a request context
 * and answers those, and the Object methods, itself. Every other call goes to the interceptor's
 * invoke, along with the current context.
 */
final class StubCreator {

   private static final class Handler implements InvocationHandler {
      private final ManagedObjectReference _ref;
      private final ManagedMethodInterceptor _interceptor;
      /**
       * Volatile because the context may be set on one thread and read by calls made on another.
       */
      private volatile RequestContext _requestContext;

      Handler(ManagedObjectReference ref, ManagedMethodInterceptor interceptor) {
         _ref = ref;
         _interceptor = interceptor;
      }

      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
         final String name = method.getName();
         if (method.getDeclaringClass() == Object.class) {
            switch (name) {
               case "equals":
                  // Equality and hash follow proxy identity, so two stubs of the same reference
                  // are not equal.
                  return proxy == args[0];
               case "hashCode":
                  return System.identityHashCode(proxy);
               default:
                  // toString is the only other Object method a proxy passes here; it answers
                  // Stub(ref).
                  return "Stub(" + _ref + ")";
            }
         }
         // Matched by name and arity, so _getRef is answered from the stored reference whichever
         // interface declares it.
         if ("_getRef".equals(name) && method.getParameterCount() == 0) {
            return _ref;
         }
         if (method.getDeclaringClass() == Stub.class) {
            if ("_getRequestContext".equals(name)) {
               return _requestContext;
            }
            // Any Stub method other than the getter is treated as the setter: its first argument
            // replaces the context.
            _requestContext = (RequestContext) args[0];
            return null;
         }
         // A proxy passes null args for a method without parameters; an empty array keeps the
         // interceptor's indexing uniform.
         return _interceptor.invoke((ManagedObject) proxy, _requestContext, method,
               args == null ? new Object[0] : args);
      }
   }

   private StubCreator() {
   }

   @SuppressWarnings("unchecked")
   static <T extends ManagedObject> T create(ManagedObjectReference ref, Class<T> moClass,
         ManagedMethodInterceptor interceptor) {
      return (T) Proxy.newProxyInstance(moClass.getClassLoader(),
            new Class<?>[] { moClass, Stub.class }, new Handler(ref, interceptor));
   }
}
