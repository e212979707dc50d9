/*
 * Inspects protection-group details and mirror-option results for one VM, turning the faults found
 * into yes/no checks, extracted fault collections, or a single localized message. Each contains*
 * method answers whether a VM has one kind of issue, and the matching extract* method returns
 * those same issues. The process* methods then join what was extracted into one message, using a
 * localized comma as the separator. Provider details are matched by runtime type:
 * GroupProtectionDetails, the vvol GroupDetails and the hbrProvider GroupDetails each have their
 * own pair of methods, and any other type gives false, an empty result or null.
 * retrieveMirrorOptions runs the asynchronous server query that yields VmMirrorOptionResult
 * values, the type the device checks take. getErrorDetails turns a status and its payload into
 * message lines.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.TaskMonitor;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.ProtectedVmStatus;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.dr.replication.fault.InventoryConflict;
import com.vmware.vim.binding.dr.replication.fault.MissingFolderAndResourcePoolMapping;
import com.vmware.vim.binding.dr.replication.fault.MissingFolderMapping;
import com.vmware.vim.binding.dr.replication.fault.MissingInventoryMapping;
import com.vmware.vim.binding.dr.replication.fault.MissingNetworkMapping;
import com.vmware.vim.binding.dr.replication.fault.MissingResourcePoolMapping;
import com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails;
import com.vmware.vim.binding.dr.storageProvider.fault.VmProtectionIssue;
import com.vmware.vim.binding.dr.vvolProvider.GroupDetails;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.Network;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

class ProtectionStatusUtil {

   /**
    * Localization keys passed to SrmL10N.localize; MAPPING_MISSING is the prefix of the
    * missing-mapping message, and the three specific keys take the object's name as their
    * argument.
    */
   private static final String MAPPING_MISSING = "groups.vms.mappingMissing";
   private static final String FOLDER_MAPPING_MISSING = "groups.vms.folderMappingMissing";
   private static final String NETWORK_MAPPING_MISSING = "groups.vms.networkMappingMissing";
   private static final String RESOURCE_POOL_MAPPING_MISSING = "groups.vms.resourcePoolMappingMissing";
   private static final String DEVICE_NOT_FOUND = "groups.vms.deviceNotFound";
   /**
    * Key of the localized separator used by every join in this class, so lists read as one
    * sentence in the user's language.
    */
   private static final String COMMA = "comma";

   /**
    * Shared zero-length result for extractVvolConfigIssues, so that method never returns null and
    * callers can loop over its result directly.
    */
   private static final Exception[] EMPTY_EXCEPTION_ARRAY = new Exception[0];

   /**
    * Determine whether the given VM is in the task list.
    * <p>
    * @param tasks Either VmProtectionGroup.VmTask[] or
    *    VmProtectionGroup.ProtectedVmTask[]
    * @param vm The VM's MoRef.
    */
   static <T extends DynamicData> boolean isVmInTaskList(final T[] tasks, final ManagedObjectReference vm) {
      if (vm == null) {
         return false;
      }

      // A null or empty task array means no task can refer to the VM.
      if (ArrayUtils.isEmpty(tasks)) {
         return false;
      }

      for (final T task : tasks) {
         boolean result = false;
         // Only these two task types carry a key; any other DynamicData element never matches.
         // Keys are compared with ManagedObjectUtil.partiallyEquals, not equals as in the vvol and
         // VR methods.
         if (task instanceof VmProtectionGroup.VmTask) {
            result = ManagedObjectUtil.partiallyEquals(vm, ((VmProtectionGroup.VmTask) task).key);
         } else if (task instanceof VmProtectionGroup.ProtectedVmTask) {
            result = ManagedObjectUtil.partiallyEquals(vm, ((VmProtectionGroup.ProtectedVmTask) task).key);
         }
         if (result) {
            return true;
         }
      }

      return false;
   }

   /**
    * Determine whether the protection group contains configuration issues for the given VM.
    *
    * @param vm A VM being to be added to a protection group.
    * @param providerDetails  Replication provider (VR/ABR) specific details
    * @return TRUE if a configuration issue exists for the VM
    */
   static boolean containsConfigIssues(final ManagedObjectReference vm,
                                       final ProtectionGroup.ReplicationProviderGroupDetails providerDetails) {
      if (vm == null || providerDetails == null) {
         return false;
      }

      // Only GroupProtectionDetails carries configurationIssue; other provider types are reported
      // as having no issue.
      if (!(providerDetails instanceof GroupProtectionDetails)) {
         return false;
      }

      final GroupProtectionDetails groupDetails = (GroupProtectionDetails) providerDetails;
      if (ArrayUtils.isEmpty(groupDetails.configurationIssue)) {
         return false;
      }

      // Entries that are not VmProtectionIssue are skipped, and the first issue whose VM matches
      // ends the scan.
      for (final Exception exception : groupDetails.configurationIssue) {
         if (exception instanceof VmProtectionIssue) {
            final VmProtectionIssue configIssue = (VmProtectionIssue) exception;
            if (ManagedObjectUtil.partiallyEquals(configIssue.getVm(), vm)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Determine whether the protection group contains Vvol configuration issues for the given VM.
    *
    * @param vm A VM being to be added to a protection group.
    * @param providerDetails  Replication provider (VR/ABR) specific details
    * @return TRUE if a configuration issue exists for the VM
    */
   static boolean containsVvolConfigIssues(final ManagedObjectReference vm,
                                    final ProtectionGroup.ReplicationProviderGroupDetails providerDetails) {
      if (null == vm) {
         return false;
      }

      // instanceof is also false for a null providerDetails, so no separate null check is needed
      // here.
      if (!(providerDetails instanceof GroupDetails)) {
         return false;
      }

      final GroupDetails groupDetails = (GroupDetails) providerDetails;
      if (ArrayUtils.isEmpty(groupDetails.unprotectedVms)) {
         return false;
      }

      // Only the first entry whose key equals the VM is looked at; it counts as an issue when its
      // errors array is non-empty. For example, a matching entry with errors = [] gives false even
      // if a later duplicate entry has errors.
      return Arrays.stream(groupDetails.unprotectedVms)
         .filter(vmInfo -> vm.equals(vmInfo.key))
         .findFirst()
         .map(vmInfo -> ArrayUtils.isNotEmpty(vmInfo.errors))
         .orElse(false);
   }

      /**
    * Determine whether the protection group contains VR configuration issues for the given VM.
    *
    * @param vm A VM being to be added to a protection group.
    * @param providerDetails  Replication provider (VR/ABR) specific details
    * @return TRUE if a configuration issue exists for the VM
    */
   static boolean containsVrConfigIssues(final ManagedObjectReference vm,
                                         final ProtectionGroup.ReplicationProviderGroupDetails providerDetails) {
      if (null == vm) {
         return false;
      }

      if (!(providerDetails instanceof com.vmware.vim.binding.dr.hbrProvider.GroupDetails)) {
         return false;
      }

      final com.vmware.vim.binding.dr.hbrProvider.GroupDetails groupDetails =
         (com.vmware.vim.binding.dr.hbrProvider.GroupDetails) providerDetails;

      if (ArrayUtils.isEmpty(groupDetails.associatedVm)) {
         return false;
      }

      // Unlike the vvol check, every matching entry is tested. An entry is an issue only when
      // replication info is absent and a fault is present; an entry with both set is not flagged.
      return Arrays.stream(groupDetails.associatedVm)
                   .filter(vmInfo -> vm.equals(vmInfo.key))
                   .anyMatch(vmInfo -> vmInfo.replicationInfo == null &&
                                       vmInfo.replicationInfoFault != null);
   }

   /**
    * Check for mapping conflicts
    *
    * @param faults Array of faults retrieved from VmMirrorOptionResult
    * @return true if there are any mapping conflicts.
    */
   static boolean containsMappingConflicts(final Exception[] faults) {
      // Only InventoryConflict and its subclasses count; other faults in the array are ignored.
      if (ArrayUtils.isEmpty(faults)) {
         return false;
      }

      for (final Exception exception : faults) {
         if (exception instanceof InventoryConflict) {
            return true;
         }
      }

      return false;
   }

   /**
    * Check for missing configuration conflicts
    *
    * @param faults Array of faults retrieved from VmMirrorOptionResult
    * @return true if there are any missing configurations.
    */
   static boolean containsMissingMappings(final Exception[] faults) {
      // Any MissingInventoryMapping subclass counts, including subclasses that
      // extractMissingMappings does not record.
      if (ArrayUtils.isEmpty(faults)) {
         return false;
      }

      for (final Exception exception : faults) {
         if (exception instanceof MissingInventoryMapping) {
            return true;
         }
      }

      return false;
   }

   /**
    * Check for unresolved devices (selectable but not selected by default).
    */
   static boolean containsUnresolvedDevices(final VmProtectionGroup.VmMirrorOptionResult mirrorOption) {
      if (mirrorOption == null) {
         return false;
      }

      // No mirror value or no mirror devices means nothing can be unresolved.
      if (mirrorOption.value == null || ArrayUtils.isEmpty(mirrorOption.value.mirrorDevices)) {
         return false;
      }

      for (final VmProtectionGroup.VmMirrorOption.MirrorDeviceOption deviceOption : mirrorOption.value.mirrorDevices) {
         // A device is unresolved when it can be selected but is not selected by default:
         // defaultValue=false and selectable=true gives true, while defaultValue=true never does.
         // Each deviceOption.option must be non-null, as it is read without a check.
         if (!deviceOption.option.defaultValue && deviceOption.option.selectable) {
            return true;
         }
      }

      return false;
   }

    /**
     * Extract any configuration issues from the protection group for the given VM.
     *
     * @param vm A VM being to be added to a protection group.
     * @param providerDetails  Replication provider (VR/ABR) specific details
     * @return a list of configuration issues, possibly imposed by provider.
     */
    static List<VmProtectionIssue> extractConfigIssues(final ManagedObjectReference vm,
                                                       final ProtectionGroup.ReplicationProviderGroupDetails providerDetails) {
       // The early exits return Collections.emptyList(), which cannot be modified, while a real
       // scan returns a LinkedList, so callers must not rely on adding to the result.
       if (vm == null || providerDetails == null) {
          return Collections.emptyList();
       }

       if (!(providerDetails instanceof GroupProtectionDetails)) {
          return Collections.emptyList();
       }

       final GroupProtectionDetails groupDetails = (GroupProtectionDetails) providerDetails;
       if (ArrayUtils.isEmpty(groupDetails.configurationIssue)) {
          return Collections.emptyList();
       }

       // Uses the same filter as containsConfigIssues, so this list is non-empty exactly when that
       // method returns true.
       final List<VmProtectionIssue> issues = new LinkedList<>();

       for (final Exception exception : groupDetails.configurationIssue) {
          if (exception instanceof VmProtectionIssue) {
             final VmProtectionIssue issue = (VmProtectionIssue) exception;
             if (ManagedObjectUtil.partiallyEquals(issue.getVm(), vm)) {
                issues.add(issue);
             }
          }
       }

       return issues;
    }

   /**
    * Extract any configuration issues from the protection group for the given Vvol VM.
    *
    * @param vm A VM being to be added to a protection group.
    * @param providerDetails Vvol specific details
    * @return a list of configuration issues, possibly imposed by provider.
    */
   static Exception[] extractVvolConfigIssues(final ManagedObjectReference vm,
                                              final ProtectionGroup.ReplicationProviderGroupDetails providerDetails) {
      if (null == vm) {
         return EMPTY_EXCEPTION_ARRAY;
      }

      if (!(providerDetails instanceof GroupDetails)) {
         return EMPTY_EXCEPTION_ARRAY;
      }

      final GroupDetails groupDetails = (GroupDetails) providerDetails;
      if (ArrayUtils.isEmpty(groupDetails.unprotectedVms)) {
         return EMPTY_EXCEPTION_ARRAY;
      }

      // Returns the provider's own errors array for the first matching entry. A null errors field
      // makes Optional.map empty, so EMPTY_EXCEPTION_ARRAY is returned instead of null.
      return Arrays.stream(groupDetails.unprotectedVms)
         .filter(vmInfo -> vm.equals(vmInfo.key))
         .findFirst()
         .map(vmInfo -> vmInfo.errors)
         .orElse(EMPTY_EXCEPTION_ARRAY);
   }

   /**
    * Extract any configuration issues from the protection group for the given VM that
    * has VR backend.
    *
    * @param vm A VM being to be added to a protection group.
    * @param providerDetails VR/VMware Replicator specific details
    * @return one of configuration issues, imposed by provider
    */
   static Exception extractVrConfigIssues(final ManagedObjectReference vm,
                                          final ProtectionGroup.ReplicationProviderGroupDetails providerDetails) {
      if (vm == null) {
         return null;
      }

      if (!(providerDetails instanceof com.vmware.vim.binding.dr.hbrProvider.GroupDetails)) {
         return null;
      }

      final com.vmware.vim.binding.dr.hbrProvider.GroupDetails groupDetails =
         (com.vmware.vim.binding.dr.hbrProvider.GroupDetails) providerDetails;
      if (ArrayUtils.isEmpty(groupDetails.associatedVm)) {
         return null;
      }

      // Returns the fault of the first matching entry, or null when there is none or its fault is
      // unset. replicationInfo is not checked, so this can return a fault for an entry that
      // containsVrConfigIssues does not flag.
      return Arrays.stream(groupDetails.associatedVm)
                   .filter(vmInfo -> vm.equals(vmInfo.key))
                   .findFirst()
                   .map(vmInfo -> vmInfo.replicationInfoFault)
                   .orElse(null);
   }

   /**
    * Extract mapping conflicts.
    *
    * @param mirrorOption Mirror option to select between folders on each side.
    * @return Mapping conflicts if any are present.
    */
   static List<InventoryConflict> extractMappingConflict(
         final VmProtectionGroup.VmMirrorOptionResult mirrorOption) {
      if (mirrorOption == null) {
         return Collections.emptyList();
      }

      // A LinkedList is returned even when no conflict is found, as long as mirrorOption is
      // non-null.
      final List<InventoryConflict> conflicts = new LinkedList<>();

      if (ArrayUtils.isNotEmpty(mirrorOption.faults)) {
         for (final Exception fault : mirrorOption.faults) {
            if (fault instanceof InventoryConflict) {
               conflicts.add((InventoryConflict) fault);
            }
         }
      }

      return conflicts;
   }

   /**
    * Extract missing configurations.
    *
    * @return Missing Mappings if any are present.
    */
   static Map<ManagedObjectReference, String> extractMissingMappings(final Exception[] faults) {
      // Always returns a non-null map keyed by the unmapped object's moref. Names may be null, and
      // processMissingMappings skips those entries.
      final Map<ManagedObjectReference, String> missingMappings = new HashMap<>();

      if (ArrayUtils.isEmpty(faults)) {
         return missingMappings;
      }

      //TODO: Possibly have checks in the same order they came in
      for (final Exception fault : faults) {
         // Only the four subclasses below are recorded; any other MissingInventoryMapping is
         // dropped. A later fault for the same moref overwrites the earlier name.
         if (fault instanceof MissingInventoryMapping) {
            if (fault instanceof MissingFolderMapping) {
               MissingFolderMapping m = (MissingFolderMapping)fault;
               missingMappings.put(m.getFolder(), m.getFolderName());
            } else if (fault instanceof MissingNetworkMapping) {
               MissingNetworkMapping m = (MissingNetworkMapping)fault;
               missingMappings.put(m.getNetwork(), m.getNetworkName());
            } else if (fault instanceof MissingResourcePoolMapping) {
               MissingResourcePoolMapping m = (MissingResourcePoolMapping)fault;
               missingMappings.put(m.getResourcePool(), m.getResourcePoolName());
            } else if (fault instanceof MissingFolderAndResourcePoolMapping) {
               // A combined fault contributes two entries, one for the folder and one for the
               // resource pool.
               MissingFolderAndResourcePoolMapping m =
                                    (MissingFolderAndResourcePoolMapping)fault;
               missingMappings.put(m.getFolder(), m.getFolderName());
               missingMappings.put(m.getResourcePool(), m.getResourcePoolName());
            }
         }
      }
      return missingMappings;
   }

   /**
    * Joins the conflict messages with the localized comma and returns an empty string for a null
    * or empty list; StringUtils.join writes a null message as an empty segment.
    */
   static String processMappingConflicts(final List<InventoryConflict> mappingConflict) {
      if (CollectionUtils.isEmpty(mappingConflict)) {
         return "";
      }

      final List<String> messages = new LinkedList<>();

      for (final InventoryConflict conflict : mappingConflict) {
         messages.add(conflict.getMessage());
      }
      return StringUtils.join(messages, SrmL10N.localize(COMMA));
   }

   //TODO: consider adding unit test case to this
   static boolean containsManagedObjectNotFound(final Exception[] faults) {
      if (ArrayUtils.isEmpty(faults)) {
         return false;
      }

      for (final Exception exception : faults) {
         if (exception instanceof ManagedObjectNotFound) {
            return true;
         }
      }

      return false;
   }

   //TODO: consider adding unit test case to this
   static ManagedObjectNotFound extractManagedObjectNotFound(final Exception[] faults) {
      if (ArrayUtils.isEmpty(faults)) {
         return null;
      }

      for (final Exception exception : faults) {
         if (exception instanceof ManagedObjectNotFound) {
            return (ManagedObjectNotFound)exception;
         }
      }

      return null;
   }

   /**
    * Builds "<prefix> <item><comma><item>…", for example a folder "A" and a network "B" give the
    * localized prefix, a space, then the folder text and the network text joined by the comma.
    * HashMap iteration order is unspecified, so the item order can vary between calls.
    */
   static String processMissingMappings(final Map<ManagedObjectReference, String> missingMappings) {
      if (MapUtils.isEmpty(missingMappings)) {
         return "";
      }

      final List<String> messages = new LinkedList<>();

      for (final Map.Entry<ManagedObjectReference, String> entry : missingMappings.entrySet()) {
         final String name = entry.getValue();
         // Entries without a name are left out. An entry whose moref is not a folder, network or
         // resource pool still adds an empty item.
         if (name != null) {
            messages.add(getLocalizedMissingMapping(entry.getKey(), name));
         }
      }

      // If every name was null the result is an empty string, not a bare prefix.
      String message = "";
      if (CollectionUtils.isNotEmpty(messages)) {
         message = String.format("%s %s",
                                 SrmL10N.localize(MAPPING_MISSING),
                                 StringUtils.join(messages, SrmL10N.localize(COMMA)));
      }
      return message;
   }

   private static String getLocalizedMissingMapping(final ManagedObjectReference moref, final String name) {
      /* TODO: associate the folder with its respective compute resource.
         * For now only the folder name is displayed.
         * Possibly something like: Folder '%s' of '%s' on protected site'
         */
      VmodlType type = VmodlTypeMap.Factory.getTypeMap().getVmodlType(moref.getType());
      Class<?> clazz = type.getTypeClass();
      if (Folder.class.isAssignableFrom(clazz)) {
         return SrmL10N.localize(FOLDER_MAPPING_MISSING, name);
      } else if (Network.class.isAssignableFrom(clazz)) {
         return SrmL10N.localize(NETWORK_MAPPING_MISSING, name);
      } else if (ResourcePool.class.isAssignableFrom(clazz)) {
         return SrmL10N.localize(RESOURCE_POOL_MAPPING_MISSING, name);
      }
      // Any other managed type gives an empty string, which processMissingMappings still joins.
      return "";
   }

   /**
    * For a folder or resource pool whose parent is neither a folder nor a resource pool,
    * replaces its name with the name of the parent.
    */
   static void processRootEntityNames(final Map<ManagedObjectReference, String> nameByMoref, final PcResult items) {
      // items is only read when the map is non-empty, so a null items is tolerated just in that
      // case.
      if (MapUtils.isEmpty(nameByMoref)
            || CollectionUtils.isEmpty(items.getMoRefs())) {
         return;
      }
      final VmodlTypeMap typeMap = VmodlTypeMap.Factory.getTypeMap();
      // Only values of keys already present are replaced, so no key is added while the key set is
      // being iterated.
      for (final ManagedObjectReference moref : nameByMoref.keySet()) {
         final Class<?> morefClass = typeMap.getVmodlType(moref.getType()).getTypeClass();
         if (Folder.class.isAssignableFrom(morefClass)
               || ResourcePool.class.isAssignableFrom(morefClass)) {
            // A moref whose parent was not fetched into items keeps its own name.
            final ManagedObjectReference parent = (ManagedObjectReference)items.getProperty(moref, "parent");
            if (parent == null) {
               continue;
            }
            final Class<?> parentClass = typeMap.getVmodlType(parent.getType()).getTypeClass();
            // A parent that is itself a folder or resource pool means the entity is not a root, so
            // its own name stays. For example, a pool named "Resources" whose parent is of some
            // other type and is named "C1" becomes "C1".
            if (Folder.class.isAssignableFrom(parentClass)
                  || ResourcePool.class.isAssignableFrom(parentClass)) {
               continue;
            }

            // If the parent's name was not fetched, null is stored, and processMissingMappings
            // will then leave that entry out.
            final String parentName = (String)items.getProperty(parent, "name");
            nameByMoref.put(moref, parentName);
         }
      }
   }

   /**
    * Builds a localized message listing the labels of the devices whose keys are unresolved.
    */
   static String processUnresolvedDevices(final int[] unresolvedDevices, final VirtualDevice[] devices) {
      // unresolvedDevices holds device keys; labels are collected in the order of devices, not of
      // the keys.
      if (ArrayUtils.isEmpty(unresolvedDevices) || ArrayUtils.isEmpty(devices)) {
         return "";
      }

      final List<String> deviceNames = new LinkedList<>();
      for (final VirtualDevice virtualDevice : devices) {
         // deviceInfo must be non-null for every device whose key matches, since its label is read
         // directly.
         if (ArrayUtils.contains(unresolvedDevices, virtualDevice.key)) {
            deviceNames.add(virtualDevice.deviceInfo.label);
         }
      }

      // No device key matched, so there is nothing to report.
      if (CollectionUtils.isEmpty(deviceNames)) {
         return "";
      }

      return SrmL10N.localize(DEVICE_NOT_FOUND, StringUtils.join(deviceNames, SrmL10N.localize(COMMA)));
   }

   /**
    * Builds a localized message listing the labels of the unresolved mirror devices.
    */
   static String processUnresolvedDevices(final VmProtectionGroup.VmMirrorOptionResult mirrorOption) {
      // Uses the same rule as containsUnresolvedDevices, so this returns a non-empty message
      // exactly when that method returns true.
      if (mirrorOption == null) {
         return "";
      }

      if (mirrorOption.value == null || ArrayUtils.isEmpty(mirrorOption.value.mirrorDevices)) {
         return "";
      }

      final List<String> deviceNames = new ArrayList<>();
      for (final VmProtectionGroup.VmMirrorOption.MirrorDeviceOption deviceOption : mirrorOption.value.mirrorDevices) {
         if (!deviceOption.option.defaultValue && deviceOption.option.selectable) {
            deviceNames.add(deviceOption.label);
         }
      }

      if (CollectionUtils.isEmpty(deviceNames)) {
         return "";
      }

      return SrmL10N.localize(DEVICE_NOT_FOUND, StringUtils.join(deviceNames, SrmL10N.localize(COMMA)));
   }

   /**
    * Asynchronously invokes queryVmMirrorOptions() for the specified list of VMs.
    * @return A list of mirror options.
    */
   static Promise<List<VmProtectionGroup.VmMirrorOptionResult>> retrieveMirrorOptions(final ManagedObjectReference pgMoref,
         final Collection<ManagedObjectReference> unprotectedMorefs,
         final SrmService srmService) {
      // An empty input resolves at once to an empty list without contacting the server.
      if (CollectionUtils.isEmpty(unprotectedMorefs)) {
         return Promises.resolve(new ArrayList<>());
      }

      final VmProtectionGroup pg = srmService.createStub(pgMoref);
      final FuturePromise<ManagedObjectReference> queryVmMirrorOptionsPromise = new FuturePromise<>();
      // The call delivers the moref of a server task through the promise, not the mirror options
      // themselves.
      pg.queryVmMirrorOptions(unprotectedMorefs.toArray(new ManagedObjectReference[0]), queryVmMirrorOptionsPromise);

      // Once the task moref arrives, the task is monitored until it completes, and its result is
      // the array of mirror options.
      return queryVmMirrorOptionsPromise.thenCompose(taskMoref -> {
         final Task task = srmService.createStub(taskMoref);
         final TaskMonitor<VmProtectionGroup.VmMirrorOptionResult[]> taskMonitor = new TaskMonitor<>(task);
         return taskMonitor.start()
                           .thenApply(mirrorOptions -> {
                              // An empty server result rejects the promise rather than giving an
                              // empty list; only empty input yields an empty list.
                              if (ArrayUtils.isEmpty(mirrorOptions)) {
                                 throw new IllegalStateException("SRM server returned an empty mirror options set");
                              }
                              // Arrays.asList gives a fixed-size list backed by the server's
                              // array.
                              return Arrays.asList(mirrorOptions);
                           });
      });
   }

   /**
    * What obj holds depends on vmStatus: an Exception, an array of Exceptions, or a message
    * String. vmStatus must be non-null for the switch, and any status not listed gives an empty
    * list.
    */
   static List<String> getErrorDetails(final ProtectedVmStatus vmStatus, final Object obj) {
      final List<String> result = new ArrayList<>();
      switch (vmStatus) {
         case INVALID:
         case PLACEHOLDER_CREATION_ERROR:
         case MISSING_UNPROTECTED_VM:
         case REPLICATION_ERROR:
            // Any other kind of payload adds nothing for these statuses.
            if (obj instanceof Exception) {
               result.add(((Exception)obj).getMessage());
            }
            break;
         case ABR_CONFIGURATION_ERROR:
         case VVOL_CONFIGURATION_ERROR:
         case VVOL_CONFIGURATION_WARNING:
            // obj must be a non-null array whose elements are all Exceptions, such as the one
            // extractVvolConfigIssues returns, because both casts are unchecked.
            for (Object fault : (Object[])obj) {
               result.add(((Exception)fault).getMessage());
            }
            break;
         case MISSING_MAPPING:
         case MAPPING_CONFLICT:
         case DEVICE_NOT_FOUND:
            // obj is expected to be a ready message, such as the output of one of the process*
            // methods, and is added as it is.
            result.add((String)obj);
            break;
         default:
            break;
      }
      return result;
   }
}
