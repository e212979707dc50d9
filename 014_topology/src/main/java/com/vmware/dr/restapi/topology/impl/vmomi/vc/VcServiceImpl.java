/*
 * Connects to a vCenter Server by plugging vCenter-specific pieces into the generic versions-XML
 * service base. It supplies the versions document path, the minimum supported version, the
 * ServiceInstance reference, the way to read content and the server GUID, and token login and
 * logout. The static block builds one VMODL context initializer shared by every instance, which
 * VersionUtils also reads. Every instance uses the same static MANAGER, so all vCenter connections
 * share one HTTP configuration, one async HTTP client and one set of accepted thumbprints.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vc;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.HttpConfigurationManager;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VersionsXmlServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.ServiceInstance;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vim.version.internal.version11;
import com.vmware.vim.binding.vim.version.internal.versions;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;

public class VcServiceImpl
      extends VersionsXmlServiceImpl<ServiceInstance, ServiceInstanceContent>
      implements VcService {
   /**
    * Server-relative path handed to the base class together with the server URI.
    */
   private static final String VERSIONS_PATH = "/sdk/vimServiceVersions.xml";

   /**
    * The nested subclass lets the enclosing class reach the protected configuration field and
    * getHttpClient. The override is declared in this package, so VcServiceImpl may call it.
    */
   private static final class VcHttpConfigurationManager
         extends HttpConfigurationManager {
      private HttpConfiguration getConfiguration() {
         return _httpConfiguration;
      }

      @Override
      protected CloseableHttpAsyncClient getHttpClient() {
         return super.getHttpClient();
      }
   }

   /**
    * Lowest VMODL version the base class is told to accept for a vCenter Server.
    */
   private static final Class<? extends Annotation> MIN_SUPPORTED_VERSION =
         version11.class;

   public static final Class<? extends Annotation> VERSION =
         versions.VIM_VERSION_DOTTED;

   public static final ManagedObjectReference SERVICE_INSTANCE;

   public static final VmodlContextInitializer VMODL_INIT;

   /**
    * Created once per class load and never replaced, so thumbprints added by any instance stay
    * visible to every later instance.
    */
   private static VcHttpConfigurationManager MANAGER =
         new VcHttpConfigurationManager();

   static {
      // The initializer is built here, once. VersionUtils waits for it to complete before it reads
      // the version map.
      VmodlContext context = VmodlContext.createContext(new String[0], false);
      VMODL_INIT = new VmodlContextInitializer(context, VERSION);
      SERVICE_INSTANCE = ClientUtils.createMoRef("ServiceInstance",
            "ServiceInstance", null);
   }

   public VcServiceImpl(URI server, KeyStore store,
         TokenProvider tokenProvider) {
      // The configuration and HTTP client passed here come from the shared MANAGER, not from this
      // instance.
      super(server, MANAGER.getConfiguration(), VMODL_INIT, MIN_SUPPORTED_VERSION,
            tokenProvider, SERVICE_INSTANCE, "vCenter Server", VERSIONS_PATH,
            MANAGER.getHttpClient());

      // Adds the store's certificates to the shared verifier. HttpConfigurationManager ignores
      // this when a global trust store is configured.
      MANAGER.addThumbprints(store);
   }

   @Override
   protected String getServerGuid(ServiceInstanceContent content) {
      // The instance UUID from the about info serves as the server's GUID.
      return content.getAbout().getInstanceUuid();
   }

   @Override
   protected Promise<ServiceInstanceContent>
         retrieveContent(ServiceInstance serviceInstance) {
      // The VMOMI call completes this FuturePromise asynchronously, and the same object is
      // returned as the promise.
      final FuturePromise<ServiceInstanceContent> result = new FuturePromise<>();
      serviceInstance.retrieveContent(result);
      return result;
   }

   @Override
   protected Promise<Void> login(ServiceInstanceContent content, String locale) {
      // The session manager stub is created first. loginByToken then runs on that stub, and the
      // resulting UserSession is dropped so that callers only see completion or failure.
      return this.<SessionManager>createLoginStub(content.getSessionManager())
            .thenCompose(sm -> {
               final FuturePromise<UserSession> uSession = new FuturePromise<>();
               sm.loginByToken(locale, uSession);
               return uSession;
            })
            .thenApply(uSession -> null);
   }

   @Override
   protected Promise<Void> logout(ServiceInstanceContent content) {
      // Mirrors login but uses the stub from createFreeStub. The logout result promise is returned
      // directly.
      return this.<SessionManager>createFreeStub(content.getSessionManager())
            .thenCompose(sm -> {
               final FuturePromise<Void> result = new FuturePromise<>();
               sm.logout(result);
               return result;
            });
   }
}
