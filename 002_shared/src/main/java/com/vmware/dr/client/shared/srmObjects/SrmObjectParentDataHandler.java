package com.vmware.dr.client.shared.srmObjects;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.srm.client.infrastructure.commonData.MoRefData;
import com.vmware.srm.client.infrastructure.pc.utils.PCUtil;
import com.vmware.srm.client.infrastructure.requestHandlers.DrInputType;
import com.vmware.srm.client.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.srm.client.infrastructure.requestHandlers.context.SrmRequestContext;
import com.vmware.srm.client.infrastructure.requestHandlers.protocol.DrData;
import com.vmware.srm.client.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Returns an SRM object's parent as read from its parentEntity property.
 */
@DrInputType(MoRefData.class)
public class SrmObjectParentDataHandler implements SrmRequestHandler {
   @Override
   public Promise<MoRefData> handle(DrData input,
         SrmRequestContext context) {
      ManagedObjectReference moref = (MoRefData) input;

      // DrRecoveryFolder and DrReplicationFolder are treated as DrFolder
      if ("DrReplicationFolder".equals(moref.getType())
            || "DrRecoveryFolder".equals(moref.getType())) {
         moref = ClientUtils.createMoRef(
               "DrFolder",
               moref.getValue(),
               moref.getServerGuid());
      }

      // Whatever parentEntity holds is wrapped as MoRefData; a failed read fails the returned
      // promise.
      return PCUtil
            .retrieveProperty(context.view(), moref,
                  "parentEntity")
            .thenApply(MoRefData::new);
   }
}
