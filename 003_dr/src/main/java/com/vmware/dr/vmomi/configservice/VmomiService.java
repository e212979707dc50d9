/*
 * Holds one VMOMI client connected to the configured config service URL and hands out
 * managed-object stubs created from it. The VMODL context is loaded, and the shared HTTP
 * configuration with its thumbprint verifier is set up, in static initialisation before any
 * instance's client is built from them. getContent fetches the service instance content through a
 * retry wrapper, and getServiceInstance uses that content's instance UUID to build a fully
 * qualified service instance stub. The package-private session methods set and clear the session
 * on the client's binding, which the pool uses around each borrowed call, and close shuts the
 * client down.
 */
package com.vmware.dr.vmomi.configservice;

import com.vmware.dr.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.utils.AsyncOpRetryWrapper;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.ClientUtils;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.vmomi.ssl.Verifiers;
import com.vmware.vim.binding.drConfig.ServiceInstance;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.version.version5;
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
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.io.Closeable;
import java.lang.annotation.Annotation;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wrapper around VMOMI client. It allows creation of stubs, configuration of SSL/authentication, binding of
 * authentications+stubs.
 *
 */
public final class VmomiService
    implements Closeable {
    private static final Log LOGGER = LogFactory.getLog(VmomiService.class);
    //
    // -- Static
    //
    public static final Class<? extends Annotation> VERSION = version5.class;
    /**
     * Only the type and value are set here; getServiceInstance later adds the instance UUID to a
     * copy of this reference.
     */
    private static final ManagedObjectReference SI_REF = new ManagedObjectReference(
            "DrConfigServiceInstance", ServiceInstance.class.getSimpleName());

    private static final VmodlContextInitializer VMODL_INIT =
            new VmodlContextInitializer(VmodlContext.initContext(new String[0]), VERSION);
    /**
     * Assigned in the static block only after VMODL_INIT.load(), so the context is loaded before
     * the configuration exists; every instance's client then reuses the same configuration object.
     */
    private static final ExecuteOnceOpWrapper<HttpClientConfiguration> HTTP_CONFIG_WRAPPER;

    static {
        VMODL_INIT.load();
        HTTP_CONFIG_WRAPPER = new ExecuteOnceOpWrapper<>(VmomiService::createClientConfig);
    }

    /**
     * Reads the expected config service thumbprint from Config and wraps it in a DefaultVerifier,
     * so each client built from this configuration checks the server certificate against that
     * value.
     */
    private static HttpClientConfiguration createClientConfig() {
        ThumbprintVerifier verifier = new Verifiers.DefaultVerifier(
                Config.get().getConfigServiceThumbprint());
        HttpConfiguration httpConfig = ClientUtils.createHttpConfig(null, verifier, null);
        return ClientUtils.createClientConfig(httpConfig);
    }


    //
    // -- State
    //
    private final Client _vmomiClient = ClientUtils.createVmomiClient(
            Config.get().getConfigServiceUrl(), VERSION,
            HTTP_CONFIG_WRAPPER.invoke().get(), VMODL_INIT);

    /**
     * Each attempt builds a fresh service instance stub and passes a new FuturePromise to
     * getContent as the completion callback, so a retry never reuses the promise of a failed
     * attempt.
     */
    private final AsyncOpRetryWrapper<ServiceInstanceContent> _getContentWrapper =
            new AsyncOpRetryWrapper<>(() -> {
                ServiceInstance si = createStub(SI_REF);
                FuturePromise<ServiceInstanceContent> result = new FuturePromise<>();
                si.getContent(result);
                return result;
            });

    //
    // -- Construction
    //
    public <T extends ManagedObject> T createStub(ManagedObjectReference moRef) {
        // Resolves the reference's type through the loaded VMODL type map and casts its backing
        // class to T without a check; the caller must pick a T matching the reference's type, or a
        // ClassCastException surfaces where the stub is used.
        ManagedObjectType moType = ClientUtils.getType(
                moRef, VMODL_INIT.getVmodlContext().getVmodlTypeMap());
        Class<T> moBackingClass = (Class<T>)moType.getTypeClass();
        T mo = _vmomiClient.createStub(moBackingClass, moRef);
        // Each stub gets an operation id before it is returned, including stubs created internally
        // for getContent and getServiceInstance.
        ClientUtils.setOperationId((Stub) mo);

        return mo;
    }

    public Promise<ServiceInstance> getServiceInstance() {
        return getContent().thenApply(content -> {
            // Same type and value as SI_REF, qualified with the instance UUID from the content's
            // about info.
            ManagedObjectReference siRef = ClientUtils.createMoRef(SI_REF.getType(),
                                                SI_REF.getValue(), content.getAbout().getInstanceUuid());
            return createStub(siRef);
        });
    }

    //
    // -- API
    //
    public Promise<ServiceInstanceContent> getContent() {
        return _getContentWrapper.get();
    }

    //
    // -- Implementation of Closeable
    //
    @Override
    public void close() {
        // Shutdown failures are only logged, so close never throws and pooled services can be
        // closed one after another.
        try {
            _vmomiClient.shutdown();
        } catch (Exception e) {
            LOGGER.warn("Unable to shutdown Vmomi client.", e);
        }
    }

    //
    // -- Session management
    //
    public String getSessionId() {
        ProtocolBinding binding = _vmomiClient.getBinding();
        Session session = binding.getSession();

        // Returns null when no session is bound to the client.
        return session == null? null: session.getId();
    }

    /**
     * Validate.notEmpty rejects null or empty ids with IllegalArgumentException, so an empty id
     * never replaces an existing session.
     */
    void setSessionId(String id) {
        Validate.notEmpty(id, "id");

        ProtocolBinding binding = _vmomiClient.getBinding();
        // The session is created from the id and set on this client's binding, so calls through
        // the client then run in that session until clearSessionId.
        Session session = binding.createSession(id);
        binding.setSession(session);
    }

    void clearSessionId() {
        _vmomiClient.getBinding().clearSession();
    }
}
