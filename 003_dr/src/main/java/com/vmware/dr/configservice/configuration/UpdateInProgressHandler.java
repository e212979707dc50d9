/*
 * Reports whether an update installation is currently running on the appliance. It builds an
 * UpdateManager stub from the service content, asks for the current task reference, and, when one
 * exists, fetches that task's info and compares its type. The steps run strictly in sequence: each
 * remote call starts only after the previous promise resolves.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@DrInputType
public class UpdateInProgressHandler implements DrRequestHandler<NoInputDrData, BooleanDrData> {

    @Override
    public Promise<BooleanDrData> handle(NoInputDrData input,
                                         DrRequestContext context) {
        VmomiService service = context.service();
        return service.getContent()
                .thenApply(content -> (UpdateManager) service.createStub(content.updateManager))
                .thenCompose(updateManager -> {
                    // getCurrentTask fills this promise; returning it makes the next stage wait
                    // for the task reference.
                    FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();
                    updateManager.getCurrentTask(taskPromise);
                    return taskPromise;
                })
                .thenCompose(taskResult -> {
                    // A null reference means no task is running, so false is returned without any
                    // further remote call.
                    if (taskResult == null) {
                        return Promises.resolve(new BooleanDrData(false));
                    }

                    // The reference from the update manager becomes a ConfigurationTask stub
                    // through the same service.
                    ConfigurationTask configurationTask =
                            (ConfigurationTask) service.createStub(taskResult);
                    FuturePromise<ConfigurationTaskInfo> futurePromise =
                            new FuturePromise<>();
                    configurationTask.getInfo(futurePromise);
                    return futurePromise.thenApply(taskInfo -> {
                        // The constant is the receiver of equals, so a null type gives false
                        // rather than an exception; any task whose type is not installUpdate also
                        // gives false.
                        return ConfigurationTaskInfo.TaskType.installUpdate.name()
                                .equals(taskInfo.type);
                    }).thenApply(BooleanDrData::new);
                });
    }
}
