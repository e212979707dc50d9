/*
 * Checks a connection spec and admin credentials against the remote configuration manager. It
 * reads the service content, builds a ConfigurationManager stub from it, and calls
 * validateConnection with the admin user, the password and the connection in its VMODL form. The
 * call produces no value, so success maps to the shared NoOutputDrData.INSTANCE.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.configservice.configuration.data.ValidateConnectionData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

@DrInputType(ValidateConnectionData.class)
public class ValidateConnectionHandler implements DrRequestHandler<ValidateConnectionData, NoOutputDrData> {

    @Override
    public Promise<NoOutputDrData> handle(ValidateConnectionData input, DrRequestContext context) {
        VmomiService service = context.service();
        return service.getContent()
                .thenApply(content -> (ConfigurationManager) service.createStub(content.cfgManager))
                .thenCompose(cfgManager -> {
                    // The Void promise only signals completion; returning it makes the final
                    // mapping wait for the remote call.
                    FuturePromise<Void> promise = new FuturePromise<>();
                    cfgManager.validateConnection(input.getAdminUser(),
                             input.getAdminPassword(),
                            input.getConnection().toVmodl(),
                            promise);
                    return promise;
                })
                .thenApply(aVoid -> NoOutputDrData.INSTANCE);
    }
}
