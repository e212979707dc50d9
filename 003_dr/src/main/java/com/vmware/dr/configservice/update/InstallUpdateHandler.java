/*
 * Starts installation of an update on the update manager and returns the install task's reference
 * inside an OperationResult. The input UpdateInfoData is converted back to UpdateInfo, sent
 * through UpdateManager.installUpdate, and the task reference that comes back is wrapped as
 * MoRefData. The handler does not wait for the installation to finish.
 */
package com.vmware.dr.configservice.update;

import com.vmware.dr.configservice.update.data.UpdateInfoData;
import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.common.data.OperationResult;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.UpdateInfo;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Handles InstallUpdate requests using UpdateManager#installUpdate.
 */
@DrInputType(UpdateInfoData.class)
public class InstallUpdateHandler
        implements DrRequestHandler<UpdateInfoData, OperationResult> {

    /**
     * Errors from getContent, stub creation, toVmodl or installUpdate are not caught and reject
     * the returned promise.
     */
    @Override
    public Promise<OperationResult> handle(UpdateInfoData input,
            DrRequestContext context) {
        VmomiService service = context.service();
        Promise<ServiceInstanceContent> siContent = service.getContent();

        return siContent
                .thenApply(
                        siC -> (UpdateManager) service.createStub(siC.updateManager))
                .thenCompose(updateManager -> {
                    // UpdateInfoData.toVmodl calls name() on type and severity and sets the
                    // calendar from releaseDate, so all three must be non-null or a
                    // NullPointerException is thrown here.
                    UpdateInfo updateInfo = input.toVmodl();
                    FuturePromise<ManagedObjectReference> updatePromise = new FuturePromise<>();
                    updateManager.installUpdate(updateInfo, updatePromise);
                    return updatePromise;
                }).thenApply(task -> {
                    OperationResult result = new OperationResult();
                    result.setTask(new MoRefData(task));
                    return result;
                });
    }
}
