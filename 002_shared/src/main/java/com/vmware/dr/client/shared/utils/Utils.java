/*
 * Helpers shared by DR client code. buildFolderTreeData turns the flat child-to-parent map from
 * NetworkUtil.retrieveNetworksNamesAndHierarchy into a nested tree, climbing from a leaf toward
 * its Datacenter. isCompatibleWith checks whether an HMS service's reported version is compatible
 * with the HMS vmodl version mapped to a given version annotation class.
 */
package com.vmware.dr.client.shared.utils;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.data.FolderMappingData;
import com.vmware.dr.client.shared.data.FolderTreeData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.lang.annotation.Annotation;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

   private static final Logger LOGGER = LoggerFactory
         .getLogger(Utils.class);

   /**
    * Localization key for a name that could not be resolved. It is formatted with the ref's value.
    */
   private static final String NOT_FOUND_KEY =
         "resourceName.notFound";

   /**
    * {@link FolderTreeData} builder.
    *
    * @param moRef
    *           mo reference of child
    * @param folderDataMap
    *           map containing dependencies across parent child for calculating
    *           parent folder mo refs
    * @param children
    *           children folderTreeDataObjects matching with moRef param
    * @return {@link FolderTreeData} object that is immediate child to parent
    *         folder referenced by moRef param
    **/
   public static FolderTreeData[] buildFolderTreeData(
         MoRefData moRef, Map<MoRefData, FolderMappingData> folderDataMap,
         FolderTreeData[] children) {

      // This is also where the recursion ends when a node has no parent: a null moRef returns the
      // children it was given unchanged.
      if (moRef == null || MapUtils.isEmpty(folderDataMap)) {
         return children;
      }

      FolderMappingData folderData = folderDataMap.get(moRef);

      // A ref missing from the map stops the climb with a warning, and the tree built so far is
      // returned as the top level.
      if (folderData == null) {
         Utils.LOGGER.warn("Failed to find FolderMappingData for {}.", moRef);
         return children;
      }

      MoRefData parent = folderData.getParent();

      // When the parent is a Datacenter, the current ref is not turned into a node. The climb
      // continues from the Datacenter with the same children, so the Datacenter's direct child
      // never appears in the tree.
      if (parent != null && parent.getType().equals("Datacenter")) {
         return buildFolderTreeData(parent, folderDataMap, children);
      }

      // A ref whose parent is a compute resource or cluster is likewise replaced by that parent,
      // with the same children.
      if (parent != null
         && (parent.getType().equals("ComputeResource")
         || parent.getType().equals("ClusterComputeResource"))) {
         return buildFolderTreeData(parent, folderDataMap, children);
      }

      // Example: a network N sits in folder F, which sits in Datacenter D. N becomes node N
      // holding the given children. F is then skipped because its parent is D. D becomes the root
      // node with children [N], and the result is [D].
      FolderTreeData result = new FolderTreeData();

      result.setMoRefType(moRef.getType());
      String name = folderData.getName();
      if (StringUtils.isEmpty(name)) {
         name = SharedL10N.localize(NOT_FOUND_KEY, moRef.getValue());
      }
      result.setName(name);
      result.setChildren(children);

      // A Datacenter node is always the top of the returned tree, even if it has parents of its
      // own.
      if (moRef.getType().equals("Datacenter")) {
         return new FolderTreeData[] {result};
      }
      // The new node becomes the only child passed up to the parent. Each recursive step therefore
      // wraps the tree built so far one level higher.
      return buildFolderTreeData(parent, folderDataMap, new FolderTreeData[] {result});
   }

   /**
    * Check if hms version is compatible with vc specific class.
    *
    * @param hmsService hms service instance
    * @param versionClass vc class
    * @return true if hms is compatible
    */
   public static Promise<Boolean> isCompatibleWith(
         HmsService hmsService,
         Class<? extends Annotation> versionClass) {

      Validate.notNull(hmsService, "hms service");
      Validate.notNull(versionClass, "version class");

      // The version annotation class must map to a known HMS vmodl version. If it does not, the
      // call fails here before the service is asked for anything.
      VmodlVersion vmodlVersion = VersionUtils.getHmsVmodlVersion(versionClass);
      Validate.notNull(vmodlVersion, "hms vmodl version");
      // Resolves true when the service's current version is compatible with the required version.
      return hmsService.getVersion()
            .thenApply(currentVersion -> currentVersion.isCompatible(vmodlVersion));
   }

}
