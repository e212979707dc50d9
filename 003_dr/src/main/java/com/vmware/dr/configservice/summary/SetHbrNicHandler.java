/*
 * Writes the HBR server NIC filter settings taken from the request input to the configuration
 * manager. The input is converted with toVmodl and passed to setHbrSrvNic along with a
 * FuturePromise of Void. Once the server completes that promise, the handler resolves with the
 * shared NoOutputDrData.INSTANCE, because the call has no result to return.
 */
package com.vmware.dr.configservice.summary;

import com.vmware.dr.configservice.summary.data.HbrFilterInfoData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

@DrInputType(HbrFilterInfoData.class)
public class SetHbrNicHandler implements DrRequestHandler<HbrFilterInfoData, NoOutputDrData> {

    @Override
    public Promise<NoOutputDrData> handle(HbrFilterInfoData input, DrRequestContext context) {
        return context.service()
            .getContent()
            .thenApply(content -> context.service().<ConfigurationManager>createStub(content.cfgManager))
            .thenCompose(configManager -> {
                FuturePromise<Void> promise = new FuturePromise<>();
                configManager.setHbrSrvNic(input.toVmodl(), promise);
                return promise;
            })
            .thenApply(aVoid -> NoOutputDrData.INSTANCE);
    }
}
