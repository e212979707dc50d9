/*
 * Reads the update repository settings from the config service and returns them as an
 * UpdatesRepository. The chain fetches the service instance content, builds an UpdateManager stub
 * and calls getRepositories. materialize then converts any failure up to that point, including
 * getContent, into a null array. As a result this request answers with an empty model instead of
 * an error, and only the first repository is mapped. The password is never copied into the
 * response.
 */
package com.vmware.dr.restapi.config.v1.handlers.update;

import com.vmware.dr.restapi.config.v1.models.UpdatesRepository;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.drConfig.UpdateRepoInfo;

import org.apache.commons.lang.ArrayUtils;

/**
 * Implementation of getUpdatesRepository request handler.
 * This handler returns a response with the content of the UpdateRepoInfo vmodl struct, associated to the UpdateManager.
 */
@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(
            name = "getUpdatesRepository",
            module = "configure"))
@DrInputType
public class GetUpdateRepositoryHandler implements DrConfigRequestHandler {

   @Override
   public Promise<UpdatesRepository> handle(DrData input, DrConfigHandlerContext context) {
      DrConfigService configService = context.service();
      Promise<ServiceInstanceContent> siContent = configService.getContent();

      return siContent.thenApply(content -> (UpdateManager)configService.createStub(content.updateManager))
         // Get the update repository
         .thenCompose(updateManager -> {
            // getRepositories completes this promise with the repository array, and thenCompose
            // waits for it.
            FuturePromise<UpdateRepoInfo[]> futurePromise = new FuturePromise();
            updateManager.getRepositories(futurePromise);
            return futurePromise;
         })
         // Treat any error as no repositories
         .materialize()
         .thenApply(result -> {
            // materialize wraps the outcome as success or error; on error null is passed on, and
            // the next step's ArrayUtils.isEmpty treats null the same as a zero-length array.
            if (result.isSuccessful()) {
               return result.getResult();
            } else {
               return null;
            }
         })

         .thenApply(repoInfos -> {
            if (ArrayUtils.isEmpty(repoInfos)) {
               // no repositories exist
               return new UpdatesRepository();
            }

            // Only the first repo info is used
            UpdateRepoInfo repoInfo = repoInfos[0];
            // Only mountedIso, url and username are copied, so the stored password is not returned
            // to the caller.
            return new UpdatesRepository()
               .mountedIso(repoInfo.mountedIso)
               .url(repoInfo.url)
               .username(repoInfo.username);
         });
   }
}
