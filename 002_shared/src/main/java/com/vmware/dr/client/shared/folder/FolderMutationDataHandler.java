/*
 * Creates, renames or deletes an SRM folder described by a FolderData request. It rebuilds the
 * folder reference with the "DrFolder" type and gets a Folder stub from the SRM service of the
 * context's extension server. It then makes the server call that matches the mutation type. When
 * the server returns a task reference, it answers with an OperationResult that holds the folder
 * reference and the task, so the caller can follow the task.
 */
package com.vmware.dr.client.shared.folder;

import com.vmware.dr.client.shared.folder.data.FolderData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.data.OperationResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.vim.binding.dr.Folder;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * A handler for the FolderData input.
 * It manages the creation, edition or deletion of folders.
 */
@DrInputType(FolderData.class)
public class FolderMutationDataHandler implements SrmRequestHandler {

   @Override
   public Promise<OperationResult> handle(DrData input, SrmHandlerContext context) {
      FolderData data = (FolderData)input;
      // Only the value and server GUID are taken from the input; the type is always set to
      // "DrFolder", so the stub is built for a folder whatever type the input reference had.
      MoRefData folder = new MoRefData("DrFolder", data.getMoRef().getValue(), data.getMoRef().getServerGuid());

      // The cast requires the context's extension server to be an SrmServer; any other kind throws
      // ClassCastException.
      SrmService service = ((SrmServer)context.extServer()).service();
      Folder entity = (Folder)service.createStub(folder);

      // Each branch below hands this promise to the server call, and the server call completes it
      // with the task reference.
      FuturePromise<ManagedObjectReference> taskRefFP = new FuturePromise<>();

      switch (data.getMutationType()) {
         case Create:
            // Create and Modify pass the request name; Delete does not use it.
            entity.createFolder(data.getName(), taskRefFP);
            break;
         case Modify:
            entity.rename(data.getName(), taskRefFP);
            break;
         case Delete:
            entity.destroy(taskRefFP);
            break;
      }

      // The entity in the result is the reference sent to the server, not one returned by it.
      return taskRefFP.thenApply(taskMoRef -> buildOperationResult(folder, taskMoRef));
   }

   /**
    * Pairs the folder reference with the task reference, wrapped as MoRefData.
    */
   private OperationResult buildOperationResult(MoRefData entity, ManagedObjectReference taskMoRef) {
      OperationResult result = new OperationResult();
      result.setEntity(entity);
      result.setTask(new MoRefData(taskMoRef));

      return result;
   }
}
