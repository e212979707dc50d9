/*
 * Binds the phone-home consent configuration service to the fixed-version base class, using
 * version1 of its VMODL and the ccService object reference. The content this service exposes is
 * the consent configuration data fetched with get. The service keeps no session: login always
 * rejects with UnsupportedOperationException, logout resolves at once, and no server GUID is
 * given.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.ph;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.ph.PhService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.FixedVersionServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.HttpConfigManagerUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.phonehome.data.ConsentConfigurationData;
import com.vmware.vim.binding.phonehome.service.ConsentConfigurationService;
import com.vmware.vim.binding.phonehome.version.version1;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.security.KeyStore;

public class PhServiceImpl
        extends FixedVersionServiceImpl<ConsentConfigurationService, ConsentConfigurationData>
        implements PhService
{
    public static final Class<? extends Annotation> VERSION = version1.class;
    public static final ManagedObjectReference SERVICE_INSTANCE;
    public static final VmodlContextInitializer VMODL_INIT;

    static {
        // The context is set up as in the storage policy service but pinned to version1.
        VmodlContext context = VmodlContext.createContext(new String[]{}, false);
        VMODL_INIT = new VmodlContextInitializer(context, VERSION);

        SERVICE_INSTANCE = ClientUtils.createMoRef(
                "PhonehomeServiceConsentConfigurationService", "ccService", null);
    }

    public PhServiceImpl(URI server, KeyStore store, TokenProvider tokenProvider)
    {
        super(server,
                HttpConfigManagerUtils.COMMON_MANAGER.getConfiguration(),
                VMODL_INIT,
                tokenProvider,
                SERVICE_INSTANCE,
                "PhoneHome Service",
                VERSION);

        // Thumbprints from the key store go into the common manager whose configuration was passed
        // to super.
        HttpConfigManagerUtils.COMMON_MANAGER.addThumbprints(store);
    }

    @Override
    protected String getServerGuid(ConsentConfigurationData content) {
        // Returns null for any content, so this service reports no server identifier.
        return null;
    }

    @Override
    protected Promise<ConsentConfigurationData> retrieveContent(ConsentConfigurationService serviceInstance)
    {
        FuturePromise<ConsentConfigurationData> result = new FuturePromise<>();
        // get fills the promise with the consent configuration data, which stands as this
        // service's content.
        serviceInstance.get(result);
        return result;
    }

    @Override
    protected Promise<Void> login(ConsentConfigurationData content, String locale) {
        // The failure is returned as a rejected promise rather than thrown, so callers see it
        // through the promise chain.
        return Promises.reject(new UnsupportedOperationException());
    }

    @Override
    protected Promise<Void> logout(ConsentConfigurationData content) {
        // There is no session to release, so this resolves with null at once.
        return Promises.resolve(null);
    }
}
