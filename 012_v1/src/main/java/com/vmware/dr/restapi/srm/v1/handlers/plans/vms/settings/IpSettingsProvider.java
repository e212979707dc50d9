/*
 * Reads the data needed for IP customization of one protected VM: its devices, the VM on the
 * protected site and the production VM info holding the guest id. getVmProperties chooses a
 * property collector query by the ref's type, either a plain VirtualMachine or a replication
 * protected VM, and packs the answer into a VmInfoDTO. calculateIsWindowsGuest then decides from
 * two of those fields whether the guest counts as Windows.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.vms.settings;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpSettingsProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(IpSettingsProvider.class);

   private final SrmServersView _view;

   /**
    * Mutable holder filled by getVmProperties. In the VirtualMachine path, productionVmInfo stays
    * null when no guest id was reported.
    */
   public static final class VmInfoDTO {
      public VirtualDevice[] virtualDevices;
      public ManagedObjectReference protectedSiteVm;
      public ProtectedVm.ProductionVmInfo productionVmInfo;
   }

   public IpSettingsProvider(SrmServersView view) {
      _view = view;
   }

   /**
    * Fetches the devices, the protected site VM and the production VM info
    * of the given protected VM.
    *
    * @param protectedVmRef protectedVmRef
    * @return the promise
    */
   public Promise<VmInfoDTO> getVmProperties(ManagedObjectReference protectedVmRef) {
      // Rejects a null ref with NullPointerException before any query is built.
      Validate.notNull(protectedVmRef, "protectedVmRef");

      if ("VirtualMachine".equals(protectedVmRef.getType())) {
         // if the protected site VM is a VM we know which props to request in the PC
         PropertyCollector.ObjectSpec objectSpecs = new ObjectSpecBuilder(protectedVmRef).build();
         PropertyCollector.PropertySpec propSpecs = PCUtil.createPropertySpec(
            "VirtualMachine", new String[]{
               VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE, VIRTUAL_MACHINE.GUEST_.GUEST_ID });
         PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objectSpecs,
               new PropertyCollector.PropertySpec[] {propSpecs});

         Promise<PcResult> pcResultPromise =
               PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] {filterSpec});

         return pcResultPromise.thenApply(pcResult -> {
            VmInfoDTO result = new VmInfoDTO();
            // The ref itself is the protected site VM here, so no lookup is needed for it.
            result.protectedSiteVm = protectedVmRef;
            result.virtualDevices = (VirtualDevice[])
               pcResult.tryGetProperty(protectedVmRef, VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE);

            // A ProductionVmInfo is created only to carry the guest id, so calculateIsWindowsGuest
            // reads it the same way in both paths. When the guest id is absent the field stays
            // null.
            String guestId = (String) pcResult.tryGetProperty(protectedVmRef, VIRTUAL_MACHINE.GUEST_.GUEST_ID);
            if (guestId != null) {
               result.productionVmInfo = new ProtectedVm.ProductionVmInfo();
               result.productionVmInfo.guestId = guestId;
            }

            return result;
         });

      }
      // if the protected VM is not a VM then it should be assumed that
      // it is a dr.replication.ProtectedVm
      PropertyCollector.ObjectSpec objectSpecs = new ObjectSpecBuilder(protectedVmRef).build();
      // One filter asks for the replicable devices, the protected site VM and the production VM
      // info of the DrReplicationProtectedVm together.
      PropertyCollector.PropertySpec propSpecs = PCUtil.createPropertySpec(
         "DrReplicationProtectedVm", new String[]{
            PROTECTED_VM.VM_INFO_.REPLICABLE_DEVICE,
            PROTECTED_VM.VM_INFO_.VM,
            "productionVmInfo"});
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objectSpecs,
            new PropertyCollector.PropertySpec[] {propSpecs});

      Promise<PcResult> pcResultPromise =
            PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] {filterSpec});

      return pcResultPromise.thenApply(pcResult -> {
         VmInfoDTO result = new VmInfoDTO();
         result.virtualDevices = (VirtualDevice[])
            pcResult.getProperty(protectedVmRef, PROTECTED_VM.VM_INFO_.REPLICABLE_DEVICE);
         result.protectedSiteVm = (ManagedObjectReference)
            pcResult.getProperty(protectedVmRef, PROTECTED_VM.VM_INFO_.VM);
         result.productionVmInfo = (ProtectedVm.ProductionVmInfo)
               pcResult.getProperty(protectedVmRef, "productionVmInfo");
         return result;
      });
   }

   /**
    * Treats the guest as Windows unless production info is present and its guest id starts with
    * "win" in any letter case. A missing protected site VM or missing info both default to true.
    * For example, guestId windows9_64Guest gives true and rhel8_64Guest gives false.
    */
   public boolean calculateIsWindowsGuest(
         ProtectedVm.ProductionVmInfo productionVmInfo,
         ManagedObjectReference protectedSiteVm) {

      boolean isWindowsGuest = false;

      // Checked first, so a null protected site VM gives true even when production info is
      // present.
      if (protectedSiteVm == null) {
         LOGGER.trace("Failed to find protected site VM");
         isWindowsGuest = true;
      } else if (productionVmInfo != null) {
         isWindowsGuest = productionVmInfo.guestId.toLowerCase().startsWith("win");
      } else {
         LOGGER.trace("Virtual Machine does not have VMware tools.");
         isWindowsGuest = true;
      }
      return isWindowsGuest;
   }
}
