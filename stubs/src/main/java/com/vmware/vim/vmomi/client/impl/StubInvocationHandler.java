/*
 * Part of the replacement of the vendor library's VMOMI client, written from this project's
 * callers: what a stub does with a call. It finds the stand-in server registered for the client's
 * URI (none: the call fails like a refused connection, with a ConnectionException), the object
 * that server holds for the stub's reference (none: ManagedObjectNotFound) and its method for the
 * call, and carries the call out there. Arguments and results are copied, as a call over the wire
 * would copy them, so caller and stand-in never share a data object.
 */
package com.vmware.vim.vmomi.client.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.RuntimeFault;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.core.Future;
import com.vmware.vim.vmomi.core.RequestContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.util.Arrays;

/**
 * Carries each stub call out in this process, by reflection on the object that the StandInServer
 * registered for the client's URI resolves for the stub's reference, instead of sending it over
 * HTTP as the library's client does. A call whose last parameter is a Future runs on the client's
 * executor and completes that Future; any other call runs on the caller's thread.
 */
class StubInvocationHandler implements InvocationHandler {
   private final ClientImpl _client;
   private final ManagedObjectReference _ref;
   private volatile RequestContext _requestContext;

   StubInvocationHandler(ClientImpl client, ManagedObjectReference ref) {
      _client = client;
      _ref = ref;
   }

