/*
 * Lists the storage replication adapter images held by the SRA manager and returns them as a
 * configuration task, not as a direct list, which is why the success status is ACCEPTED. handle
 * gets the service content, builds an SraManager stub and starts getSraImages. It then wraps the
 * returned task reference with a converter that maps the task's SraImage array through
 * toStorageReplicationAdapterInfo and toSraContainerModel. Finally it fetches the task info and
 * translates it into the REST Task model.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

import com.vmware.dr.restapi.config.v2.models.MountPoint;
import com.vmware.dr.restapi.config.v2.models.SraContainer;
import com.vmware.dr.restapi.config.v2.models.StorageReplicationAdapterInfo;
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
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.sra.SraImage;
import com.vmware.vim.binding.drConfig.sra.SraManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      module = "configure",
      name = "getStorageReplicationAdapters", version = HandlerVersion.DEFAULT
))
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class GetAllStorageReplicationAdapters implements DrConfigRequestHandler {

   //region Init Section
   private static final Logger LOGGER = LoggerFactory
         .getLogger(GetAllStorageReplicationAdapters.class);

   //endregion

   //region Public Section
   @Override
   public Promise<Task> handle(
         final DrData input,
         final DrConfigHandlerContext context
   ) {
      // The same service object creates both the SraManager stub and, later, the ConfigurationTask
      // stub, so every remote call in the chain goes through it.
      DrConfigService service = context.service();

      return service.getContent()
            .thenApply(siContent -> (SraManager) service.createStub(siContent.getSraManager()))
            .thenCompose(sraManager -> {
               // getSraImages reports back through a callback, and this FuturePromise serves as
               // that callback. The chain continues with the reference of the server-side task,
               // not with the images themselves.
               final FuturePromise<ManagedObjectReference> configurationTaskPromise =
                     new FuturePromise<>();
               sraManager.getSraImages(configurationTaskPromise);
               return configurationTaskPromise;
            })
            .onSuccess(taskRef -> LOGGER.debug(
                  "Getting all storage replication adapters successfully finished."))
            .onError(error -> LOGGER.error(
                  "Getting all storage replication adapters failed.", error
            ))
            .thenApply(taskRef -> {
               // The reference becomes a ConfigurationTask stub so TaskUtil can attach a converter
               // for the task's result. The lambda maps an SraImage array into a list of
               // StorageReplicationAdapterInfo. The string built from the SraManager class name
               // and getSraImages names the operation for that wrapper.
               ConfigurationTask configurationTask =
                     (ConfigurationTask) service.createStub(taskRef);
               return TaskUtil.<SraImage[], List<StorageReplicationAdapterInfo>>toManagedConfigurationTask(configurationTask,
                     sraImageArray -> Promises.resolve(MixedUtil.<SraImage>toList(sraImageArray)
                           .stream()
                           .map(this::toStorageReplicationAdapterInfo)
                           .collect(Collectors.toList())),
                     SraManager.class.getName()
                           + "."
                           + "getSraImages"
               );
            })
            .thenCompose(taskRef -> TaskUtil.getTaskInfo(null, taskRef))
            .thenApply(VmodlTranslator::getTask);

   }
   //endregion

   //region Private Section
   private StorageReplicationAdapterInfo toStorageReplicationAdapterInfo(
         final SraImage sraImage
   ) {
      // Every info field is read from getInfo(), so a null info would throw NullPointerException
      // on this first read.
      String id = sraImage.getInfo().getUuid();
      String name = sraImage.getInfo().getName();
      String vendor = sraImage.getInfo().getVendor();
      String version = sraImage.getInfo().getVersion();
      String helpURL = sraImage.getInfo().getHelpUrl();
      // The repository tags arrive as an array and are turned into a list for the model.
      List<String> repoTags = MixedUtil.toList(sraImage.getRepoTags());
      String imageId = sraImage.getImageId();
      // The fully qualified binding type is needed because the REST model class with the same
      // simple name, SraContainer, is imported. Each binding container is converted by
      // toSraContainerModel.
      List<SraContainer> containers = MixedUtil.<com.vmware.vim.binding.drConfig.sra.SraContainer>toList(
            sraImage.getContainers()).stream()
            .map(this::toSraContainerModel)
            .collect(Collectors.toList());
      // Only the fault's localized message is kept. An image without a fault leaves error null in
      // the model.
      String error = sraImage.getError() != null
            ? sraImage.getError().getLocalizedMessage()
            : null;

      return new StorageReplicationAdapterInfo()
            .id(id)
            .name(name)
            .vendor(vendor)
            .version(version)
            .helpUrl(helpURL)
            .repoTags(repoTags)
            .imageId(imageId)
            .containers(containers)
            .error(error);
   }

   /**
    * Copies the container and image ids as they are and turns each binding mount point into a
    * model MountPoint with the same source and destination.
    */
   private SraContainer toSraContainerModel(
         final com.vmware.vim.binding.drConfig.sra.SraContainer sraContainer
   ) {
      return new SraContainer()
            .containerId(sraContainer.getContainerId())
            .imageId(sraContainer.getImageId())
            .mountPoints(MixedUtil.toList(sraContainer.getMountPoints())
                  .stream()
                  .map(mountPoint -> new MountPoint()
                        .source(mountPoint.getSource())
                        .destination(mountPoint.getDestination()))
                  .collect(Collectors.toList()));
   }
   //endregion

}
