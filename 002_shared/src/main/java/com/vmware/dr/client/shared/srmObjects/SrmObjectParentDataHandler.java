/*
 * Looks up the parent of an SRM object by reading its "parentEntity" property through the property
 * collector and returns it wrapped as MoRefData. Folder subtypes are re-typed to DrFolder first,
 * so the lookup always uses the generic folder type.
 */
package com.vmware.dr.client.shared.srmObjects;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@DrInputType(MoRefData.class)
public class SrmObjectParentDataHandler implements SrmRequestHandler {
   @Override
   public Promise<MoRefData> handle(DrData input,
         SrmHandlerContext context) {
      // MoRefData is assignable to ManagedObjectReference, so the folder reference built by
      // ClientUtils.createMoRef can replace the input in the same variable.
      ManagedObjectReference moref = (MoRefData) input;

      // DrRecoveryFolder and DrReplicationFolder are treated as DrFolder
      if ("DrReplicationFolder".equals(moref.getType())
            || "DrRecoveryFolder".equals(moref.getType())) {
         moref = ClientUtils.createMoRef(
               "DrFolder",
               moref.getValue(),
               moref.getServerGuid());
      }

      return PCUtil
            .<ManagedObjectReference>retrieveProperty(context.view(), moref,
                  "parentEntity")
            .thenApply(MoRefData::new);
   }
}
