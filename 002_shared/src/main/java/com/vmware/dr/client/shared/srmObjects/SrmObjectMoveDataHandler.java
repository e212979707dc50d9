/*
 * Moves a protection group, recovery plan or folder into a target folder on an SRM server and
 * reports the started operation. handle normalizes the object and target references, then picks
 * one of three move paths by the object's type. Each path resolves the SRM service for the object,
 * creates a stub and issues the move call with a FuturePromise that the call completes.
 * toOperationResult packs the reference returned by that call together with the moved object's
 * reference.
 */
package com.vmware.dr.client.shared.srmObjects;

import com.vmware.dr.client.shared.srmObjects.data.MoveObjectData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.data.OperationResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.dr.Folder;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@DrInputType(MoveObjectData.class)
public class SrmObjectMoveDataHandler implements SrmRequestHandler {
   @Override
   public Promise<OperationResult> handle(DrData input,
         SrmHandlerContext context) {
      MoveObjectData moveSpec = (MoveObjectData) input;

      // The target is always re-typed as DrFolder, keeping its value and server GUID, whatever
      // type the client sent. As a result, a DrRecoveryFolder or DrReplicationFolder target
      // reaches the server as DrFolder.
      ManagedObjectReference target = ClientUtils.createMoRef("DrFolder",
            moveSpec.getTarget().getValue(),
            moveSpec.getTarget().getServerGuid());
      ManagedObjectReference moref = moveSpec.getObject();
      // Folder subtypes are rewritten to DrFolder so that they land in the "DrFolder" case below;
      // without this they would reach the default branch and be rejected.
      if ("DrReplicationFolder".equals(moref.getType())
            || "DrRecoveryFolder".equals(moref.getType())) {
         moref = ClientUtils.createMoRef("DrFolder", moref.getValue(),
               moref.getServerGuid());
      }

      switch (moref.getType()) {
         case "DrReplicationVmProtectionGroup":
         case "DrReplicationStorageProfileProtectionGroup":
            return moveGroup(moref, target, (SrmServersView) context.view());

         case "DrRecoveryRecoveryPlan":
            return movePlan(moref, target, (SrmServersView) context.view());

         case "DrFolder":
            return moveFolder(moref, target, (SrmServersView) context.view());

         // Any other type fails synchronously with IllegalArgumentException rather than through a
         // rejected promise, so callers see the exception thrown from handle itself.
         default:
            throw new IllegalArgumentException(
                  "Unsupported object selected to move!");
      }
   }

   private Promise<OperationResult> moveGroup(
         ManagedObjectReference groupRef,
         ManagedObjectReference target,
         SrmServersView view) {
      return TopologyUtil.getSrmService(view, groupRef, false)
            .thenCompose(srmService -> {
               ProtectionGroup group = (ProtectionGroup) srmService
                     .createStub(groupRef);

               FuturePromise<ManagedObjectReference> fp =
                     new FuturePromise<>();
               // group.move reports through fp, so the chain continues only when that callback
               // completes. The reference it delivers is stored as the task in the result.
               group.move(target, fp);

               return fp;
            })
            .thenApply(task -> toOperationResult(groupRef, task));
   }

   private Promise<OperationResult> movePlan(
         ManagedObjectReference planRef,
         ManagedObjectReference target,
         SrmServersView view) {
      Promise<SrmService> srmServicePromise = TopologyUtil.getSrmService(view,
            planRef, false);


      // A plan is moved through the server's recovery manager rather than through the plan itself.
      // The manager's reference is therefore read from the service content before the stub can be
      // created.
      Promise<ManagedObjectReference> recoveryManagerPromise =
            srmServicePromise.thenCompose(Service::getContent)
                  .thenApply(content -> content.recoveryManager);

      // thenCombineCompose waits for both the service and the recovery-manager reference, which
      // itself is derived from the same service promise, and only then issues movePlan.
      return srmServicePromise.thenCombineCompose(recoveryManagerPromise,
            (srmService, recManagerRef) -> {
               RecoveryManager recoveryManager = (RecoveryManager) srmService
                     .createStub(recManagerRef);

               FuturePromise<ManagedObjectReference> fp =
                     new FuturePromise<>();
               recoveryManager.movePlan(planRef, target, fp);

               return fp;
            }).thenApply(task -> toOperationResult(planRef, task));
   }

   private Promise<OperationResult> moveFolder(ManagedObjectReference folderRef,
         ManagedObjectReference target,
         SrmServersView view) {
      return TopologyUtil.getSrmService(view, folderRef, false)
            .thenCompose(srmService -> {
               Folder folder = (Folder) srmService.createStub(folderRef);

               FuturePromise<ManagedObjectReference> fp =
                     new FuturePromise<>();
               folder.move(target, fp);

               return fp;
            })
            .thenApply(task -> toOperationResult(folderRef, task));
   }

   /**
    * The entity is the moved object, in its normalized DrFolder form for folders. The task is the
    * reference returned by the move call. Neither value is checked for null.
    */
   private OperationResult toOperationResult(
         ManagedObjectReference ref,
         ManagedObjectReference taskRef) {
      OperationResult result = new OperationResult();
      result.setEntity(new MoRefData(ref));
      result.setTask(new MoRefData(taskRef));

      return result;
   }
}
