/*
 * Lists the virtual machines of either the local vCenter or the paired site's vCenter, each with
 * its disks, for replication screens. getLocalVms picks which vCenter to query and fetches its
 * root folder. getVms then walks the inventory with one PropertyCollector query, and the
 * replication privilege is checked on every object it returns. getDataFromPcResult keeps only VMs
 * and, when asked, only those that can take a new replication. It builds a model object for each
 * one and attaches its disks. Every step is chained on Promises, so each stage runs only after the
 * one before it completes.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings.replications;

import com.vmware.dr.restapi.hms.v1.handlers.pairings.utils.EntityPrivilege;
import com.vmware.dr.restapi.hms.v1.handlers.pairings.utils.PrivilegeCheckHelper;
import com.vmware.dr.restapi.hms.v1.models.VirtualMachine;
import com.vmware.dr.restapi.hms.v1.models.VirtualMachineManagedByInfo;
import com.vmware.dr.restapi.hms.v1.utils.ReplicationUtil;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.ext.ManagedByInfo;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.vm.ReplicationConfigSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalVmsProvider {

    private static final Logger LOGGER = LoggerFactory.getLogger(LocalVmsProvider.class);

    /**
     * Matched with contains, not equals, against the VM's managedBy extension key; it rejects a VM
     * only when the managedBy type also equals SRM_PLACEHOLDER_VM_TYPE.
     */
    private static final String SRM_EXT_KEY = "com.vmware.vcDr";
    private static final String SRM_PLACEHOLDER_VM_TYPE = "placeholderVm";
    /**
     * Public because the same string is both the privilege checked on the vCenter and the key used
     * to read the result map in getVmData.
     */
    public static final String VM_HBR_CONFIGURE_REPLICATION =
            "VirtualMachine.Hbr.ConfigureReplication";

    // VM properties retrieved through the property collector
    private static final String[] VM_PROPERTIES = new String[] {
            "name",
            "resourcePool",
            "parent",
            "parentVApp",
            VIRTUAL_MACHINE.CONFIG_.TEMPLATE,
            VIRTUAL_MACHINE.CONFIG_.FT_INFO_.ROLE,
            VIRTUAL_MACHINE.CONFIG_.MANAGED_BY,
            VIRTUAL_MACHINE.CONFIG_.REP_CONFIG,
            VIRTUAL_MACHINE.CONFIG_.EXTRA_CONFIG,
            VIRTUAL_MACHINE.GUEST_.IP_ADDRESS,
            VIRTUAL_MACHINE.RUNTIME_.POWER_STATE,
            VIRTUAL_MACHINE.RUNTIME_.CONNECTION_STATE
    };
    /**
     * Resource pools are fetched with name and parent only, which is enough to place a VM in the
     * pool hierarchy.
     */
    private static final String[] RP_PROPERTIES = new String[] {
            "name",
            "parent",
    };
    /**
     * Folders carry the same two properties as resource pools.
     */
    private static final String[] FOLDER_PROPERTIES = new String[] {
            "name",
            "parent",
    };

    /**
     * Getting VMs and their properties from the local VC or the VC of the paired site.
     * PropertyCollector is used to get the data from the VC server, see {@link PCUtil}.
     *
     * @param hmsServer local HMS server
     * @param pairSetup pair for source and target
     * @param view contains the live view to be used
     * @param vcGuid VC id
     * @param suitableForReplication Flag to decide which data to return - only suitable for protection
     *                               or also non suitable.
     * @return the VMs, with their disks
     */
    public Promise<Collection<com.vmware.dr.restapi.hms.v1.models.VirtualMachine>> getLocalVms(
            HmsServer hmsServer,
            HmsPairSetup pairSetup,
            HmsServersView view,
            UUID vcGuid,
            boolean suitableForReplication) {

        // All four arguments are required; the boolean has no null case.
        Validate.notNull(hmsServer, "server");
        Validate.notNull(pairSetup, "pairSetup");
        Validate.notNull(view, "view");
        Validate.notNull(vcGuid, "vcGuid");


        Promise<ServiceInstanceContent> vcServiceContentPromise;
        // The vCenter is local only when the GUID string equals the local HMS server's vCenter
        // guid exactly; any other value is resolved through the pair server.
        if (vcGuid.toString().equals(hmsServer.vc().guid())) {
            // local
            vcServiceContentPromise = ((VcService) hmsServer.vc().service()).getContent();
        } else {
            // remote
            vcServiceContentPromise = pairSetup.getPairServer()
                    .thenCompose(pairServer -> ((VcService) pairServer.vc().service()).getContent());
        }

        // The root folder is the start of the inventory walk in getVms. A failure at any earlier
        // stage is logged here, before the privilege and disk steps.
        Promise<PcResult> pcResultPromise = vcServiceContentPromise
                .thenApply(ServiceInstanceContent::getRootFolder)
                .thenCompose(vcRootFolder -> getVms(view, vcRootFolder))
                .onError(ex -> LOGGER.error("Could not get VMs inventory list.", ex));

        return pcResultPromise.thenCompose(pcResult -> {
            String[] vmPrivilegesConstant = new String[]{VM_HBR_CONFIGURE_REPLICATION};
            // Holds every object the query returned, not just VMs, so folders, pools and
            // datacenters are also sent to the privilege check.
            ManagedObjectReference[] vms =
                    pcResult.getMoRefs().toArray(new ManagedObjectReference[0]);
            if (vms.length == 0) {
                return getDataFromPcResult(pcResult,
                        Collections.emptyList(),
                        suitableForReplication,
                        hmsServer,
                        pairSetup,
                        view);
            }

            // The server GUID of the first returned object picks the vCenter that checks
            // privileges. This assumes all results come from one vCenter, which holds because
            // getVms queries a single root folder.
            return view.getVcBy(vms[0].getServerGuid())
                    .thenCompose(vcServer ->
                            PrivilegeCheckHelper.hasVcPrivilegeOnEntities(vcServer, vmPrivilegesConstant, vms))
                    .thenCompose(vmPrivileges -> getDataFromPcResult(pcResult,
                            vmPrivileges,
                            suitableForReplication,
                            hmsServer,
                            pairSetup,
                            view));
        });
    }

    private Promise<PcResult> getVms(VcServersView view,
                                     ManagedObjectReference vcRootFolder) {
        // One property spec per managed type the walk can reach. Types without a spec are passed
        // through but report no properties.
        PropertyCollector.PropertySpec vmPropSpec = PCUtil.createPropertySpec("VirtualMachine", VM_PROPERTIES);
        PropertyCollector.PropertySpec computeResourcePropSpec = PCUtil.createPropertySpec("ComputeResource",
                new String[] {"name"});
        PropertyCollector.PropertySpec resPoolPropSpec = PCUtil.createPropertySpec("ResourcePool", RP_PROPERTIES);
        PropertyCollector.PropertySpec folderPropSpec = PCUtil.createPropertySpec("Folder", FOLDER_PROPERTIES);
        PropertyCollector.PropertySpec datacenterPropSpec = PCUtil.createPropertySpec("Datacenter",
                new String[] {"name"});

        // The walk starts at the vCenter's root folder.
        ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(vcRootFolder, true);

        // From a folder's children the walk goes through each datacenter's vmFolder. It reaches
        // resource pools from a VM's resourcePool and climbs through their parent. It also goes
        // down from a pool into its nested pools and their VMs.
        ObjectSpecBuilder.TraversalSpecBuilder childrenTraversal = specBuilder
                .traverseTo("childEntity");
        ObjectSpecBuilder.TraversalSpecBuilder dcTraversal = childrenTraversal
                .traverseTo("Datacenter", "vmFolder", false);
        ObjectSpecBuilder.TraversalSpecBuilder vmResPoolTraversal = childrenTraversal
                .traverseTo("VirtualMachine", "resourcePool", false);
        vmResPoolTraversal
                .traverseTo("ResourcePool", "parent", false);
        ObjectSpecBuilder.TraversalSpecBuilder vAppResPoolTraversal = childrenTraversal
                .traverseTo("ResourcePool", "resourcePool", false);
        ObjectSpecBuilder.TraversalSpecBuilder resPoolVmTraversal = childrenTraversal
                .traverseTo("ResourcePool", "vm", false);

        // loop on childEntity
        childrenTraversal.loopTo(childrenTraversal.getName());
        // loop on traversal to "datacenter"
        childrenTraversal.loopTo(dcTraversal.getName());
        // vm datacenter traversal
        dcTraversal.loopTo(childrenTraversal.getName());
        // vAppResPoolTraversal -> vAppResPoolTraversal
        vAppResPoolTraversal.loopTo(vAppResPoolTraversal.getName());
        // vAppResPoolTraversal -> resPoolVmTraversal
        vAppResPoolTraversal.loopTo(resPoolVmTraversal.getName());

        // The property specs are listed in the same filter as the single object spec, so every
        // object the walk reaches is reported with the properties of its type.
        PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(new PropertyCollector.PropertySpec[] {
                datacenterPropSpec, folderPropSpec, vmPropSpec, computeResourcePropSpec, resPoolPropSpec
            }, new PropertyCollector.ObjectSpec[] {
                specBuilder.build()
            }, true);

        return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[] {filterSpec});
    }

    private Promise<Collection<com.vmware.dr.restapi.hms.v1.models.VirtualMachine>> getDataFromPcResult(
            PcResult pcResult,
            List<EntityPrivilege> vmPrivileges,
            boolean suitableForReplication,
            HmsServer hmsServer,
            HmsPairSetup pairSetup,
            HmsServersView view) {

        // Each kept VM is turned into a model object, and those that fail to convert come back
        // null and are dropped. Disks are then fetched for every VM that remains, and the combined
        // Promise completes only when all of them have their disks.
        return Streams.from(pcResult.getMoRefs())
                .filter(moRef -> filterMoRefs(moRef, pcResult, suitableForReplication))
                .map(vmRef -> getVmData(vmRef, pcResult, vmPrivileges))
                .filter(Objects::nonNull)
                .flatMap(vm -> {
                    // The disk provider needs a ManagedObjectReference, so the id string built in
                    // getVmData is parsed back with the same translator.
                    LocalVmDisksProvider diskProvider = new LocalVmDisksProvider(view,
                            hmsServer,
                            pairSetup,
                            VmodlTranslator.stringToMoref(vm.getId()));
                    return diskProvider.getLocalVmDisks()
                            .thenApply(vmDisks -> {
                                vm.setDisks(vmDisks);
                                return vm;
                            });
                })
                .collect().onSuccess(vms -> LOGGER.trace("Returned {} VMs.", vms.size()));
    }

    private boolean filterMoRefs(ManagedObjectReference moRef,
                                 PcResult pcResult,
                                 boolean suitableForReplication) {

        // Non-VM objects are always rejected. With suitableForReplication false, every VM passes
        // and no other property is read.
        try {
            if (!ManagedObjectUtil.isOfType(moRef, com.vmware.vim.binding.vim.VirtualMachine.class)) {
                return false;
            }

            if (suitableForReplication) {
                // Filter out fault tolerance secondary VMs
                Object role = pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.FT_INFO_.ROLE);
                // A role that is missing or not an Integer passes. For example, role 1 passes and
                // role 2 is rejected.
                if (role instanceof Integer && (int) role > 1) {
                    return false;
                }

                //filter out VM templates
                Boolean isTemplate = pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.TEMPLATE);
                // A null template flag means the VM's config was not returned, so the VM is
                // dropped rather than treated as a non-template.
                if (isTemplate == null) {
                    LOGGER.trace("VM '{}' configuration is not available.", moRef);
                    return false;
                }
                if (isTemplate) {
                    return false;
                }

                // Filter out SRM Placeholder VM / EAM VM
                ManagedByInfo managedByInfo = pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.MANAGED_BY);
                // A VM with no managedBy info, or with a null extension key, skips both the
                // placeholder and the EAM checks.
                if (managedByInfo != null && managedByInfo.getExtensionKey() != null) {
                    if (managedByInfo.getExtensionKey().contains(SRM_EXT_KEY)
                            && SRM_PLACEHOLDER_VM_TYPE.equals(managedByInfo.getType())) {
                        return false;
                    }

                    // Extra config is read only here, because the EAM check needs it together with
                    // the managedBy info.
                    OptionValue[] extraConfig =
                            pcResult.getProperty(moRef, VIRTUAL_MACHINE.CONFIG_.EXTRA_CONFIG);

                    if (ReplicationUtil.checkIsEamVm(managedByInfo, extraConfig)) {
                        return false;
                    }
                }

                // Skip the existing replicated VM's
                ReplicationConfigSpec replicationConfigSpec = pcResult.getProperty(moRef,
                        VIRTUAL_MACHINE.CONFIG_.REP_CONFIG);

                // Any non-null replication config means the VM is already replicated, so it is
                // left out of a list meant for new replications.
                if (replicationConfigSpec != null) return false;
            }
        } catch (PcResult.PcResultException e) {
            // A property read that fails drops just this VM; the rest of the list is still
            // returned.
            LOGGER.error("Exception while getting VMs inventory list for: {}", moRef, e);
            return false;
        }

        return true;
    }

    private VirtualMachine getVmData(ManagedObjectReference vmRef,
                                     PcResult pcResult,
                                     List<EntityPrivilege> vmPrivileges) {
        try {
            VirtualMachine vm = new VirtualMachine();

            vm.setName(pcResult.getProperty(vmRef, "name"));
            vm.setId(VmodlTranslator.morefToString(vmRef));
            vm.setTemplate(pcResult.getProperty(vmRef, VIRTUAL_MACHINE.CONFIG_.TEMPLATE));
            // The privilege map is rebuilt from the full privilege list for each VM. A VM missing
            // from the map gets a null grant flag, not false.
            Map<ManagedObjectReference, Boolean> vmToPrivilegeMap = PrivilegeCheckHelper.getPrivilegesMap(vmPrivileges,
                    VM_HBR_CONFIGURE_REPLICATION);
            vm.setVrPrivilegeGranted(vmToPrivilegeMap.get(vmRef));

            // power state
            com.vmware.vim.binding.vim.VirtualMachine.PowerState powerState =
                    pcResult.getProperty(vmRef, VIRTUAL_MACHINE.RUNTIME_.POWER_STATE);
            // Power state is read without a null check and mapped by its string value onto the
            // REST enum.
            vm.setPowerState(VirtualMachine.PowerStateEnum.fromValue(powerState.toString()));

            // connection state
            com.vmware.vim.binding.vim.VirtualMachine.ConnectionState connectionState =
                    pcResult.getProperty(vmRef, VIRTUAL_MACHINE.RUNTIME_.CONNECTION_STATE);
            // Connection state is optional. When it is absent, the model's connection state is
            // simply left unset.
            if (connectionState != null) {
                vm.setConnectionState(VirtualMachine.ConnectionStateEnum.fromValue(connectionState.toString()));
            }

            // managed by
            ManagedByInfo managedByInfo =
                    pcResult.getProperty(vmRef, VIRTUAL_MACHINE.CONFIG_.MANAGED_BY);
            if (managedByInfo != null) {
                // Only the extension key and type are copied across; either can be null when the
                // managedBy info exists.
                vm.setManagedByInfo(new VirtualMachineManagedByInfo()
                        .extensionKey(managedByInfo.getExtensionKey())
                        .type(managedByInfo.getType()));
            }
            return vm;
        } catch (PcResult.PcResultException e) {
            LOGGER.error("Exception while getting VMs inventory list for: {}", vmRef, e);
            // Returning null signals a failed VM, which the nonNull filter in getDataFromPcResult
            // then removes.
            return null;
        }
    }
}
