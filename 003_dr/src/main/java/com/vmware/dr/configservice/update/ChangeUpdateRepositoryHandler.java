/*
 * Replaces the update manager's repository with the one described by the input. The input is
 * converted with toVmodl and sent through UpdateManager.updateRepository. The caller only learns
 * whether that call succeeded.
 */
package com.vmware.dr.configservice.update;

import com.vmware.dr.configservice.update.data.UpdateRepoInfoData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.UpdateManager;

/**
 * This handler is used to set the update repository used by update manager to
 * a new one.
 */
@DrInputType(UpdateRepoInfoData.class)
public class ChangeUpdateRepositoryHandler implements
        DrRequestHandler<UpdateRepoInfoData, NoOutputDrData> {

    /**
     * A failure from getContent or updateRepository is not caught here and rejects the returned
     * promise.
     */
    @Override
    public Promise<NoOutputDrData> handle(UpdateRepoInfoData input,
            DrRequestContext context) {
        VmomiService service = context.service();
        Promise<ServiceInstanceContent> siContent = service.getContent();
        return siContent
                .thenApply(
                        siC -> (UpdateManager) service.createStub(siC.updateManager))
                .thenCompose(updateManager -> {
                    FuturePromise<Void> futurePromise = new FuturePromise<>();
                    // The repository call produces no value, so the FuturePromise of Void only
                    // signals completion, and completion is then mapped to the shared
                    // NoOutputDrData.INSTANCE.
                    updateManager.updateRepository(input.toVmodl(), futurePromise);
                    return futurePromise;
                }).thenApply(aVoid -> NoOutputDrData.INSTANCE);
    }
}
