/*
 * Lookup service client built on FixedVersionServiceImpl that speaks one fixed vmodl version and
 * only reads service content, with no login. The package-private constructor adds certificate
 * thumbprints to the shared HttpConfigManagerUtils.COMMON_MANAGER, so trust added by one instance
 * also applies to every connection that uses that manager. The public constructor instead builds
 * its own HTTP configuration from a ThumbprintVerifier and is fixed to version 2. The VmodlContext
 * initializer and the ServiceInstance reference are static and shared by all instances.
 */
package com.vmware.dr.restapi.topology.impl.lspp;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.FixedVersionServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.HttpConfigManagerUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.lookup.ServiceContent;
import com.vmware.vim.binding.lookup.ServiceInstance;
import com.vmware.vim.binding.lookup.version.internal.version2;
import com.vmware.vim.binding.lookup.version.internal.version4_0;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.security.KeyStore;

import org.apache.commons.lang.StringUtils;

/**
 * Lookup service implementation.
 */
public class LsppServiceImpl extends FixedVersionServiceImpl<ServiceInstance, ServiceContent> {

   /**
    * Maps each supported version to the binding annotation class that is passed to the base class
    * and later read back through getVmodlVersionClass.
    */
   public enum VmodlVersion {
      v2(version2.class), v4_0(version4_0.class);
      public final Class<? extends Annotation> version;
      VmodlVersion(Class<? extends Annotation> version) {
         this.version = version;
      }
   }

   public static final ManagedObjectReference SERVICE_INSTANCE;
   public static final VmodlContextInitializer VMODL_INIT;

   static {
      VmodlContext context = VmodlContext.createContext(new String[0], false);
      // The context initializer is built once per class load against the 4.0 binding, whatever
      // version a given instance uses.
      VMODL_INIT = new VmodlContextInitializer(context, VmodlVersion.v4_0.version);
      // Every instance starts from this one ServiceInstance reference.
      SERVICE_INSTANCE = ClientUtils.createMoRef("LookupServiceInstance", "ServiceInstance", null);
   }

   public static LsppServiceImpl create(
      URI server, String thumbprint, KeyStore store, VmodlVersion vmodl) {
      return new LsppServiceImpl(server, thumbprint, store, vmodl);
   }

   public static LsppServiceImpl create(URI server, String thumbprint, VmodlVersion vmodl) {
      return create(server, thumbprint, null, vmodl);
   }

   LsppServiceImpl(URI server, String thumbprint, KeyStore store, VmodlVersion vmodl) {
      super(
         server,
         HttpConfigManagerUtils.COMMON_MANAGER.getConfiguration(),
         VMODL_INIT,
         null,
         SERVICE_INSTANCE,
         "Lookup Service",
         vmodl.version);
      _version = vmodl.version;

      // Added to the process-wide manager rather than to this instance, so every other connection
      // using COMMON_MANAGER also accepts it.
      if (!StringUtils.isEmpty(thumbprint)) {
         HttpConfigManagerUtils.COMMON_MANAGER.addThumbprint(thumbprint);
      }
      if (store != null) {
         HttpConfigManagerUtils.COMMON_MANAGER.addThumbprints(store);
      }
   }

   /**
    * Creates Lookup Service implementation with user's verification logic in
    * {@link com.vmware.vim.vmomi.client.http.ThumbprintVerifier}.
    *
    * @param server server URL.
    * @param verifier user's verification logic.
    */
   public LsppServiceImpl(URI server, ThumbprintVerifier verifier, KeyStore store) {
      // Unlike the other constructor, nothing is added to COMMON_MANAGER: the verifier and store
      // go into a dedicated HTTP configuration, and the version is fixed to v2.
      super(
         server,
         ClientUtils.createHttpConfig(null, verifier, store),
         VMODL_INIT,
         null,
         SERVICE_INSTANCE,
         "Lookup Service",
         version2.class);
      _version = version2.class;
   }

   @Override
   protected String getServerGuid(ServiceContent content) {
      // Returns null, so no server GUID is taken from the content.
      return null;
   }

   @Override
   protected Promise<ServiceContent> retrieveContent(ServiceInstance serviceInstance) {
      // The binding completes the FuturePromise when its asynchronous call returns, which turns
      // the callback API into a Promise.
      FuturePromise<ServiceContent> result = new FuturePromise<>();
      serviceInstance.retrieveServiceContent(result);
      return result;
   }

   @Override
   protected Promise<Void> login(ServiceContent content, String locale) {
      // Do not do any logins, just throw as not supported
      return Promises.reject(new UnsupportedOperationException());
   }

   @Override
   protected Promise<Void> logout(ServiceContent content) {
      // no logout required
      return Promises.resolve(null);
   }

   /**
    * LsppNegotiator's QueryV2 and QueryV4 constructors compare this with the expected version.
    */
   Class<? extends Annotation> getVmodlVersionClass() { return _version; }

   private final Class<? extends Annotation> _version;
}
