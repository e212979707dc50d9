/*
 * Looks up display details for a fixed set of virtual machines in one property query: name,
 * template flag and parentVApp. getVmInfos returns a promise of a map from each requested
 * reference to a VirtualMachineInfo. getVirtualMachineInfo builds each entry and fills in defaults
 * where properties are absent.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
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

/**
 * The provider is used to get the vm information
 */
public class VmDetailsProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(VmDetailsProvider.class);

   private final Set<ManagedObjectReference> _vms;
   private final ServersView _view;


   /**
    * Construct the vm details provider
    *
    * @param vms The VM morefs
    * @param view Servers view
    */
   public VmDetailsProvider(Set<ManagedObjectReference> vms, ServersView view) {
      this._vms = vms;
      this._view = view;
   }

   /**
    * Get the map between morefs and their vm infos
    * @return The map between morefs and their vm infos
    */
   public Promise<Map<ManagedObjectReference, VirtualMachineInfo>> getVmInfos() {
      // Validate.notNull throws a NullPointerException when no set was given. An empty set still
      // proceeds and yields an empty map.
      Validate.notNull(_vms);

      Promise<PcResult> vmPropsPromise = PCUtil.retrieveProperties(
            _view, _vms, new String[] { "name", VIRTUAL_MACHINE.CONFIG_.TEMPLATE, "parentVApp" });

      // Keys come from _vms rather than from the result, so every requested VM gets an entry even
      // if the query returned nothing for it. Because _vms is a set, toMap never sees duplicate
      // keys.
      return vmPropsPromise.thenApply(pcResult ->
         _vms.stream().collect(Collectors.toMap(Function.identity(),
                                                vmRef -> getVirtualMachineInfo(pcResult, vmRef))));
   }

   private VirtualMachineInfo getVirtualMachineInfo(PcResult pcResult, ManagedObjectReference vmRef) {
      VirtualMachineInfo vmInfo = new VirtualMachineInfo();
      vmInfo.setId(VmodlTranslator.morefToString(vmRef));

      String vmName = (String) pcResult.tryGetProperty(vmRef, "name");
      Boolean isTemplate = (Boolean) pcResult.tryGetProperty(vmRef, VIRTUAL_MACHINE.CONFIG_.TEMPLATE);
      ManagedObjectReference parentVapp = (ManagedObjectReference) pcResult.tryGetProperty(vmRef, "parentVApp");

      // A null name is replaced by a localized placeholder built from the reference's value, and a
      // warning is logged.
      if (vmName == null) {
         vmName = SrmL10N.localize("nameNotFound.format", vmRef.getValue());
         LOGGER.warn("Unable to get the name of vm : " + vmInfo.getId());
      }
      vmInfo.setName(vmName);

      // A missing template flag counts as not a template, and any non-null parentVApp marks the VM
      // as inside a vApp.
      vmInfo.setTemplate(isTemplate != null ? isTemplate : false);
      vmInfo.setInsideVapp(parentVapp != null);
      return vmInfo;
   }
}
