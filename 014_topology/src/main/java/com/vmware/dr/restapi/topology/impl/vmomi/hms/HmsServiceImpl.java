/*
 * Connects to an HMS (the replication management server) the way SrmServiceImpl connects to an
 * SRM: the version comes from the versions document the HMS publishes, logins go by token through
 * its session manager. All HMS connections share one HTTP configuration, async HTTP client and set
 * of accepted thumbprints. The static VMODL context initializer is the one VersionUtils and
 * AppActivator read.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.hms;

import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.HttpConfigurationManager;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VersionsXmlServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.vim.binding.hms.ServiceInstance;
import com.vmware.vim.binding.hms.ServiceInstanceContent;
import com.vmware.vim.binding.hms.SessionManager;
import com.vmware.vim.binding.hms.UserSession;
import com.vmware.vim.binding.hms.version.version16;
import com.vmware.vim.binding.hms.version.version18;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;

public class HmsServiceImpl
      extends VersionsXmlServiceImpl<ServiceInstance, ServiceInstanceContent>
      implements HmsService {

   private static final class HmsHttpConfigurationManager extends HttpConfigurationManager {
      private HttpConfiguration getConfiguration() {
         return _httpConfiguration;
      }

      @Override
      protected CloseableHttpAsyncClient getHttpClient() {
         return super.getHttpClient();
      }
   }

   /**
    * Server-relative path of the versions document.
    */
   private static final String VERSIONS_PATH = "/hms/hmsServiceVersions.xml";

   private static final Class<? extends Annotation> MIN_SUPPORTED_VERSION = version16.class;

   public static final Class<? extends Annotation> VERSION = version18.class;

   public static final ManagedObjectReference SERVICE_INSTANCE;

   public static final VmodlContextInitializer VMODL_INIT;

   private static final HmsHttpConfigurationManager MANAGER = new HmsHttpConfigurationManager();

   static {
      VmodlContext context = VmodlContext.createContext(new String[0], false);
      VMODL_INIT = new VmodlContextInitializer(context, VERSION);
      SERVICE_INSTANCE = ClientUtils.createMoRef("HmsServiceInstance", "HmsServiceInstance", null);
   }

   public HmsServiceImpl(URI server, KeyStore store, TokenProvider tokenProvider) {
      super(server, MANAGER.getConfiguration(), VMODL_INIT, MIN_SUPPORTED_VERSION,
            tokenProvider, SERVICE_INSTANCE, "vSphere Replication Management Server",
            VERSIONS_PATH, MANAGER.getHttpClient());
      MANAGER.addThumbprints(store);
   }

   /**
    * The HMS content names no server GUID; an HMS is known by its lookup registration id.
    */
   @Override
   protected String getServerGuid(ServiceInstanceContent content) {
      return null;
   }

   @Override
   protected Promise<ServiceInstanceContent> retrieveContent(ServiceInstance serviceInstance) {
      FuturePromise<ServiceInstanceContent> result = new FuturePromise<>();
      serviceInstance.getContent(result);
      return result;
   }

   @Override
   protected Promise<Void> login(ServiceInstanceContent content, String locale) {
      return this.<SessionManager>createLoginStub(content.getSessionManager())
            .thenCompose(sm -> {
               FuturePromise<UserSession> result = new FuturePromise<>();
               sm.loginByToken(locale, result);
               return result;
            })
            .thenApply(unused -> null);
   }

   @Override
   protected Promise<Void> logout(ServiceInstanceContent content) {
      return this.<SessionManager>createFreeStub(content.getSessionManager())
            .thenCompose(sm -> {
               FuturePromise<Void> result = new FuturePromise<>();
               sm.logout(result);
               return result;
            });
   }
}
