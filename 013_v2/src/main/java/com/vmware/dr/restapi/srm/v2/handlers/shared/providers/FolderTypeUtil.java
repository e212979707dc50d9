/*
 * Decides asynchronously whether a folder reference is a protection group folder or a recovery
 * plan folder. Each public check rejects null arguments and answers true at once for the matching
 * root folder without contacting SRM. Otherwise it asks the folder's stub on the SrmService for
 * its allowed child types and looks for the expected class name among them.
 */
package com.vmware.dr.restapi.srm.v2.handlers.shared.providers;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.Folder;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;

import java.util.Arrays;

import org.apache.commons.lang3.Validate;

/**
 * Utility class for folder type related helpers.
 */
public class FolderTypeUtil {

   /**
    * Determines whether the MoRef is valid for a protection group folder.
    *
    * @param srm
    * @param folderRef
    * @return Promise that yields true if the folder is a protection group folder.
    */
   public static Promise<Boolean> isProtectionFolder(SrmService srm, ManagedObjectReference folderRef) {
      // Validate.notNull throws a NullPointerException before any promise is made, so null input
      // fails synchronously.
      Validate.notNull(srm);
      Validate.notNull(folderRef);

      // The root folder is recognised locally, so no server call is made for it.
      if (ProtectionGroupUtil.isProtectionRootFolder(folderRef)) {
         return Promises.resolve(true);
      }

      return validateFolderType(srm, folderRef, ProtectionGroup.class.getCanonicalName());
   }

   /**
    * Determines whether the MoRef is valid for a recovery plan folder.
    *
    * @param srm
    * @param folderRef
    * @return Promise that yields true if the folder is a recovery plan folder.
    */
   public static Promise<Boolean> isRecoveryFolder(SrmService srm, ManagedObjectReference folderRef) {
      Validate.notNull(srm);
      Validate.notNull(folderRef);

      if (PlanUtil.isRecoveryRootFolder(folderRef)) {
         return Promises.resolve(true);
      }

      return validateFolderType(srm, folderRef, RecoveryPlan.class.getCanonicalName());
   }

   /**
    * Determines whether the MoRef is valid for the given folder type.
    * @param srm
    * @param folderRef
    * @param folderType The name of the expected child type (e.g: ProtectionGroup)
    * @return Promise that yields true if the folder is valid for the given folder type.
    */
   private static Promise<Boolean> validateFolderType(SrmService srm, ManagedObjectReference folderRef, String folderType) {
      Validate.notNull(srm);
      Validate.notNull(folderRef);
      Validate.notNull(folderType);

      // The stub is cast to Folder, so the reference must point to a folder object.
      final Folder folderStub = (Folder) srm.createStub(folderRef);
      final FuturePromise<TypeName[]> childTypePromise = new FuturePromise<>();

      // The FuturePromise is handed in as the call's callback, and the returned promise is derived
      // from it, so the answer arrives asynchronously.
      folderStub.getChildType(childTypePromise);
      // The match is exact string equality against the canonical Java class name. A folder whose
      // child types include ProtectionGroup therefore answers true for protection folders and
      // false for recovery folders.
      return childTypePromise.thenApply(childTypes ->
            Arrays.stream(childTypes)
               .map(TypeName::getName)
               .anyMatch(childTypeName ->
                           childTypeName.equals(folderType)));
   }
}
