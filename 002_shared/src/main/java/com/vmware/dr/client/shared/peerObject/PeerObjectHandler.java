/*
 * Finds the counterpart on the paired site of a protection group, recovery plan or folder. The
 * input reference is first normalized so that both folder subtypes use the folder property. Its
 * peer property is then read through PCUtil.retrieveProperty on the context view. The reply
 * carries the caller's original type, with the peer's value and server GUID.
 */
package com.vmware.dr.client.shared.peerObject;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.FOLDER;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

@DrInputType(MoRefData.class)
public class PeerObjectHandler implements SrmRequestHandler {

   @Override
   public Promise<? extends DrData> handle(
      DrData input,
      SrmHandlerContext context) {

      MoRefData moRef = (MoRefData) input;
      String type = moRef.getType();

      // Both folder subtypes share one peer property, so the type is rewritten to match the
      // "DrFolder" case; the local variable type keeps the original value for the reply.
      if (type.equals("DrReplicationFolder") || type.equals("DrRecoveryFolder")) {
         moRef = new MoRefData("DrFolder", moRef.getValue(), moRef.getServerGuid());
      }

      return PCUtil.retrieveProperty(
         context.view(),
         moRef,
         getPeerProperty(moRef)
      ).thenApply(moRefPeer -> new MoRefData(
         type,
         ((ManagedObjectReference) moRefPeer).getValue(),
         ((ManagedObjectReference) moRefPeer).getServerGuid()));
   }

   private String getPeerProperty(ManagedObjectReference moRef) {
      switch (moRef.getType()) {
         case "DrReplicationVmProtectionGroup":
         case "DrReplicationStorageProfileProtectionGroup":
            return VM_PROTECTION_GROUP.PEER_.GROUP;
         case "DrRecoveryRecoveryPlan":
            return RECOVERY_PLAN.PEER_.PLAN;
         case "DrFolder":
            return FOLDER.PEER_.FOLDER;
         default:
            // Any other type fails here, synchronously, before any property request is issued.
            throw new IllegalArgumentException("Unknown moRef type");
      }
   }
}
