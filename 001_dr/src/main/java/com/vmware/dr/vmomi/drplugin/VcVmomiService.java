/*
 * Connects to VC the same way the Lookup Service facade does. A class-wide vmodl context and HTTP
 * configuration wrapper are prepared in the static block, and createClient builds a client from
 * the configured VC URL. Once a client is set, getContent fetches the service instance content
 * through a stub of the fixed reference. getServiceInstance takes the instanceUuid from that
 * content's about info, uses it as the server guid of a new reference, and stubs that reference.
 * Unlike the Lookup Service version, VMODL_INIT is public here.
 */
package com.vmware.dr.vmomi.drplugin;

import com.vmware.dr.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.utils.AsyncOpRetryWrapper;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.ClientUtils;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.vim.binding.vim.ServiceInstance;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.version.internal.versions;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;

/**
 * {@link VmomiService} implementation for talking to VC.
 */
public final class VcVmomiService extends VmomiService<ServiceInstance, ServiceInstanceContent> {
   public static final Class<? extends Annotation> VERSION = versions.VIM_VERSION_DOTTED;

   private static final ManagedObjectReference SI_REF = new ManagedObjectReference(
         "ServiceInstance", "ServiceInstance");

   public static final VmodlContextInitializer VMODL_INIT =
         new VmodlContextInitializer(VmodlContext.initContext(new String[0]), VERSION);

   private static final ExecuteOnceOpWrapper<HttpClientConfiguration> HTTP_CONFIG_WRAPPER;

   private final AsyncOpRetryWrapper<ServiceInstanceContent> _getContentWrapper =
         new AsyncOpRetryWrapper<>(() -> {
            ServiceInstance si = createStub(SI_REF);
            FuturePromise<ServiceInstanceContent> result = new FuturePromise<>();
            // The content arrives asynchronously through the promise passed in, not as a return
            // value.
            si.getContent(result);
            return result;
         });

   static {
      VMODL_INIT.load();
      // Both service classes build their HTTP settings through the same base-class method, so VC
      // and Lookup Service clients share one thumbprint source.
      HTTP_CONFIG_WRAPPER = new ExecuteOnceOpWrapper<>(VmomiService::createClientConfig);
   }

   @Override public Promise<ServiceInstance> getServiceInstance() {
      // Gets the content to retrieve the instanceUuid.
      return getContent().thenApply(content -> {
         ManagedObjectReference siRef = ClientUtils
               .createMoRef(SI_REF.getType(), SI_REF.getValue(),
                     getServerGuid(content));
         return createStub(siRef);
      });
   }

   @Override protected String getServerGuid(ServiceInstanceContent content) {
      // Requires the about info; if getAbout() returns null, this throws NullPointerException
      // inside the mapping in getServiceInstance.
      return content.getAbout().getInstanceUuid();
   }

   @Override protected VmodlContextInitializer getVmodlInit() {
      return VMODL_INIT;
   }

   @Override public Promise<ServiceInstanceContent> getContent() {
      return _getContentWrapper.get();
   }

   static Client createClient() {
      // HTTP_CONFIG_WRAPPER is static, so every VC client built here goes through one shared
      // wrapper for its configuration.
      return ClientUtils
            .createVmomiClient(Config.get().getVcServiceUrl(), VERSION,
                  HTTP_CONFIG_WRAPPER.invoke().get(), VMODL_INIT);
   }
}
