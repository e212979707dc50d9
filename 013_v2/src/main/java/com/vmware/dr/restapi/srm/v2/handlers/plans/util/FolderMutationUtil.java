/*
 * Starts one folder operation (create, rename, delete or move) on an SRM folder and turns the
 * server task it starts into a REST Task with a localized description. getTaskPromise builds a
 * stub for the folder, requests its current name, and issues the mutation with a second promise to
 * receive the task reference. It then combines both replies, looks up the task info, and passes
 * everything to getTask. getTask picks a message key from getDescription by operation and folder
 * type and localizes it with a folder name.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.util;

import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.MutationType;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.FolderType;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.Folder;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.lang3.Validate;

public class FolderMutationUtil {

   /**
    * Handles the various folder mutations and returns a promise of task.
    *
    * @param sourceServer {@link SrmServer} Srm Server object.
    * @param folderId {@link String} Folder Id for mutation
    * @param mutationType {@link MutationType} Enum that determines the mutation
    * @param name {@link String} New Folder Name for CREATE, RENAME operations
    * @param destinationParentFolder {@link String} Parent Folder for MOVE
    * @param folderType {@link FolderType} Folder type can be either Plan or Group
    * @return promise of Task
    */
   public static Promise<Task> getTaskPromise(
         SrmServer sourceServer,
         String folderId,
         MutationType mutationType,
         String name,
         String destinationParentFolder,
         FolderType folderType
   ) {
      // Parameter validations
      Validate.notNull(sourceServer, "server");
      // Only these three are needed by every operation; name is read only by CREATE and RENAME,
      // and destinationParentFolder only by MOVE.
      Validate.notNull(mutationType, "mutationType");
      Validate.notNull(folderId, "folderId");

      ManagedObjectReference folderMoRef = VmodlTranslator.stringToMoref(folderId);

      // get the SrmService client
      SrmService srmService = (SrmService) sourceServer.service();

      // folder stub
      Folder folderStub = (Folder) srmService.createStub(folderMoRef);
      // The folder's existing name is requested before the mutation call; it becomes the
      // description argument for every operation except CREATE.
      FuturePromise<String> entityNamePromise = new FuturePromise<>();
      folderStub.getName(entityNamePromise);

      // Completed by whichever mutation call runs below, with the reference of the server task
      // that call starts.
      FuturePromise<ManagedObjectReference> taskMoRefPromise = new FuturePromise<>();

      switch (mutationType) {
         case CREATE:
            folderStub.createFolder(name, taskMoRefPromise);
            break;
         case RENAME:
            folderStub.rename(name, taskMoRefPromise);
            break;
         case DELETE:
            folderStub.destroy(taskMoRefPromise);
            break;
         case MOVE:
            // The destination id is converted only in this branch, so its value does not matter
            // for the other operations.
            ManagedObjectReference parentFolderMoRef = VmodlTranslator
                  .stringToMoref(destinationParentFolder);
            folderStub.move(parentFolderMoRef, taskMoRefPromise);
            break;
         default:
            break;
      }

      // Waits for both the folder name and the task reference, then fetches the TaskInfo for that
      // reference from the same SRM service before building the REST task.
      return entityNamePromise.thenCombineCompose(taskMoRefPromise,
            (entityName, taskMoRef) -> TaskUtil
                  .getTaskInfo((Service) srmService, taskMoRef)
                  .thenApply(
                        taskInfo -> getTask(
                              mutationType,
                              name,
                              entityName,
                              taskInfo,
                              folderType
                        )
                  )
      );

   }

   /**
    * Constructs a {@link Task} Object from {@link TaskInfo}
    * 
    * @param mutationType {@link MutationType} Enum that determines the mutation
    * @param name {@link String} Folder Name for the task description
    * @param entityName {@link String} Entity Name for the task description
    * @param taskInfo {@link TaskInfo} Vmodl Representation of Task
    * @param folderType {@link FolderType} Folder type can be either Plan or Group
    * @return {@link Task} Object representing the long running task
    */
   private static Task getTask(
         MutationType mutationType,
         String name,
         String entityName,
         TaskInfo taskInfo,
         FolderType folderType
   ) {
      // Translate the vmodl task into REST object

      Task task = VmodlTranslator.getTask(taskInfo);
      // For CREATE the description names the new child folder passed in, not the folder it is
      // created in; creating "Q3" inside folder "Plans" is described with "Q3".
      if (mutationType.equals(MutationType.CREATE)) {
         task.setDescription(
               SrmL10N.localize(getDescription(mutationType, folderType), name)
         );
      } else {
         // Other operations use the name read from the folder itself, so renaming folder "A" to
         // "B" is described with "A".
         task.setDescription(
               SrmL10N.localize(
                     getDescription(mutationType, folderType),
                     entityName
               )
         );
      }
      return task;

   }

   /**
    * Returns the description string based on the mutation type and folder Type
    *
    * @param mutationType {@link MutationType} Enum that determines the mutation
    * @param folderType {@link FolderType} Folder type can be either Plan or Group
    * @return {@link String} description string for the task
    */
   private static final String getDescription(
         MutationType mutationType,
         FolderType folderType
   ) {
      // Maps the operation and folder type to a localization key; for example, RENAME with GROUP
      // gives "protection.groups.folders.rename.label" and MOVE with PLAN gives
      // "recovery.plans.folders.move.label".
      switch (mutationType) {
         case CREATE:
            if (folderType.equals(FolderType.PLAN))
               return "recovery.plans.folders.create.label";
            else if (folderType.equals(FolderType.GROUP))
               return "protection.groups.folders.create.label";
         case RENAME:
            if (folderType.equals(FolderType.PLAN))
               return "recovery.plans.folders.rename.label";
            else if (folderType.equals(FolderType.GROUP))
               return "protection.groups.folders.rename.label";
         case DELETE:
            if (folderType.equals(FolderType.PLAN))
               return "recovery.plans.folders.delete.label";
            else if (folderType.equals(FolderType.GROUP))
               return "protection.groups.folders.delete.label";
         case MOVE:
            if (folderType.equals(FolderType.PLAN))
               return "recovery.plans.folders.move.label";
            else if (folderType.equals(FolderType.GROUP))
               return "protection.groups.folders.move.label";
         default:
            return "";
      }
   }
}