   @Override
   public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      Object[] actual = args == null ? new Object[0] : args;
      if (method.getDeclaringClass() == Object.class) {
         switch (name) {
            case "equals":
               return proxy == actual[0];
            case "hashCode":
               return System.identityHashCode(proxy);
            default:
               return "Stub of " + _ref + " at " + _client.getUri();
         }
      }
      if (actual.length == 0 && name.equals("_getRef")) {
         return _ref;
      }
      if (actual.length == 0 && name.equals("_getRequestContext")) {
         return _requestContext;
      }
      if (actual.length == 1 && name.equals("_setRequestContext")) {
         _requestContext = (RequestContext) actual[0];
         return null;
      }
      Class<?>[] types = method.getParameterTypes();
      if (types.length > 0 && types[types.length - 1] == Future.class) {
         @SuppressWarnings("unchecked")
         Future<Object> future = (Future<Object>) actual[actual.length - 1];
         RequestContext context = _requestContext;
         _client.executor().execute(() -> callAsync(method, actual, future, context));
         return null;
      }
      return call(method, types, actual, _requestContext);
   }

   private void callAsync(Method method, Object[] args, Future<Object> future,
         RequestContext context) {
      Class<?>[] types = method.getParameterTypes();
      Class<?>[] syncTypes = Arrays.copyOf(types, types.length - 1);
      Object[] syncArgs = Arrays.copyOf(args, args.length - 1);
      try {
         Object target = target();
         Method sync = findMethod(target, method.getName(), syncTypes);
         if (sync != null) {
            Object result = invokeOn(target, sync, copyAll(syncArgs), context);
            if (future != null) {
               future.set(copy(result));
            }
            return;
         }
         Method same = findMethod(target, method.getName(), types);
         if (same == null) {
            throw notCarriedOut(target, method);
         }
         Object[] asyncArgs = Arrays.copyOf(copyAll(syncArgs), args.length);
         asyncArgs[args.length - 1] = future;
         invokeOn(target, same, asyncArgs, context);
      } catch (Exception e) {
         if (future != null) {
            future.setException(e);
         }
      } catch (Throwable t) {
         if (future != null) {
            future.setException(new RuntimeFault(String.valueOf(t), t));
         }
      }
   }

   private Object call(Method method, Class<?>[] types, Object[] args, RequestContext context)
         throws Throwable {
      Object target = target();
      Method m = findMethod(target, method.getName(), types);
      if (m == null) {
         throw notCarriedOut(target, method);
      }
      return copy(invokeOn(target, m, copyAll(args), context));
   }

   private Object target() {
      _client.handshakeOnce();
      StandInServer server = StandInRegistry.lookup(_client.getUri());
      if (server == null) {
         String address = _client.getUri().getHost() + ":" + StandInRegistry.port(_client.getUri());
         throw new ConnectionException("Connection refused: " + address,
               new ConnectException("Connection refused: " + address));
      }
      Object target = server.getManagedObject(_ref);
      if (target == null) {
         throw new ManagedObjectNotFound(_ref);
      }
      return target;
   }

   private Object invokeOn(Object target, Method m, Object[] args, RequestContext context)
         throws Exception {
      // The callee learns the reference, the request context and the calling client's session
      // through a StandInCall kept for this thread, where the library's client sends them with its
      // HTTP request; the outer call, if any, is restored afterwards.
      StandInCall prev = StandInCall.enter(
            new StandInCall(_ref, context, (HttpProtocolBindingImpl) _client.getBinding()));
      try {
         return m.invoke(target, args);
      } catch (InvocationTargetException e) {
         Throwable cause = e.getCause();
         if (cause instanceof Exception) {
            throw (Exception) cause;
         }
         if (cause instanceof Error) {
            throw (Error) cause;
         }
         throw e;
      } finally {
         StandInCall.leave(prev);
      }
   }

   private static RuntimeFault notCarriedOut(Object target, Method method) {
      return new RuntimeFault("The stand-in " + target.getClass().getName()
            + " does not carry out " + method.getName());
   }

   /** The target's public method of that name taking those argument types, or null. */
   private static Method findMethod(Object target, String name, Class<?>[] types) {
      Method found = null;
      try {
         found = target.getClass().getMethod(name, types);
      } catch (NoSuchMethodException e) {
         for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == types.length
                  && assignable(m.getParameterTypes(), types)) {
               found = m;
               break;
            }
         }
      }
      if (found != null) {
         try {
            found.setAccessible(true);
         } catch (RuntimeException e) {
            // A public method of a public class needs no access change.
         }
      }
      return found;
   }

   private static boolean assignable(Class<?>[] params, Class<?>[] types) {
      for (int i = 0; i < params.length; i++) {
         if (!params[i].isAssignableFrom(types[i])) {
            return false;
         }
      }
      return true;
   }

   private static Object[] copyAll(Object[] values) {
      Object[] copies = new Object[values.length];
      for (int i = 0; i < values.length; i++) {
         copies[i] = copy(values[i]);
      }
      return copies;
   }

   /** A copy of a serializable value made through serialization; other values as they are. */
   private static Object copy(Object value) {
      // A value that is not Serializable, or that fails to serialize, is handed over as the same
      // object, whereas the library's client encodes every argument and result into its request
      // and response.
      if (!(value instanceof Serializable) || value instanceof String || value instanceof Number
            || value instanceof Boolean || value instanceof Enum) {
         return value;
      }
      ClassLoader loader = value.getClass().getClassLoader();
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
         }
         try (ObjectInputStream in = new LoaderObjectInputStream(
               new ByteArrayInputStream(bytes.toByteArray()), loader)) {
            return in.readObject();
         }
      } catch (IOException | ClassNotFoundException e) {
         return value;
      }
   }

   private static final class LoaderObjectInputStream extends ObjectInputStream {
      private final ClassLoader _loader;

      LoaderObjectInputStream(InputStream in, ClassLoader loader) throws IOException {
         super(in);
         _loader = loader;
         enableResolveObject(true);
      }

      /** A Boolean read off the wire is the canonical one (Boolean.TRUE or FALSE), as a client's. */
      @Override
      protected Object resolveObject(Object obj) throws IOException {
         return obj instanceof Boolean ? Boolean.valueOf((Boolean) obj) : obj;
      }

      @Override
      protected Class<?> resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
         try {
            return Class.forName(desc.getName(), false,
                  _loader != null ? _loader : Thread.currentThread().getContextClassLoader());
         } catch (ClassNotFoundException e) {
            return super.resolveClass(desc);
         }
      }
   }
}
