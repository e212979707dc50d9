/*
 * Connects to the Lookup Service through a client that the pool injects. The static block loads
 * the shared vmodl context and sets up the HTTP configuration wrapper. createClient builds a
 * client from the configured lookup URL using both of them. Once setClient has supplied a client,
 * getContent asks a stub of the fixed service instance for its content, and getServiceInstance
 * builds a second stub from that content. Only the content call goes remote; both stubs are
 * created locally on the injected client.
 */
package com.vmware.dr.vmomi.drplugin;

import com.vmware.dr.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.utils.AsyncOpRetryWrapper;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.ClientUtils;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.vim.binding.lookup.ServiceContent;
import com.vmware.vim.binding.lookup.ServiceInstance;
import com.vmware.vim.binding.lookup.version.internal.version2;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;

/**
 * {@link VmomiService} implementation for talking to Lookup Service.
 */
public class LsVmomiService extends VmomiService<ServiceInstance, ServiceContent> {
   public static final Class<? extends Annotation> VERSION = version2.class;
   /**
    * Fixed reference used for the content call; getServiceInstance copies its type and value into
    * the reference it stubs.
    */
   private static final ManagedObjectReference SI_REF =
         new ManagedObjectReference("LookupServiceInstance", "ServiceInstance");

   private static final VmodlContextInitializer VMODL_INIT =
         new VmodlContextInitializer(VmodlContext.initContext(new String[0]), VERSION);

   private static final ExecuteOnceOpWrapper<HttpClientConfiguration> HTTP_CONFIG_WRAPPER;

   // Retrieves the service content through a stub of the service instance.
   private final AsyncOpRetryWrapper<ServiceContent> _getContentWrapper =
         new AsyncOpRetryWrapper<>(() -> {
            // Runs only when the wrapper's get() is called, so setClient must already have
            // supplied the client that createStub reads.
            ServiceInstance si = createStub(SI_REF);
            FuturePromise<ServiceContent> result = new FuturePromise<>();
            si.retrieveServiceContent(result);
            return result;
         });

   static {
      // Field initializers above run first, so VMODL_INIT is already built here; the context is
      // loaded before the HTTP configuration wrapper is created.
      VMODL_INIT.load();
      HTTP_CONFIG_WRAPPER = new ExecuteOnceOpWrapper<>(VmomiService::createClientConfig);
   }

   @Override public Promise<ServiceInstance> getServiceInstance() {
      return getContent().thenApply(content -> {
         ManagedObjectReference siRef = ClientUtils
               .createMoRef(SI_REF.getType(), SI_REF.getValue(),
                     getServerGuid(content));
         // getServerGuid always returns null in this class, so the reference is built with a null
         // server guid.
         return createStub(siRef);
      });
   }

   @Override public Promise<ServiceContent> getContent() {
      return _getContentWrapper.get();
   }

   @Override protected String getServerGuid(ServiceContent content) {
      return null;
   }

   @Override protected VmodlContextInitializer getVmodlInit() {
      return VMODL_INIT;
   }

   static Client createClient() {
      return ClientUtils
            .createVmomiClient(Config.get().getLookupServiceUrl(), VERSION,
                  HTTP_CONFIG_WRAPPER.invoke().get(), VMODL_INIT);
   }
}
