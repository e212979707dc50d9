/*
 * Storage policy (SPBM) helpers: the rollup compliance results of VMs, keyed by the VM's
 * reference value, the profiles those results name, keyed by profile ID, and the kind of entity a
 * compliance result is about (a VM home or one of its virtual disks).
 */
package com.vmware.dr.restapi.hms.v1.utils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.pbm.ServerObjectRef;
import com.vmware.vim.binding.pbm.compliance.ComplianceManager;
import com.vmware.vim.binding.pbm.compliance.RollupComplianceResult;
import com.vmware.vim.binding.pbm.profile.Profile;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.pbm.profile.ProfileManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class PbmUtil {

   /** The SPBM object type of a VM home. */
   private static final String VIRTUAL_MACHINE = "virtualMachine";

   /** The SPBM object type of a virtual disk, keyed "vmValue:diskKey". */
   private static final String VIRTUAL_DISK_ID = "virtualDiskId";

   /**
    * The rollup compliance result of each VM, by the VM's reference value.
    */
   public static Promise<Map<String, RollupComplianceResult>> getRollupComplianceResult(
         ComplianceManager complianceManager, ManagedObjectReference[] vms) {
      ServerObjectRef[] entities = Arrays.stream(vms).map(vm -> {
         ServerObjectRef ref = new ServerObjectRef();
         ref.objectType = VIRTUAL_MACHINE;
         ref.key = vm.getValue();
         return ref;
      }).toArray(ServerObjectRef[]::new);

      FuturePromise<RollupComplianceResult[]> results = new FuturePromise<>();
      complianceManager.fetchRollupComplianceResult(entities, results);
      return results.thenApply(rollups -> rollups == null ? new HashMap<>() :
            Arrays.stream(rollups)
                  .collect(Collectors.toMap(rollup -> rollup.entity.key, Function.identity(),
                                            (first, second) -> first)));
   }

   /**
    * The profiles the compliance results name, by profile ID.
    */
   public static Promise<Map<String, Profile>> getProfilesFromRollupComplianceResult(
         ProfileManager profileManager, Collection<RollupComplianceResult> complianceResults) {
      ProfileId[] profileIds = complianceResults.stream()
            .filter(rollup -> rollup.getResult() != null)
            .flatMap(rollup -> Arrays.stream(rollup.getResult()))
            .map(result -> result.getProfile())
            .filter(Objects::nonNull)
            .map(ProfileId::getUniqueId)
            .distinct()
            .map(ProfileId::new)
            .toArray(ProfileId[]::new);
      if (profileIds.length == 0) {
         return Promises.resolve(new HashMap<>());
      }

      FuturePromise<Profile[]> profiles = new FuturePromise<>();
      profileManager.retrieveContent(profileIds, profiles);
      return profiles.thenApply(content -> Arrays.stream(content)
            .collect(Collectors.toMap(profile -> profile.getProfileId().getUniqueId(),
                                      Function.identity(), (first, second) -> first)));
   }

   public static boolean isVirtualDisk(ServerObjectRef entity) {
      return entity != null && VIRTUAL_DISK_ID.equals(entity.objectType);
   }

   public static boolean isVmHome(ServerObjectRef entity) {
      return entity != null && VIRTUAL_MACHINE.equals(entity.objectType);
   }
}
