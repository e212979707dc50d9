/*
 * Replacement of the vendor library's VMOMI Client, written from this project's callers: a
 * connection to one server URI that hands out stubs of its managed objects. Here each stub's calls
 * go to the stand-in server registered for the URI's host and port (see
 * com.vmware.vim.vmomi.client.impl.StandInRegistry).
 */
package com.vmware.vim.vmomi.client;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.impl.ClientImpl;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.net.URI;

public interface Client {
   /** Makes clients. */
   final class Factory {
      private Factory() {
      }

      public static Client createClient(URI uri, Class<? extends Annotation> version,
            VmodlContext vmodlContext, HttpClientConfiguration clientConfig) {
         return new ClientImpl(uri, version, vmodlContext, clientConfig);
      }
   }

   /** A stub of the managed object the reference names, which is also a Stub. */
   <T extends ManagedObject> T createStub(Class<T> type, ManagedObjectReference ref);

   ProtocolBinding getBinding();

   void shutdown();
}
