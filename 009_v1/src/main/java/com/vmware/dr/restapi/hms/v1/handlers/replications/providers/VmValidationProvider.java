/*
 * Reads one VM's configuration, runtime state and datastores, plus its host's state, in a single
 * property-collector query. At the same time it checks whether the replication-configure privilege
 * is held on that VM. Both results are merged into a consumer that copies the facts into a
 * VmValidationData and writes the validation outcome back onto the given VmCapabilities. Host
 * properties are looked up by the VM's runtime host reference, so the VM's row must be read before
 * the host's. All remote work happens when getVmValidationData is called, and applying the
 * consumer only reads the cached result.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.providers;

import com.vmware.dr.restapi.hms.v1.handlers.pairings.utils.PrivilegeCheckHelper;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.dto.VmValidationData;
import com.vmware.dr.restapi.hms.v1.models.VmCapabilities;
import com.vmware.dr.restapi.hms.v1.utils.ReplicationUtil;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.AboutInfo;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.ext.ManagedByInfo;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.vm.FaultToleranceConfigInfo;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.vim.HOST_SYSTEM;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;

public class VmValidationProvider {

   /**
    * Every VM property the consumer reads must be listed here to be fetched. Adding a read in the
    * consumer without adding its path here leaves it out of the result.
    */
   private final static PropertyCollector.PropertySpec VM_PROPERTY_SPEC = PCUtil.createPropertySpec(
          "VirtualMachine", new String[] {
                "name",
                VIRTUAL_MACHINE.RUNTIME_.HOST,
                VIRTUAL_MACHINE.RUNTIME_.CONNECTION_STATE,
                VIRTUAL_MACHINE.RUNTIME_.FAULT_TOLERANCE_STATE,
                VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE,
                VIRTUAL_MACHINE.CONFIG_.VERSION,
                VIRTUAL_MACHINE.CONFIG_.TEMPLATE,
                VIRTUAL_MACHINE.CONFIG_.FT_INFO,
                VIRTUAL_MACHINE.CONFIG_.MANAGED_BY,
                VIRTUAL_MACHINE.CONFIG_.REP_CONFIG,
                ReplicationUtil.EAM_OVF_PACKAGE_URL_PATH,
                ReplicationUtil.EAM_AGENCY_MO_ID_PATH,
                ReplicationUtil.EAM_AGENT_MO_ID_PATH,
                "datastore",
                VIRTUAL_MACHINE.CAPABILITY_.HOST_BASED_REPLICATION_SUPPORTED
          });

   /**
    * Applied to the HostSystem object reached by the traversal from the VM, not to every host.
    */
   private final static PropertyCollector.PropertySpec HOST_PROPERTY_SPEC = PCUtil.createPropertySpec(
          "HostSystem", new String[] {
                HOST_SYSTEM.RUNTIME_.CONNECTION_STATE,
                HOST_SYSTEM.RUNTIME_.POWER_STATE,
                HOST_SYSTEM.RUNTIME_.IN_MAINTENANCE_MODE,
                HOST_SYSTEM.CONFIG_.PRODUCT
          });

   /**
    * Used both to run the property retrieval and to find the vCenter server by the VM's server
    * GUID.
    */
   private final HmsServersView _view;
   private final ManagedObjectReference _vmRef;

   /**
    * Validate.notNull throws IllegalArgumentException, so a provider never exists with a null view
    * or VM reference.
    */
   public VmValidationProvider(HmsServersView view, ManagedObjectReference vmRef) {
      Validate.notNull(view, "view");
      Validate.notNull(vmRef, "vmRef");
      this._view = view;
      this._vmRef = vmRef;
   }

   /**
    * The query and the privilege check run independently, and thenCombine calls
    * getVmValidationStatusConsumer only once both promises have completed. The consumer should be
    * applied to capabilities whose VM id names _vmRef, since only that VM and its host were
    * fetched.
    */
   public Promise<Consumer<VmCapabilities>> getVmValidationData() {
      PropertyCollector.FilterSpec filterSpec = getVmsValidationFilterSpec(_vmRef);
      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec }).thenCombine(
            hasVrPriviledge(),
            this::getVmValidationStatusConsumer);
   }

   /**
    * Checks whether the VR configure-replication privilege is granted on the VM.
    * @return the privilege state of the VM as reported by the privilege check
    */
   private Promise<Boolean> hasVrPriviledge() {
      // The same privilege string is used again as the key for getPrivilegesMap below, so both
      // must change together.
      String[] requiredVrPriviledge = new String[] { "VirtualMachine.Hbr.ConfigureReplication" };
      // The vCenter is resolved from the GUID carried by the VM reference, and the privilege is
      // then checked on that single VM.
      return _view.getVcBy(_vmRef.getServerGuid())
               .thenCompose(vcServer ->
                  PrivilegeCheckHelper.hasVcPrivilegeOnEntities(
                           vcServer, requiredVrPriviledge, _vmRef))
               .thenApply((vmPrivileges) -> {
                     // The map is keyed by entity reference. Map.get yields null when the map has
                     // no entry for _vmRef.
                     Map<ManagedObjectReference, Boolean> vmToPrivilegeMap =
                           PrivilegeCheckHelper.
                           getPrivilegesMap(vmPrivileges, "VirtualMachine.Hbr.ConfigureReplication");
                     return vmToPrivilegeMap.get(_vmRef);
               });
   }

   // Get VM hardware config, VM config, and associated host properties.
   private PropertyCollector.FilterSpec getVmsValidationFilterSpec(ManagedObjectReference vmRef) {
      PropertyCollector.ObjectSpec objectSpec;

      // traverse from the VM to its host
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(vmRef, false);
      // Following runtime.host pulls the VM's host into the same result, which is what lets
      // HOST_PROPERTY_SPEC apply to it.
      specBuilder.traverseTo(VIRTUAL_MACHINE.RUNTIME_.HOST);
      objectSpec = specBuilder.build();

      // Property specs match by object type, so the VM spec covers the VM and the host spec covers
      // the traversed host.
      return new PropertyCollector.FilterSpec(
                            new PropertyCollector.PropertySpec[]{VM_PROPERTY_SPEC, HOST_PROPERTY_SPEC},
                            new PropertyCollector.ObjectSpec[]{objectSpec},
                            true);
   }

   /**
    * The lambda captures the query result and the privilege flag. It takes the VM reference from
    * the capabilities' VM id rather than from _vmRef.
    */
   private Consumer<VmCapabilities> getVmValidationStatusConsumer(PcResult pcResult, Boolean hasVrPrivilege) {
      return (vmCapabilities) -> {
         // Every VM lookup below is keyed by this reference; an id naming any other VM finds none
         // of the fetched properties.
         ManagedObjectReference moRef = VmodlTranslator.stringToMoref(vmCapabilities.getVmId());
         VmValidationData vmData = new VmValidationData();
         vmData.setCapabilities(vmCapabilities);
         // Vr priviledge check
         vmData.setVrPrivilegesGranted(hasVrPrivilege);

         // VM specific properties
         vmData.setReplicated(pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.REP_CONFIG) != null);
         vmData.setName((String) pcResult.getProperty(moRef, "name"));
         vmData.setHost((ManagedObjectReference) pcResult.getProperty(moRef, VIRTUAL_MACHINE.RUNTIME_.HOST));
         vmData.setConnectionState((VirtualMachine.ConnectionState) pcResult.getProperty(moRef, VIRTUAL_MACHINE.RUNTIME_.CONNECTION_STATE));
         vmData.setFaultToleranceState((VirtualMachine.FaultToleranceState) pcResult.getProperty(moRef, VIRTUAL_MACHINE.RUNTIME_.FAULT_TOLERANCE_STATE));
         vmData.setDevices((VirtualDevice[]) pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE));
         vmData.setHwVersion((String) pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.VERSION));
         vmData.setTemplate((Boolean) pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.TEMPLATE));
         vmData.setFtInfo((FaultToleranceConfigInfo) pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.FT_INFO));
         vmData.setDatastores((ManagedObjectReference[]) pcResult.getProperty(moRef, "datastore"));
         vmData.setHbrSupported(
                  (Boolean) pcResult.getProperty(moRef, VIRTUAL_MACHINE.CAPABILITY_.HOST_BASED_REPLICATION_SUPPORTED));
         vmData.setManagedByInfo(
                  (ManagedByInfo) pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.MANAGED_BY));

         vmData.setEamOvfPackageUrl(
              (OptionValue) pcResult.getProperty(moRef, ReplicationUtil.EAM_OVF_PACKAGE_URL_PATH));
         vmData.setEamAgencyMoId((OptionValue) pcResult.getProperty(moRef, ReplicationUtil.EAM_AGENCY_MO_ID_PATH ));
         vmData.setEamAgentMoId((OptionValue) pcResult.getProperty(moRef, ReplicationUtil.EAM_AGENT_MO_ID_PATH ));

         // This must follow setDevices because it reads the device array back from vmData.
         vmData.setVmEncryptedDevices(getEncryptedDevices(vmData.getDevices()));

         // host specific properties
         vmData.setHostConnectionState((HostSystem.ConnectionState) pcResult.
               getProperty(vmData.getHost(), HOST_SYSTEM.RUNTIME_.CONNECTION_STATE));
         // Host lookups use the reference stored by setHost above, so that call must come first.
         vmData.setHostPowerState((HostSystem.PowerState) pcResult.
               getProperty(vmData.getHost(), HOST_SYSTEM.RUNTIME_.POWER_STATE));
         vmData.setHostIsInMaintenanceMode((Boolean) pcResult.
               getProperty(vmData.getHost(), HOST_SYSTEM.RUNTIME_.IN_MAINTENANCE_MODE));
         vmData.setHostProduct((AboutInfo) pcResult.getProperty(vmData.getHost(), HOST_SYSTEM.CONFIG_.PRODUCT));

         // The result is stored on the same capabilities object that was passed in; the consumer
         // produces nothing else.
         vmCapabilities.setVmValidationStatus(ReplicationUtil.validateVm(vmData));
      };
   }

   /**
    * Returns the device keys of disks that ReplicationUtil.isDiskEncrypted accepts, and an empty
    * list for null devices. Non-disk devices are filtered out before the cast, so the cast cannot
    * fail. For example, a controller with key 1000, an encrypted disk with key 2000 and a plain
    * disk with key 2001 give [2000].
    */
   private List<Integer> getEncryptedDevices(VirtualDevice[] devices) {
      if (devices == null) {
         return Collections.emptyList();
      }
      return Arrays.stream(devices)
            .filter(virtualDevice -> virtualDevice instanceof VirtualDisk)
            //cast the VirtualDisk object
            .filter(virtualDevice -> ReplicationUtil.isDiskEncrypted((VirtualDisk) virtualDevice))
            .map(virtualDevice -> virtualDevice.getKey())
            .collect(Collectors.toList());
   }
}
