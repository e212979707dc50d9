/*
 * Lists the protected virtual machines reachable from a recovery plan and maps each one to the VM
 * it protects. getAllPropertiesForVms runs one property-collector query that walks from the plan
 * to its protection groups and on to their protected VMs. It collects each protected VM's identity
 * and VM reference and each group's name. The map builders either run that query themselves or
 * take a result already gathered the same way. They keep only the protected-VM entries and key
 * them either by identity string or by protected-VM reference.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.util;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;

import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

public class VmpgVmsUtil {

   /**
    * Read from every protected VM: its identity string, used as a map key, and the reference of
    * the VM it protects, used as the map value.
    */
   private static final String[] PROTECTED_VM_PROPERTIES = {
         "drVmIdentity",
         PROTECTED_VM.VM_INFO_.VM
   };

   /**
    * Not instantiable; every member is static.
    */
   private VmpgVmsUtil() {
   }

   /**
    * return the protected vm identity to vm ref map for a protection group this
    * information is getting retrieved from the recovery plan.
    *
    * @param planMoRef Moref of Plan
    * @param view SrmServersView
    * @return Map<String,ManagedObjectReference>
    */
   public static Promise<Map<String, ManagedObjectReference>> getProtectedVmIdentityToVmRef(
         ManagedObjectReference planMoRef,
         SrmServersView view
   ) {
      // Arguments validation
      Validate.notNull(planMoRef, "planMoRef");
      Validate.notNull(view, "view");

      Promise<PcResult> allPropertiesForVmsPromise = getAllPropertiesForVms(
            planMoRef,
            view
      );
      // Runs once the query completes, so the map reflects the plan's groups as that single query
      // saw them.
      return allPropertiesForVmsPromise.thenApply(allVmsProps -> {

         // The result also holds protection-group entries, so the type filter is required; for
         // example, a result with one group and two protected VMs gives a two-entry map.
         // Collectors.toMap throws IllegalStateException if two protected VMs share an identity,
         // and NullPointerException if one has no VM reference.
         Map<String, ManagedObjectReference> protectedVmIdentityToVmRef = allVmsProps
               .getMoRefs()
               .stream()
               .filter(
                     moref -> "DrReplicationProtectedVm"
                           .equals(moref.getType())
               )
               .collect(
                     Collectors.toMap(
                           moRef -> (String) allVmsProps.getProperty(
                                 moRef,
                                 "drVmIdentity"
                           ),
                           moRef -> (ManagedObjectReference) allVmsProps
                                 .getProperty(
                                       moRef,
                                       PROTECTED_VM.VM_INFO_.VM
                                 )
                     )
               );
         return protectedVmIdentityToVmRef;
      });

   }

   /**
    * return the protected vm identity to vm ref map for a protection group this
    * information is getting retrieved from the recovery plan.
    *
    * @param pcResult PcResult from which info needs to be extracted
    * @return Map<String,ManagedObjectReference>
    */
   public static Map<String, ManagedObjectReference> getProtectedVmIdentityToVmRef(
         PcResult pcResult) {
      // Same mapping as the asynchronous overload, for a result the caller already holds; that
      // result must carry drVmIdentity and the VM reference for each protected VM, as one from
      // getAllPropertiesForVms does.
      Map<String, ManagedObjectReference> protectedVmIdentityToVmRef = pcResult
            .getMoRefs()
            .stream()
            .filter(
                  moref -> "DrReplicationProtectedVm"
                        .equals(moref.getType())
            )
            .collect(Collectors.toMap(
                  moRef -> (String) pcResult.getProperty(
                        moRef,
                        "drVmIdentity"
                  ),
                  moRef -> (ManagedObjectReference) pcResult.getProperty(
                        moRef,
                        PROTECTED_VM.VM_INFO_.VM
                  )));

      return protectedVmIdentityToVmRef;
   }

   /**
    * return the protected vm to vm ref map for a protection group this
    * information is getting retrieved from the recovery plan.
    *
    * @param planMoRef Moref of Plan
    * @param view SrmServersView
    * @return Map<ManagedObjectReference,ManagedObjectReference>
    */
   public static Promise<Map<ManagedObjectReference, ManagedObjectReference>> getProtectedVmRefToVmRef(
         ManagedObjectReference planMoRef,
         SrmServersView view
   ) {
      // Arguments validation
      Validate.notNull(planMoRef, "planMoRef");
      Validate.notNull(view, "view");

      Promise<PcResult> allPropertiesForVmsPromise = getAllPropertiesForVms(
            planMoRef,
            view
      );
      return allPropertiesForVmsPromise.thenApply(allVmsProps -> {
         // Keyed by the protected-VM reference itself, so this map does not depend on identity
         // strings being unique; toMap still throws NullPointerException for a protected VM with
         // no VM reference.
         Map<ManagedObjectReference, ManagedObjectReference> protectedVmMorefToVmRef = allVmsProps
               .getMoRefs()
               .stream()
               .filter(
                     moref -> "DrReplicationProtectedVm"
                           .equals(moref.getType())
               )
               .collect(
                     Collectors.toMap(
                           moRef -> moRef,
                           moRef -> (ManagedObjectReference) allVmsProps
                                 .getProperty(
                                       moRef,
                                       PROTECTED_VM.VM_INFO_.VM
                                 )
                     )
               );
         return protectedVmMorefToVmRef;
      });

   }

   /**
    * return the protected vm to vm ref map for a protection group this
    * information is getting retrieved from the recovery plan.
    * 
    * @param pcResult PcResult from which info needs to be extracted
    * @return Map<ManagedObjectReference,ManagedObjectReference>
    */
   public static Map<ManagedObjectReference, ManagedObjectReference> getProtectedVmRefToVmRef(
         PcResult pcResult
   ) {
      // Synchronous counterpart of the overload above, for when the plan's properties were already
      // retrieved.
      Map<ManagedObjectReference, ManagedObjectReference> protectedVmMorefToVmRef = pcResult
            .getMoRefs()
            .stream()
            .filter(
                  moref -> "DrReplicationProtectedVm"
                        .equals(moref.getType())
            )
            .collect(Collectors.toMap(
                  moRef -> moRef,
                  moRef -> (ManagedObjectReference) pcResult.getProperty(
                        moRef,
                        PROTECTED_VM.VM_INFO_.VM
                  )));

      return protectedVmMorefToVmRef;
   }

   public static Promise<PcResult> getAllPropertiesForVms(
         ManagedObjectReference planMoRef,
         SrmServersView view
   ) {
      Validate.notNull(planMoRef, "planMoRef");
      Validate.notNull(view, "view");
      ObjectSpecBuilder builder = new ObjectSpecBuilder(
            planMoRef,
            true
      );

      // plan -> protection groups -> protected VMs
      builder
            .traverseTo(RECOVERY_PLAN.LOCAL_SETTINGS_.PROTECTION_GROUPS)
            .traverseTo(
                  "DrReplicationVmProtectionGroup",
                  "protectedVm"
            );

      // Only objects of this type get the identity and VM properties, which the type filter in the
      // map builders relies on.
      PropertyCollector.PropertySpec protectedVmPropSpec = PCUtil.createPropertySpec(
            "DrReplicationProtectedVm",
            PROTECTED_VM_PROPERTIES
      );

      // Groups reached along the way are reported with their name, which is why results contain
      // group entries alongside the protected VMs.
      PropertyCollector.PropertySpec pgPropSpec = PCUtil.createPropertySpec(
            "DrReplicationProtectionGroup",
            new String[] {
                  PROTECTION_GROUP.BASIC_SETTINGS_.NAME
            }
      );

      PropertyCollector.FilterSpec collectionFilter = PCUtil.createFilterSpec(
            builder.build(),
            new PropertyCollector.PropertySpec[] { protectedVmPropSpec, pgPropSpec }
      );

      // The raw PcResult is returned so that callers can build either map, or read group names,
      // from one round trip.
      return PCUtil.retrieveProperties(
            view,
            new PropertyCollector.FilterSpec[] { collectionFilter }
      );
   }
}
