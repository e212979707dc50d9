/*
 * Reads the name, template flag and parent vApp of a fixed set of VMs in one property-collector
 * request. It returns a VirtualMachineInfo per VM, filling in fallbacks where a property is
 * missing.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v2.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VmDetailsProvider {
   private static final Logger LOGGER = LoggerFactory.getLogger(VmDetailsProvider.class);
   private final Set<ManagedObjectReference> _vms;
   private final ServersView _view;

   public VmDetailsProvider(Set<ManagedObjectReference> vms, ServersView view) {
      _vms = vms;
      _view = view;
   }

   /**
    * Provides VM infos that consist of: id, name, isTemplate, insideVapp
    */
   public Promise<Map<ManagedObjectReference, VirtualMachineInfo>> getVmInfos() {
      // A null set throws before any request is sent.
      Validate.notNull(_vms);
      Promise<PcResult> vmPropsPromise =
         PCUtil.retrieveProperties(_view, _vms, "name", VIRTUAL_MACHINE.CONFIG_.TEMPLATE, "parentVApp");

      // The map is keyed by the same references, one entry per VM in the set. Missing properties
      // are filled in, not dropped.
      return vmPropsPromise.thenApply(pcResult -> _vms.stream()
         .collect(Collectors.toMap(
            Function.identity(),
            vmRef -> getVirtualMachineInfo(pcResult, vmRef)
         )));
   }

   private VirtualMachineInfo getVirtualMachineInfo(PcResult pcResult, ManagedObjectReference vmRef) {
      VirtualMachineInfo vmInfo = new VirtualMachineInfo();
      vmInfo.setId(VmodlTranslator.morefToString(vmRef));

      // tryGetProperty can return null, and each property has its own fallback.
      String vmName = pcResult.tryGetProperty(vmRef, "name");
      Boolean isTemplate = pcResult.tryGetProperty(vmRef, VIRTUAL_MACHINE.CONFIG_.TEMPLATE);
      ManagedObjectReference parentVapp = pcResult.tryGetProperty(vmRef, "parentVApp");

      if (vmName == null) {
         // A missing name is replaced by a localized text built from the reference's value.
         vmName = SrmL10N.localize("nameNotFound.format", vmRef.getValue());
         LOGGER.warn("Unable to get the name of vm : " + vmInfo.getId());
      }
      vmInfo.setName(vmName);
      // A missing template flag counts as false, and any parent vApp reference marks the VM as
      // inside a vApp.
      vmInfo.setTemplate(isTemplate != null ? isTemplate.booleanValue() : false);
      vmInfo.setInsideVapp(parentVapp != null);
      return vmInfo;
   }
}
