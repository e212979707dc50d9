/*
 * Resolves the source and target VM folders and builds Consumer callbacks that write folder fields
 * into a VmProtectionLocation. Each getter returns a promise of a consumer that the caller applies
 * to one location, and EMPTY_CONSUMER stands in where a step has nothing to set.
 * searchParentFolder runs a single property-collector query that walks from a VM up through nested
 * vApps to the containing folder. The source and target paths then read that folder's "parent" and
 * use it instead when it is of a different type. No state is shared between calls.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionLocation;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.function.Consumer;

/**
 * Provides consumers that will set the valid properties of {@link com.vmware.dr.restapi.srm.v1.models.VmProtectionLocation}:
 * <ul>
 *  <li>{@link FolderLocationConsumerProvider#getCommonConsumer(ManagedObjectReference, InventoryMapper.MappingRecommendation)}</li>
 *  <li>{@link FolderLocationConsumerProvider#getSourceFolderConsumer(SrmServersView, ManagedObjectReference)}</li>
 *  <li>{@link FolderLocationConsumerProvider#getTargetFolderConsumer(SrmServersView, ManagedObjectReference, InventoryMapper.MappingRecommendation)}</li>
 * </ul>
 * If one of the consumers may be skipped, the {@link FolderLocationConsumerProvider#EMPTY_CONSUMER} may be used.
 *
 */
class FolderLocationConsumerProvider {
   /**
    * No-op consumer, returned when there is no production VM so that the source fields stay
    * untouched.
    */
   static final Consumer<VmProtectionLocation> EMPTY_CONSUMER = spec -> {};

   static Promise<Consumer<VmProtectionLocation>> getCommonConsumer(
         ManagedObjectReference placeholderVm,
         InventoryMapper.MappingRecommendation recommendation) {
      return Promises.resolve(
         spec -> {
            // The location is editable only when no placeholder VM exists. Inventory mapping is
            // reported only when the recommendation carries a folder.
            spec.setEditable(placeholderVm == null);
            spec.setSourceHasInventoryMapping(recommendation != null && recommendation.folder != null);
         });
   }

   static Promise<Consumer<VmProtectionLocation>> getSourceFolderConsumer(SrmServersView view,
         ManagedObjectReference productionVm) {
      if (productionVm == null) {
         return Promises.resolve(EMPTY_CONSUMER);
      }

      Promise<ManagedObjectReference> productionVmParentFolderPromise =
         searchParentFolder(productionVm, view)
            .thenCompose(folder -> {
               if (folder == null) {
                  return Promises.resolve(null);
               }
               // The folder's parent is read with the no-permission error handler instead of
               // failing the whole promise outright.
               return PCUtil.<ManagedObjectReference>tryRetrieveProperty(view, folder,
                  "parent", PcResultErrorHandlers.checkNoPermissionError())
                  .thenApply(parentFolder -> {
                     // The parent replaces the folder only when its managed-object type differs,
                     // for example a Datacenter parent of a Folder. A same-type parent leaves the
                     // found folder in place.
                     if (parentFolder != null && !parentFolder.getType().equals(folder.getType())) {
                        return parentFolder;
                     }
                     return folder;
                  });
            });
      Promise<String> productionVmSourceNamePromise = productionVmParentFolderPromise.thenCompose(folder -> {
         if (folder == null) {
            return Promises.resolve(null);
         } else {
            return ManagedObjectUtil.getName(view, folder);
         }
      });
      // Waits for both the folder and its name. The consumer stores the folder moref as a string.
      return productionVmParentFolderPromise.thenCombine(productionVmSourceNamePromise, (sourceFolder, sourceName) ->
         folderLocation -> {
            folderLocation.setSource(VmodlTranslator.morefToString(sourceFolder));
            folderLocation.setSourceName(sourceName);
         });
   }

   static Promise<Consumer<VmProtectionLocation>> getTargetFolderConsumer(SrmServersView view,
         ManagedObjectReference placeholderVm,
         InventoryMapper.MappingRecommendation recommendation) {
      // Target priority: the placeholder VM's folder, otherwise the recommendation's folder,
      // otherwise null.
      Promise<ManagedObjectReference> targetFolderPromise = Promises.resolve(null);
      if (placeholderVm != null) {
         targetFolderPromise = searchParentFolder(placeholderVm, view);
      } else if (recommendation != null) {
         targetFolderPromise = Promises.resolve(recommendation.folder);
      }

      Promise<ManagedObjectReference> targetFolderWithFixPromise = targetFolderPromise.thenCompose(folderRef -> {
         // A null folder short-circuits, so the target, its name and the mapped-target flag all
         // end up null or false.
         if (folderRef == null) {
            return Promises.resolve(null);
         }

         return PCUtil.<ManagedObjectReference>tryRetrieveProperty(view, folderRef, "parent",
            PcResultErrorHandlers.checkNoPermissionError())
            .thenApply(parentFolder -> {
               if (parentFolder != null && !parentFolder.getType().equals(folderRef.getType())) {
                  return parentFolder;
               }
               return folderRef;
            });
      });
      Promise<String> targetNamePromise = targetFolderWithFixPromise.thenCompose(folder -> {
         if (folder == null) {
            return Promises.resolve(null);
         } else {
            return ManagedObjectUtil.getName(view, folder);
         }
      });
      return targetFolderWithFixPromise.thenCombine(targetNamePromise, (target, targetName) ->
         folderLocation -> {
            folderLocation.setTarget(VmodlTranslator.morefToString(target));
            folderLocation.setTargetName(targetName);
            // Can be true even with a placeholder VM, as long as the recommendation has a folder
            // and a target was resolved.
            folderLocation.setIsInventoryMappedTarget(recommendation != null && recommendation.folder != null && target != null);
         });
   }

