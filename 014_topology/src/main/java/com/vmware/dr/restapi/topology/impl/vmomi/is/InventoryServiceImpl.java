/*
 * Client of a vCenter's inventory service, at the vCenter's address under INVENTORY_SERVICE_PATH,
 * trusting the vCenter's certificates. Its calls need no login of their own; login is not
 * supported, as for the phone-home service.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.is;

import com.vmware.dr.restapi.topology.client.vmomi.is.InventoryService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.FixedVersionServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.HttpConfigManagerUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.vim.binding.is.ServiceInstance;
import com.vmware.vim.binding.is.ServiceInstanceContent;
import com.vmware.vim.binding.is.version.version1;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;

/**
 * Client of a vCenter's inventory service at one fixed VMODL version. The constructor points it at
 * INVENTORY_SERVICE_PATH on the vCenter's scheme, host and port, over the common HTTP
 * configuration. The base class fetches the service content through retrieveContent. Login always
 * fails and logout does nothing, so callers use the service without a session of their own.
 */
public class InventoryServiceImpl
      extends FixedVersionServiceImpl<ServiceInstance, ServiceInstanceContent>
      implements InventoryService {
   public static final Class<? extends Annotation> VERSION = version1.class;
   public static final ManagedObjectReference SERVICE_INSTANCE;
   public static final VmodlContextInitializer VMODL_INIT;
   /** Path of the inventory service on the vCenter's address. */
   public static final String INVENTORY_SERVICE_PATH = "/invsvc/vmomi/sdk";

   static {
      // The VMODL context is built once, when the class loads, and every instance shares it
      // through VMODL_INIT.
      VmodlContext context = VmodlContext.createContext(new String[]{}, false);
      VMODL_INIT = new VmodlContextInitializer(context, VERSION);

      // The service instance reference carries no server GUID, which matches getServerGuid
      // returning null.
      SERVICE_INSTANCE = ClientUtils.createMoRef(
            "IsServiceInstance", "ServiceInstance", null);
   }

   /**
    * The inventory service of the vCenter at vcUrl (its scheme, host and port).
    */
   public InventoryServiceImpl(URI vcUrl, KeyStore store, TokenProvider tokenProvider)
         throws URISyntaxException {
      super(new URI(vcUrl.getScheme(), null, vcUrl.getHost(), vcUrl.getPort(),
                  INVENTORY_SERVICE_PATH, null, null),
            HttpConfigManagerUtils.COMMON_MANAGER.getConfiguration(),
            VMODL_INIT,
            tokenProvider,
            SERVICE_INSTANCE,
            "Inventory Service",
            VERSION);

      // Adds this store's thumbprints to the common manager, whose configuration every other
      // service built on it also uses.
      HttpConfigManagerUtils.COMMON_MANAGER.addThumbprints(store);
   }

   @Override
   protected String getServerGuid(ServiceInstanceContent content) {
      return null;
   }

   @Override
   protected Promise<ServiceInstanceContent> retrieveContent(ServiceInstance serviceInstance) {
      FuturePromise<ServiceInstanceContent> result = new FuturePromise<>();
      serviceInstance.retrieveContent(result);
      return result;
   }

   @Override
   protected Promise<Void> login(ServiceInstanceContent content, String locale) {
      // The failure is returned as a rejected promise rather than thrown, so it reaches the caller
      // through the promise.
      return Promises.reject(new UnsupportedOperationException());
   }

   @Override
   protected Promise<Void> logout(ServiceInstanceContent content) {
      // There is no session to close, so logout succeeds at once.
      return Promises.resolve(null);
   }
}
