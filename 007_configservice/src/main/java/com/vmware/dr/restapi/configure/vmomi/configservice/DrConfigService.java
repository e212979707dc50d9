/*
 * Wraps a vmomi client for the DR configuration service, reached at the URL from Config, with the
 * server checked against the thumbprint from Config. The VMODL context and the service instance
 * reference are built once at class load and shared by every instance. The base class is given
 * hooks: reading the service content, taking the server GUID from it, a login that makes no call,
 * and a logout. The session methods block until the client is available, then read, replace or
 * clear the binding's session.
 */
package com.vmware.dr.restapi.configure.vmomi.configservice;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.restapi.topology.impl.vmomi.ssl.Verifiers;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.FixedVersionServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.ServiceInstance;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.version.version7;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.common.Session;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;

import org.apache.commons.lang.Validate;

/**
 * A class wrapping a vmomi client towards a dr configuration service
 * and providing synchronous and asynchronous methods to execute requests.
 *
 */
public final class DrConfigService extends
      FixedVersionServiceImpl<ServiceInstance, ServiceInstanceContent> {

   /**
    * Used both for the VMODL context and in the constructor, so the two stay at the same version.
    */
   public static final Class<? extends Annotation> VERSION = version7.class;

   /** A singleton mo ref to the config service instance */
   private static final ManagedObjectReference SERVICE_INSTANCE;

   /** An object holding the vmodl context and instantiated vmodl types */
   public static final VmodlContextInitializer VMODL_INIT =
         new VmodlContextInitializer(VmodlContext.initContext(new String[] {}),
               VERSION);

   static {
      // Runs once at class load; every instance shares this one reference.
      ManagedObjectReference moRef =
            ClientUtils.createMoRef("DrConfigServiceInstance",
                  "ServiceInstance", null);
      SERVICE_INSTANCE = moRef;
   }

   /**
    * Static because it runs as a super() argument, before the object exists. The thumbprint is
    * read from Config on each construction.
    */
   private static HttpConfiguration createClientConfig() {
      ThumbprintVerifier verifier =
            new Verifiers.DefaultVerifier(Config.get().getConfigServiceThumbprint());
      return ClientUtils.createHttpConfig(null, verifier, null);
   }

   /**
    * Creates a vmomi client toward dr config service based on URL and
    * thumbprint from the Config object.
    */
   public DrConfigService() {
      super(Config.get().getConfigServiceUrl(), createClientConfig(),
            VMODL_INIT, null, SERVICE_INSTANCE, "DR Configurator", VERSION);
   }

   @Override
   public <T extends ManagedObject> T createStub(ManagedObjectReference moRef) {
      // Every stub gets an operation id before the caller can use it.
      T mo = super.createStub(moRef);
      ClientUtils.setOperationId((Stub) mo);
      return mo;
   }

   @Override
   protected String getServerGuid(ServiceInstanceContent content) {
      // The instance UUID in the about info serves as the server GUID.
      return content.getAbout().getInstanceUuid();
   }

   @Override
   protected Promise<ServiceInstanceContent>
         retrieveContent(ServiceInstance serviceInstance) {
      // The promise is handed to getContent as its callback, so it settles when that call reports
      // back.
      FuturePromise<ServiceInstanceContent> result = new FuturePromise<>();
      serviceInstance.getContent(result);
      return result;
   }

   @Override
   protected Promise<Void> login(ServiceInstanceContent content, String locale) {
      // No login call is made; resolves immediately
      return Promises.resolve(null);
   }

   @Override
   protected Promise<Void> logout(ServiceInstanceContent content) {
      // The content argument is ignored; the service instance is fetched again and logout is
      // called on it.
      return getServiceInstance().thenCompose(si -> {
         FuturePromise<Void> logoutPromise = new FuturePromise<>();
         si.logout(logoutPromise);
         return logoutPromise;
      });
   }

   public String getSessionId() {
      // Blocks the caller; returns null when the binding holds no session.
      return SyncUtils.getSync(getVmomiClient().thenApply(vmomiClient -> {
         ProtocolBinding binding = vmomiClient.getBinding();
         Session session = binding.getSession();
         return (session == null) ? null : session.getId();
      }));
   }

   public void setSessionId(String id) {
      // A null or empty id throws IllegalArgumentException before the client is touched.
      Validate.notEmpty(id, "id");
      SyncUtils.getSync(getVmomiClient().thenApply(vmomiClient -> {
         ProtocolBinding binding = vmomiClient.getBinding();
         // Replaces whatever session the binding held.
         Session session = binding.createSession(id);
         binding.setSession(session);
         return null;
      }));
   }

   public void clearSessionId() {
      SyncUtils.getSync(getVmomiClient().thenApply(vmomiClient -> {
         vmomiClient.getBinding().clearSession();
         return null;
      }));
   }

}
