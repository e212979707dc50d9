/*
 * Answers whether a VM's replication traffic is encrypted by delegating to
 * VmReplicationProvider.isEncrypted with the VM's MoRef and the request's VC service. That call
 * reads the hbr_filter.netEncryption extra-config option and reports false when the read fails or
 * the option is absent.
 */
package com.vmware.dr.plugin.handlers.vmreplication;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.VcRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;

/**
 * Input type: MoRef of a VM
 * Output type: BooleanDrData whether the replication of the VM (MoRef) is encrypted.
 */
@DrInputType(MoRefData.class)
public class VmReplicationIsEncryptedHandler implements
      VcRequestHandler<MoRefData, BooleanDrData> {

   @Override
   public Promise<BooleanDrData> handle(MoRefData vmRef,
                          DrRequestContext<VcVmomiService> context) {
      VmReplicationProvider provider = new VmReplicationProvider();
      return provider.isEncrypted(vmRef, context.service());
   }
}
