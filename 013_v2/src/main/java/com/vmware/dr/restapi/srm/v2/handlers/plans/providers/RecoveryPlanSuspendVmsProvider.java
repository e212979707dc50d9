/*
 * For one recovery plan, lists the VMs set up to be suspended, and separately lists candidate VMs
 * on a recovery vCenter. getSuspendVms reads the plan state and both the local and remote suspend
 * settings, then keeps the setting for the side that holds the recovery site.
 * getAllPossibleVmsToSuspend walks from the vCenter root folder through folders and datacenters to
 * every VM in one property-collector query. It then keeps VMs that are not templates, are
 * fault-tolerance primaries or have no fault tolerance configured, and are not managed by an
 * extension key containing SRM_MANAGED_VALUE. The plan ref and view are required at construction
 * and fixed for the instance.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieves recovery plan suspend VMs
 */
public class RecoveryPlanSuspendVmsProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(RecoveryPlanSuspendVmsProvider.class);

   /**
    * A VM with fault tolerance configured counts as a candidate only when its ftInfo role equals
    * this value.
    */
   private static final int PRIMARY_FT_ROLE_VALUE = 1;

   /**
    * It is matched as a substring of the managed-by extension key, not compared for equality.
    */
   private static final String SRM_MANAGED_VALUE = "com.vmware.vcDr";

   private final ManagedObjectReference _planRef;

   private final SrmServersView _view;

   /**
    * Constructor of RecoveryPlanSuspendVmsProvider
    *
    * @param planRef Recovery plan MoRef
    * @param view Servers view
    */
   public RecoveryPlanSuspendVmsProvider(ManagedObjectReference planRef, SrmServersView view) {
      // Both checks throw immediately on null, so every later method can use the fields without
      // checking them.
      Validate.notNull(planRef, "planRef");
      Validate.notNull(view, "view");

      _planRef = planRef;
      _view = view;
   }

   /**
    * Return list of all possible VMs to be suspended
    *
    * @param recoveryVcGuid vCenter GUID
    * @return List of all possible VMs to be suspended
    */
   public Promise<Collection<ManagedObjectReference>> getAllPossibleVmsToSuspend(String recoveryVcGuid) {
      Validate.notNull(recoveryVcGuid, "recoveryVcGuid");

      // The steps run in a strict order: vCenter server by GUID, then its service instance, then
      // the instance content, then the root folder, and from that the filter spec. Each step needs
      // the result of the one before. The plan ref is not used on this path.
      return _view.getServerBy(recoveryVcGuid)
            .thenCompose(vcServer -> ((VcService) vcServer.service()).getServiceInstance())
            .thenCompose(serviceInstance -> {
               FuturePromise<ServiceInstanceContent> siContentPromise = new FuturePromise<>();
               serviceInstance.getContent(siContentPromise);
               return siContentPromise;
            })
            .thenCompose(siContent -> {
               PropertyCollector.FilterSpec filterSpec = createVcVmFilterSpec(siContent.getRootFolder());
               // The results are collected into a Set, so a VM reached by more than one traversal
               // path appears only once.
               return PCUtil.retrieveProperties(_view, filterSpec)
                     .thenApply(pcResult -> pcResult.getMoRefs().stream()
                           .filter(vmRef -> !isTemplate(pcResult, vmRef) &&
                                 isPrimaryOrNonFtVm(pcResult, vmRef) &&
                                 !isManagedBySrm(pcResult, vmRef))
                           .collect(Collectors.toSet()));
            });
   }

   /**
    * The VMs come out in the order of the plan's suspend setting, reduced from keyed entries to
    * their VM refs. The count is logged at trace level before that mapping.
    */
   public Promise<Collection<ManagedObjectReference>> getSuspendVms() {
      return getRecoveryPlanVmsToSuspend()
            .onSuccess(keyedVms -> LOGGER.trace("Found {} suspended VMs within '{}'",
                  keyedVms.size(), _planRef))
            .thenApply(keyedVms -> keyedVms
                  .stream()
                  .map(RecoveryPlan.KeyedVm::getVm)
                  .collect(Collectors.toList()));
   }

   private Promise<Collection<RecoveryPlan.KeyedVm>> getRecoveryPlanVmsToSuspend() {
      return PCUtil.retrieveProperties(
            _view,
            _planRef,
            RECOVERY_PLAN.INFO_.STATE_INFO_.STATE,
            RECOVERY_PLAN.LOCAL_SETTINGS_.SUSPEND_VMS,
            RECOVERY_PLAN.REMOTE_SETTINGS_.SUSPEND_VMS)
            .thenApply(pcResult -> {

               // The recovery state is read in the same call as both settings, so that choosing
               // the local or remote setting needs no further round trip.
               RecoveryPlan.RecoveryState state = (RecoveryPlan.RecoveryState) pcResult.getProperty(
                     _planRef,
                     RECOVERY_PLAN.INFO_.STATE_INFO_.STATE);

               RecoveryPlan.KeyedVm[] keyedVms = (RecoveryPlan.KeyedVm[]) pcResult.getProperty(
                     _planRef,
                     PlanUtil.isRecoverySiteLocal(state)
                           ? RECOVERY_PLAN.LOCAL_SETTINGS_.SUSPEND_VMS
                           : RECOVERY_PLAN.REMOTE_SETTINGS_.SUSPEND_VMS);

               // A plan with no suspend setting yields an empty list instead of null.
               return keyedVms != null
                     ? Arrays.asList(keyedVms)
                     : Collections.emptyList();
            });
   }

   /**
    * The property spec asks only for the four properties used by the filters below. The traversal
    * goes from folders through childEntity and from datacenters through vmFolder. The loops let
    * folders recurse into nested folders and datacenters, and let a datacenter's VM folder recurse
    * back into the folder traversal, so VMs at any depth are reached.
    */
   private PropertyCollector.FilterSpec createVcVmFilterSpec(ManagedObjectReference vcRootFolder) {
      PropertyCollector.PropertySpec vmPropertySpec = new PropertyCollector.PropertySpec(
            PCUtil.getTypeName("VirtualMachine"),
            false,
            new String[] {
                  VIRTUAL_MACHINE.CONFIG_.FT_INFO_.ROLE,
                  VIRTUAL_MACHINE.CONFIG_.MANAGED_BY_.EXTENSION_KEY,
                  VIRTUAL_MACHINE.CONFIG_.TEMPLATE,
                  VIRTUAL_MACHINE.RUNTIME_.FAULT_TOLERANCE_STATE }
      );

      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(vcRootFolder, true);
      ObjectSpecBuilder.TraversalSpecBuilder folderTraversal = specBuilder.traverseTo("childEntity");
      ObjectSpecBuilder.TraversalSpecBuilder dcTraversal = folderTraversal.traverseTo("Datacenter", "vmFolder", false);
      folderTraversal.loopTo(folderTraversal.getName());
      folderTraversal.loopTo(dcTraversal.getName());
      dcTraversal.loopTo(folderTraversal.getName());

      return new PropertyCollector.FilterSpec(
            new PropertyCollector.PropertySpec[] { vmPropertySpec },
            new PropertyCollector.ObjectSpec[] { specBuilder.build() },
            true
      );
   }

   private boolean isTemplate(PcResult pcResult, ManagedObjectReference vmRef) {
      Boolean isTemplate = (Boolean) pcResult.getProperty(vmRef, VIRTUAL_MACHINE.CONFIG_.TEMPLATE);
      // A missing template flag is treated as not a template.
      return isTemplate != null && isTemplate;
   }

   private boolean isPrimaryOrNonFtVm(PcResult pcResult, ManagedObjectReference vmRef) {
      VirtualMachine.FaultToleranceState ftState = (VirtualMachine.FaultToleranceState) pcResult.getProperty(
            vmRef, VIRTUAL_MACHINE.RUNTIME_.FAULT_TOLERANCE_STATE);

      Integer ftRole = (Integer) pcResult.getProperty(vmRef, VIRTUAL_MACHINE.CONFIG_.FT_INFO_.ROLE);

      // With fault tolerance configured, a secondary VM is excluded, and so is a VM whose role is
      // missing. Example: a VM whose state is notConfigured passes whatever its role is, and a
      // configured VM with role 1 also passes.
      return ftState == VirtualMachine.FaultToleranceState.notConfigured ||
            (ftRole != null && ftRole == PRIMARY_FT_ROLE_VALUE);
   }

   private boolean isManagedBySrm(PcResult pcResult, ManagedObjectReference vmRef) {
      String managedByExtKey = (String) pcResult.getProperty(vmRef,
            VIRTUAL_MACHINE.CONFIG_.MANAGED_BY_.EXTENSION_KEY);

      // A VM with no managed-by extension key is never treated as managed.
      return managedByExtKey != null && managedByExtKey.contains(SRM_MANAGED_VALUE);
   }

}