   /**
    * Returns the folder holding the VM: the VM's own "parent", or the "parentFolder" of its
    * outermost vApp.
    */
   private static Promise<ManagedObjectReference> searchParentFolder(
      ManagedObjectReference vm, SrmServersView view) {
      PropertyCollector.FilterSpec filterSpec = createParentFolderFilterSpec(vm);
      Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(view, filterSpec);
      return pcResultPromise.thenApply(pcResult -> {
         // If parentVApp is not null, we would like to retrieve the parentFolder property of the
         // parentVApp, hence the final folder value may come from two iterateObjects, one for
         // the vm and another for the vapp.
         // If we have already found the target folder for the desired VM in this iteration and
         // we encounter a vApp MoRef in the moRefs returned from the PC response
         // (that could be some other vapp), we will ignore it because we already found what we
         // came for.
         ManagedObjectReference result = null;
         // A VM inside a vApp may have a null "parent", so the loop goes on to the vApp entries.
         // The first non-null result ends it.
         for (ManagedObjectReference moRef : pcResult.getMoRefs()) {
            String type = moRef.getType();
            if ("VirtualMachine".equals(type)) {
               // VirtualApp/VM and Folder is ManagedEntity and it has property "parent"
               result = (ManagedObjectReference) pcResult.tryGetProperty(moRef,
                     "parent",
                     PcResultErrorHandlers.checkNoPermissionError());
            } else if ("VirtualApp".equals(type)) {
               // Property "parent" might contain MoRef to host/esx or a virtual application.
               // In either case parentFolder is set.
               ManagedObjectReference parentFolder = (ManagedObjectReference) pcResult.tryGetProperty(moRef,
                     "parentFolder",
                     PcResultErrorHandlers.checkNoPermissionError());
               ManagedObjectReference parentVApp = (ManagedObjectReference) pcResult.tryGetProperty(moRef,
                     "parentVApp",
                     PcResultErrorHandlers.checkNoPermissionError());
               // A vApp with its own parentVApp is an inner one and is skipped; only the outermost
               // vApp supplies the folder.
               if (parentVApp == null && parentFolder != null) {
                  result =  parentFolder;
               }
            }

            if (result != null) {
               break;
            }
         }
         return result;
      });
   }

   /**
    * Starts at the VM and follows "parentVApp" through every enclosing vApp, so one query returns
    * the VM and all its ancestors.
    */
   private static PropertyCollector.FilterSpec createParentFolderFilterSpec(ManagedObjectReference vm) {
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(vm);
      // Traverse "parentVApp" property if the vm is enclosed in one
      ObjectSpecBuilder.TraversalSpecBuilder vAppTraversal = specBuilder.traverseTo("parentVApp");

      // Traverse "parentVApp" again to support multilevel nesting of virtual apps
      ObjectSpecBuilder.TraversalSpecBuilder parentVappTraversal = vAppTraversal.
         traverseTo("VirtualApp", "parentVApp");
      // Looping the traversal back to itself lets the query climb any depth of nested vApps.
      parentVappTraversal.loopTo(parentVappTraversal.getName());

      // Both specs request "parentVApp" so that searchParentFolder can tell the outermost vApp
      // from inner ones.
      PropertyCollector.PropertySpec propertySpecVApp = new PropertyCollector.PropertySpec(PCUtil.getTypeName("VirtualApp"),
         false, new String[]{ "parentFolder", "parentVApp" } );

      PropertyCollector.PropertySpec propertySpecVm = new PropertyCollector.PropertySpec(PCUtil.getTypeName("VirtualMachine"),
         false, new String[]{ "parent", "parentVApp" });

      return new PropertyCollector.FilterSpec(
         new PropertyCollector.PropertySpec[] { propertySpecVApp, propertySpecVm },
         new PropertyCollector.ObjectSpec[] { specBuilder.build() }, true);
   }
}
