/*
 * Reads the HBR server NIC filter settings from the configuration manager and returns them as
 * HbrFilterInfoData. The chain gets the service content and makes a ConfigurationManager stub from
 * its cfgManager reference. It passes a FuturePromise to getHbrSrvNic as the result callback, then
 * converts the answer with HbrFilterInfoData.fromVmodl.
 */
package com.vmware.dr.configservice.summary;

import com.vmware.dr.configservice.summary.data.HbrFilterInfoData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.HbrFilterInfo;

@DrInputType
public class GetHbrNicHandler implements
        DrRequestHandler<NoInputDrData, HbrFilterInfoData> {

    @Override
    public Promise<HbrFilterInfoData> handle(NoInputDrData input, DrRequestContext context) {
        return context.service()
            .getContent()
            .thenApply(content -> context.service().<ConfigurationManager>createStub(content.cfgManager))
            .thenCompose(configManager -> {
                FuturePromise<HbrFilterInfo> promise = new FuturePromise<>();
                // The stub completes this promise when the call returns, so returning it makes the
                // conversion stage wait for the server's answer.
                configManager.getHbrSrvNic(promise);
                return promise;
            })
            .thenApply(HbrFilterInfoData::fromVmodl);
    }
}
