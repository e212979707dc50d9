/*
 * Answers a request for a VM's replication data. The VM URN string is turned into a managed object
 * reference and passed, with the request's VC service, to a new VmReplicationProvider, whose
 * merged replication config and encryption flag becomes the response.
 */
package com.vmware.dr.plugin.handlers.vmreplication;

import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.VcRequestHandler;
import com.vmware.dr.plugin.handlers.vmreplication.data.VmReplicationData;
import com.vmware.dr.plugin.utils.DrUiUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Input type: URN of a VM
 * Output type: VmReplicationData
 *
 */
@DrInputType(StringDrData.class)
public class VmReplicationDataHandler implements
            VcRequestHandler<StringDrData, VmReplicationData> {
   @Override
   public Promise<VmReplicationData> handle(StringDrData objectId,
         DrRequestContext<VcVmomiService> context) {
      // A null reference from this conversion makes getReplicationData throw
      // IllegalArgumentException through Validate.notNull rather than reject.
      ManagedObjectReference vmRef = DrUiUtil.urnToMoRef(
            objectId.getValue());
      VmReplicationProvider provider = new VmReplicationProvider();
      return provider.getReplicationData(vmRef, context.service());
   }
}
