/*
 * Serves the deleteConfiguration endpoint by starting a clear of the appliance configuration,
 * using admin credentials from the body. The chain first reads the current config and refuses with
 * not-found when none exists. Otherwise it calls clear, which hands back a task reference. That
 * reference is stubbed to fetch its ConfigurationTaskInfo, and VmodlTranslator turns the reference
 * and info together into the returned Task model.
 * Version 2 form of the config.v1 class of the same name: registered for HandlerVersion.V2 and
 * answering with the version 2 models (times in milliseconds).
 */
package com.vmware.dr.restapi.config.v2.handlers.appliance.configuration;

import com.vmware.dr.restapi.config.v2.models.Credentials;
import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Replies with 202 Accepted because the body describes a started task, not a finished removal.
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "deleteConfiguration", version = HandlerVersion.V2, module = "configure"))
@DrInputType(Credentials.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RemoveConfigurationHandler implements DrConfigRequestHandler {
    @Override
    public Promise<Task> handle(DrData input, DrConfigHandlerContext context) {
        DrConfigService configService = context.service();
        Credentials clearConnectionSpec = (Credentials)input;

        return configService
              .getContent()
              .thenApply(content -> content.cfgManager)
              .thenCompose(cfgManager -> {
                 ConfigurationManager configurationManager = (ConfigurationManager) configService.createStub(cfgManager);
                 FuturePromise<ConfigurationSpec> currentConfigPromise = new FuturePromise<>();
                 configurationManager.readCurrentConfig(currentConfigPromise);
                 // Reading the current config comes first so that clear is only called when a
                 // configuration exists.
                 return currentConfigPromise
                    .thenCompose(currentConfig -> {
                       if(currentConfig == null) {
                          // Rejecting the promise here skips clear and both later stages, and the
                          // not-found error becomes the response.
                          return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                       }

                       FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();
                       configurationManager.clear(getConnectionSpec(clearConnectionSpec), taskPromise);
                       return taskPromise;
                    });
              })
              .thenCompose(task -> {
                 // The task reference is stubbed to fetch its info. VmodlTranslator.getTaskInfo
                 // needs both the reference and the info, so the two travel together in a Tuple2.
                 final ConfigurationTask configTask = (ConfigurationTask) configService.createStub(task);
                 final FuturePromise<ConfigurationTaskInfo> infoPromise = new FuturePromise<>();
                 configTask.getTaskInfo(infoPromise);
                 return infoPromise.thenApply(info -> new Tuple2<>(task, info));
              })
              .thenApply(tuple -> VmodlTranslator.getTaskInfo(tuple.getFirst(), tuple.getSecond()));
    }

    /**
     * Builds a clear spec that holds only the admin user and password, with deleteSrmData set to
     * true. Every other ConfigurationSpec field keeps its default value.
     */
    private ConfigurationSpec getConnectionSpec(Credentials spec) {
       ConfigurationSpec configurationSpec = new ConfigurationSpec();
       configurationSpec.deleteSrmData = true;
       configurationSpec.adminUser = spec.getAdminUser();
       configurationSpec.adminPassword = spec.getAdminPassword();
       return configurationSpec;
    }
}
