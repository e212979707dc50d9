/*
 * Starts installing one update version and answers with the created task; the annotation declares
 * 202 Accepted as the success status. The version is fixed when the factory constructs the handler
 * and is not read from the request input. The chain fetches the service instance content and
 * builds an UpdateManager stub. It then calls installUpdate, loads the task info through
 * VmodlTranslator.getConfigureTaskInfo and translates it with getTaskInfo.
 * Version 2 form of the config.v1 class of the same name: registered for HandlerVersion.V2 and
 * answering with the version 2 models (times in milliseconds).
 */
package com.vmware.dr.restapi.config.v2.handlers.update;

import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.UpdateInfo;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Implementation of installUpdate request handler.
 * This handler initiate the 'installUpdate' task by calling 'installUpdate()' on the update manager
 */
@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(
            name = "installUpdate",
            version = HandlerVersion.V2,
            module = "configure"))
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class InstallUpdateHandler implements DrConfigRequestHandler {

   /**
    * Set once by the constructor, so every handle call on this instance installs the same version.
    */
   private final String _updateVersion;

   public InstallUpdateHandler(String updateVersion) {
      _updateVersion = updateVersion;
   }

   @Override
   public Promise<Task> handle(DrData input, DrConfigHandlerContext context) {
      // Built before any remote call, and only the version field is set on it.
      UpdateInfo updateInfoVmodl = new UpdateInfo();
      updateInfoVmodl.setVersion(_updateVersion);

      DrConfigService configService = context.service();
      Promise<ServiceInstanceContent> siContent = configService.getContent();

      return siContent.thenApply(content -> (UpdateManager) configService.createStub(content.updateManager))
         .thenCompose(updateManager -> {
            FuturePromise<ManagedObjectReference> updatePromise = new FuturePromise<>();
            // installUpdate completes this promise with a reference to the install task, which the
            // next step turns into the Task response.
            updateManager.installUpdate(updateInfoVmodl, updatePromise);
            return updatePromise;
         })
         .thenCompose(task -> VmodlTranslator.getConfigureTaskInfo(configService, task).thenApply(info -> VmodlTranslator.getTaskInfo(task, info)));
   }
}
