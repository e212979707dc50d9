/*
 * Connects to the Site Recovery Manager server through the versions-XML base class, which takes a
 * minimum supported version, a versions XML path and an HTTP client. A private subclass of
 * HttpConfigurationManager exposes its HTTP configuration and client, so one static MANAGER can
 * feed both to super and collect key store thumbprints for every instance. Login gets a session
 * manager login stub and calls loginByToken with the locale, dropping the returned UserSession.
 * Logout uses a free stub. The site UUID serves as the server GUID.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.srm;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.HttpConfigurationManager;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VersionsXmlServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.ServiceInstance;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.SessionManager;
import com.vmware.vim.binding.dr.UserSession;
import com.vmware.vim.binding.dr.version.internal.version12;
import com.vmware.vim.binding.dr.version.internal.versions;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;

public class SrmServiceImpl
        extends VersionsXmlServiceImpl<ServiceInstance, ServiceInstanceContent>
        implements SrmService
{
    // Exposes the configuration and HTTP client of the manager to the service
    private static final class SrmHttpConfigurationManager extends HttpConfigurationManager {
        /**
         * Returns the inherited configuration field directly, so every SrmServiceImpl is handed
         * this same object.
         */
        private HttpConfiguration getConfiguration() {
            return super._httpConfiguration;
        }

        /**
         * Redeclared here only so the enclosing class can call it; it just delegates to the
         * inherited method.
         */
        @Override
        protected CloseableHttpAsyncClient getHttpClient() {
            return super.getHttpClient();
        }
    }

    /**
     * The lowest server version accepted, passed to super separately from VERSION, which the VMODL
     * context is built with.
     */
    private static final Class<? extends Annotation> MIN_SUPPORTED_VERSION = version12.class;
    public static final Class<? extends Annotation> VERSION = versions.DR_VERSION_DOTTED;
    public static final ManagedObjectReference SERVICE_INSTANCE;
    public static final VmodlContextInitializer VMODL_INIT;

    static {
        // Unlike the other services, this context comes from initContext rather than
        // createContext.
        VmodlContext context = VmodlContext.initContext(new String[]{});
        VMODL_INIT = new VmodlContextInitializer(context, VERSION);

        SERVICE_INSTANCE = ClientUtils.createMoRef(
                "DrServiceInstance", "DrServiceInstance", null);
    }

    /**
     * A single manager for the class, so the configuration, HTTP client and thumbprints are common
     * to every SRM connection.
     */
    private static final SrmHttpConfigurationManager MANAGER = new SrmHttpConfigurationManager();

    public SrmServiceImpl(URI server, KeyStore store,
            TokenProvider tokenProvider, String versionsXmlPath)
    {
        super(server,
                MANAGER.getConfiguration(),
                VMODL_INIT,
                MIN_SUPPORTED_VERSION,
                tokenProvider,
                SERVICE_INSTANCE,
                "Site Recovery Manager Server",
                versionsXmlPath,
                MANAGER.getHttpClient());
        // The store's thumbprints are added to the shared manager after super has received its
        // configuration and client.
        MANAGER.addThumbprints(store);
    }

    @Override
    protected String getServerGuid(ServiceInstanceContent content) {
        // The site UUID identifies the server.
        return content.getSiteUuid();
    }

    @Override
    protected Promise<ServiceInstanceContent> retrieveContent(
            ServiceInstance serviceInstance)
    {
        FuturePromise<ServiceInstanceContent> result = new FuturePromise<>();
        serviceInstance.retrieveContent(result);
        return result;
    }

    @Override
    protected Promise<Void> login(ServiceInstanceContent content, String locale) {
        return this.<SessionManager>createLoginStub(
                content.getSessionManager())
                .thenCompose(sm -> {
                    // The UserSession result is later mapped to null so the chain fits
                    // Promise<Void>.
                    FuturePromise<UserSession> result = new FuturePromise<>();
                    // The locale is the only argument passed to loginByToken; no token is passed
                    // here.
                    sm.loginByToken(locale, result);
                    return result;
                })
                .thenApply(unused -> null);
    }

    @Override
    protected Promise<Void> logout(ServiceInstanceContent content) {
        // Logout uses a free stub, while login uses a login stub.
        return this.<SessionManager>createFreeStub(
                content.getSessionManager())
                .thenCompose(sm -> {
                    FuturePromise<Void> result = new FuturePromise<>();
                    sm.logout(result);
                    return result;
                });
    }
}
