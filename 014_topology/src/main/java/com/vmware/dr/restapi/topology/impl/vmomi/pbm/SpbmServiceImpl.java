/*
 * Connects to the storage policy service through the fixed-version base class and supplies the
 * hooks it calls: fetch the service content, read a server identifier, log in and log out. A
 * static block builds one VMODL context pinned to version11 and the managed object reference of
 * the service instance, and every instance shares them. Login first logs out any existing session
 * and clears the client's session id when that logout succeeds or fails with SecurityError. It
 * then logs in through a login stub with the XML of a delegated SAML token for the solution user.
 * retryOnError reports SecurityError as retryable on top of whatever the base class accepts.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.pbm;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.FixedVersionServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.HttpConfigManagerUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VlsiClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.pbm.ServiceInstance;
import com.vmware.vim.binding.pbm.ServiceInstanceContent;
import com.vmware.vim.binding.pbm.SessionManager;
import com.vmware.vim.binding.pbm.version.internal.version11;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.SecurityError;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.security.KeyStore;

import org.apache.commons.lang.Validate;

public class SpbmServiceImpl
        extends FixedVersionServiceImpl<ServiceInstance, ServiceInstanceContent>
        implements SpbmService
{
    public static final Class<? extends Annotation> VERSION = version11.class;
    public static final ManagedObjectReference SERVICE_INSTANCE;
    public static final VmodlContextInitializer VMODL_INIT;

    static {
        // The context is created from an empty package list, and VMODL_INIT pairs it with VERSION
        // for the base constructor.
        VmodlContext context = VmodlContext.createContext(new String[]{}, false);
        VMODL_INIT = new VmodlContextInitializer(context, VERSION);

        // Reference to the managed object of type PbmServiceInstance with id ServiceInstance, with
        // the third argument passed as null.
        SERVICE_INSTANCE = ClientUtils.createMoRef(
                "PbmServiceInstance", "ServiceInstance",
                null);
    }

    private final String _solutionUser;

    public SpbmServiceImpl(URI server,
            KeyStore store,
            TokenProvider tokenProvider,
            String solutionUser)
    {
        super(server,
                HttpConfigManagerUtils.COMMON_MANAGER.getConfiguration(),
                VMODL_INIT,
                tokenProvider,
                SERVICE_INSTANCE,
                "Storage Policy Server",
                VERSION);
        // This check runs after super, so a null or empty solutionUser throws
        // IllegalArgumentException only once the base constructor has finished.
        Validate.notEmpty(solutionUser, "solutionUser");

        _solutionUser = solutionUser;
        // The key store's thumbprints go into COMMON_MANAGER, the same static manager whose
        // configuration was passed to super and which PhServiceImpl also uses.
        HttpConfigManagerUtils.COMMON_MANAGER.addThumbprints(store);
    }

    @Override
    protected String getServerGuid(ServiceInstanceContent content) {
        // The instance UUID from the about info serves as the server GUID.
        return content.getAboutInfo().getInstanceUuid();
    }

    @Override
    protected Promise<ServiceInstanceContent> retrieveContent(
            ServiceInstance serviceInstance)
    {
        // The FuturePromise is the callback for the asynchronous stub call and is returned as the
        // pending content.
        FuturePromise<ServiceInstanceContent> result = new FuturePromise<>();
        serviceInstance.retrieveContent(result);
        return result;
    }

    @Override
    protected Promise<Void> login(ServiceInstanceContent content, String locale) {
        // Drop the current login
        Promise<Void> logout = logout(content)
                .materialize()
                .thenCompose(pr -> {
                    // materialize turns the logout outcome into a value, so a failure can be
                    // inspected here instead of ending the chain.
                    if (pr.isSuccessful()) {
                        return getVmomiClient().thenApply(client -> {
                            VlsiClientUtils.clearSessionId(client);
                            return null;
                        });
                    } else {
                        Exception cause = pr.getError();
                        // A SecurityError on logout is handled like success: the stale session id
                        // is cleared and login goes on. Any other error rejects the whole login.
                        if (cause instanceof SecurityError) {
                            return getVmomiClient().thenApply(client -> {
                                VlsiClientUtils.clearSessionId(client);
                                return null;
                            });
                        } else {
                            return Promises.reject(pr.getError());
                        }
                    }
                });
        // Get the delegate token
        Promise<SamlToken> delegateToken = Promises.from(
                () -> getTokenProvider().acquireDelegatedToken(_solutionUser));
        // Login by token
        return logout
                .thenCompose(unused -> this.<SessionManager>createLoginStub(
                        content.getSessionManager()))
                .thenCombineCompose(delegateToken, (sm, delegate) -> {
                    // thenCombineCompose waits for both the session manager stub, which follows
                    // the logout chain, and the delegated token, which was built apart from that
                    // chain. It then calls loginByToken with the token serialized as XML.
                    FuturePromise<Void> result = new FuturePromise<>();
                    sm.loginByToken(delegate.toXml(), result);
                    return result;
                });
    }

    @Override
    protected Promise<Void> logout(ServiceInstanceContent content) {
        // Logout goes through a free stub, while login uses a login stub.
        return this.<SessionManager>createFreeStub(
                content.getSessionManager())
                .thenCompose(sm -> {
                    FuturePromise<Void> result = new FuturePromise<>();
                    sm.logout(result);
                    return result;
                });
    }

    @Override
    protected boolean retryOnError(Exception err) {
        // SecurityError is added to the errors the base class already retries on.
        return err instanceof SecurityError || super.retryOnError(err);
    }
}
