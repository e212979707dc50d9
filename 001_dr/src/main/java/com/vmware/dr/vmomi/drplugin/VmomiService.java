/*
 * Base class for the pooled service facades. A subclass supplies its vmodl context, its content
 * call and its server-guid rule. This class holds the client that the pool injects with setClient
 * and drops in close. createStub resolves a reference's type through the subclass context and
 * builds a typed stub on that client, so stubs and session lookups work only between setClient and
 * close. createClientConfig is the shared HTTP setup that both subclasses pass to their
 * configuration wrappers.
 */
package com.vmware.dr.vmomi.drplugin;

import com.vmware.dr.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.ClientUtils;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.vmomi.ssl.Verifiers;
import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.common.Session;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.vmomi.core.types.ManagedObjectType;

import java.io.Closeable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Facade for talking to vmomi services like VC or Lookup Service.
 */
public abstract class VmomiService<S extends ManagedObject, U extends DataObject>
      implements Closeable {

   private static final Logger LOGGER = LoggerFactory.getLogger(VmomiService.class);

   // End to end wired up vmomi client.
   protected Client _vmomiClient;

   public abstract Promise<S> getServiceInstance();

   public abstract Promise<U> getContent();

   protected abstract VmodlContextInitializer getVmodlInit();

   protected abstract String getServerGuid(U content);

   @Override public void close() {
      // Only forgets the client and shuts nothing down; the pool calls this before returning a
      // facade, so a released facade holds no caller's client.
      _vmomiClient = null;
   }

   public String getSessionId() {
      // Requires a client from setClient; after close() the field is null and this throws
      // NullPointerException. Returns null when the binding has no session.
      ProtocolBinding binding = _vmomiClient.getBinding();
      Session session = binding.getSession();

      if (session == null) {
         return null;
      }
      return session.getId();
   }

   @SuppressWarnings("unchecked")
   public <T extends ManagedObject> T createStub(ManagedObjectReference moRef) {
      ManagedObjectType moType;
      Class<T> moBackingClass;

      // The type is looked up in the subclass's vmodl context, so the reference's type must be
      // registered there.
      moType = ClientUtils.getType(moRef, getVmodlInit().getVmodlContext().getVmodlTypeMap());
      // The cast is unchecked because the caller chooses T, so a mismatch surfaces as
      // ClassCastException where the caller assigns the stub.
      moBackingClass = (Class<T>) moType.getTypeClass();
      T mo = _vmomiClient.createStub(moBackingClass, moRef);
      // Tags each new stub with an operation id before handing it out.
      ClientUtils.setOperationId((Stub) mo);
      return mo;
   }

   void setClient(Client client) {
      _vmomiClient = client;
   }

   protected static HttpClientConfiguration createClientConfig() {
      ThumbprintVerifier verifier = new Verifiers.DefaultVerifier(
            Config.get().getVcThumbprint());

      // Only the thumbprint verifier is supplied; the other two settings are passed as null.
      HttpConfiguration httpConfig = ClientUtils.createHttpConfig(null, verifier, null);
      return ClientUtils.createClientConfig(httpConfig);
   }
}
