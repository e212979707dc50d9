/*
 * Adapts a protected VM's replication records into the VmProtectionInfoDTO view, taking the VM
 * identity from VmInfo and the placeholder's inventory placement from PlaceholderVmInfo. Every
 * placeholder getter returns null when the PcResult of placeholder inventory holds no morefs. The
 * *Name getters pass those results to getMoRefName, which looks names up in the same PcResult.
 * Folder and resource pool are replaced by their datacenter or compute resource when that object
 * is the direct parent, using the PcResult's "parent" property. Networks come from the
 * network-backed protected devices in the recovery location details. Their type comes from the NSX
 * map first, then from the moref type.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms.models;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.ProtectionStatusProvider;
import com.vmware.dr.restapi.srm.v1.models.NetworkType;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.dr.vimext.DeviceInfo;
import com.vmware.vim.binding.dr.vimext.NetworkDeviceBackingLocator;
import com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;

public class ProtectedVmProtectionInfoDTO implements VmProtectionInfoDTO {

   private static final String NOT_FOUND_KEY = "nameNotFound.format";

   private final ManagedObjectReference _pvmMoref;
   private final ProtectedVm.VmInfo _vmInfo;
   private final ProtectedVm.PlaceholderVmInfo _placeholderVmInfo;
   private final ProtectedVm.RecoveryLocationDetails _recoveryLocationDetails;
   /**
    * Property snapshot keyed by moref; an empty moref set makes every placeholder getter return
    * null.
    */
   private final PcResult _placeholderItems;
   private final boolean _isTemplate;
   private final ProtectionStatusProvider _provider;
   private final ReplicationGroupInfo[] _replicationGroups;
   private final Boolean _vMotionEligible;
   /**
    * Keyed by network moref; a true value marks the network as NSX backed and overrides its moref
    * type in getNetworkType.
    */
   private final Map<ManagedObjectReference, Boolean> _nsxBackedNetworkMap;

   /**
    * @param pvmMoref ProtectedVM ref
    * @param vmInfo ProtectedVm.VmInfo
    * @param placeholderVmInfo ProtectedVm.PlaceholderVmInfo
    * @param recoveryLocationDetails ProtectedVM.RecoveryLocationDetails
    * @param placeholderItems PcResult holding properties (such as name and parent) of the
    *        placeholder vm's inventory objects and networks
    */
   public ProtectedVmProtectionInfoDTO(ManagedObjectReference pvmMoref, ProtectedVm.VmInfo vmInfo,
         ProtectedVm.PlaceholderVmInfo placeholderVmInfo,
         ProtectedVm.RecoveryLocationDetails recoveryLocationDetails,
         final ProtectionStatusProvider provider, final boolean isTemplate,
         final PcResult placeholderItems, ReplicationGroupInfo[] replicationGroups,
         Boolean vMotionEligible, Map<ManagedObjectReference, Boolean> nsxBackedNetworkMap) {
      super();
      // Only these five arguments are rejected when null. The placeholder getters dereference
      // placeholderItems and getNetworkType dereferences nsxBackedNetworkMap, so callers need to
      // pass both non-null.
      if (pvmMoref == null) {
         throw new IllegalArgumentException("pvmMoref");
      }
      if (vmInfo == null) {
         throw new IllegalArgumentException("vmInfo");
      }
      if (placeholderVmInfo == null) {
         throw new IllegalArgumentException("placeholderVmInfo");
      }
      if (recoveryLocationDetails == null) {
         throw new IllegalArgumentException("recoveryLocationDetails");
      }
      if (provider == null) {
         throw new IllegalArgumentException("provider");
      }

      _pvmMoref = pvmMoref;
      _vmInfo = vmInfo;
      _placeholderVmInfo = placeholderVmInfo;
      _recoveryLocationDetails = recoveryLocationDetails;
      _placeholderItems = placeholderItems;
      _isTemplate = isTemplate;
      _provider = provider;
      _replicationGroups = replicationGroups;
      _vMotionEligible = vMotionEligible;
      _nsxBackedNetworkMap = nsxBackedNetworkMap;
   }

   @Override
   public ManagedObjectReference getVm() {
      // The protected-VM object's own moref, distinct from the production VM moref returned by
      // getVmRef.
      return _pvmMoref;
   }

   @Override
   public ManagedObjectReference getVmRef() {
      return _vmInfo.vm;
   }

   @Override
   public String getName() {
      // Unescapes the special characters in the VM name before returning it.
      return MixedUtil.unescapeVimEntityNameSpecialChars(_vmInfo.name);
   }

   @Override
   public boolean isTemplate() {
      return _isTemplate;
   }

   @Override
   public ProtectionStatusProvider getStatusProvider() {
      return _provider;
   }

   @Override
   public ManagedObjectReference getFolder() {
      // No placeholder inventory was fetched, so no placement is reported.
      if (CollectionUtils.isEmpty(_placeholderItems.getMoRefs())) {
         return null;
      }

      ManagedObjectReference folderVmODLMoref = _placeholderVmInfo.folder;
      if (folderVmODLMoref == null) {
         return null;
      }

      // When no parent is recorded, equals(null) below is false and the folder itself is returned.
      ManagedObjectReference parentMoref =
            (ManagedObjectReference)_placeholderItems.tryGetProperty(folderVmODLMoref, "parent");

      ManagedObjectReference datacenterVmODLMoref = _placeholderVmInfo.datacenter;
      // Example: folder F whose parent is datacenter D, where D is also the placeholder's
      // datacenter, returns D; any other parent returns F.
      if (datacenterVmODLMoref != null && datacenterVmODLMoref.equals(parentMoref)) {
         return datacenterVmODLMoref;
      } else {
         return folderVmODLMoref;
      }
   }

   @Override
   public ManagedObjectReference getResourcePool() {
      if (CollectionUtils.isEmpty(_placeholderItems.getMoRefs())) {
         return null;
      }

      ManagedObjectReference resourcePoolVmodlMoref = _placeholderVmInfo.resourcePool;
      if (resourcePoolVmodlMoref == null) {
         return null;
      }

      ManagedObjectReference parentMoref = (ManagedObjectReference) _placeholderItems.tryGetProperty(resourcePoolVmodlMoref, "parent");

      ManagedObjectReference computeResourceVmodlMoref = _placeholderVmInfo.computeResource;
      // Same rule as getFolder: a pool whose parent is the placeholder's compute resource is
      // reported as that compute resource, otherwise the pool itself.
      if (computeResourceVmodlMoref != null && computeResourceVmodlMoref.equals(parentMoref)) {
         return computeResourceVmodlMoref;
      } else {
         return resourcePoolVmodlMoref;
      }
   }

   @Override
   public ManagedObjectReference getHost() {
      if (CollectionUtils.isEmpty(_placeholderItems.getMoRefs())) {
         return null;
      }

      // Unlike folder and pool, the host is returned as recorded, with no parent check.
      return _placeholderVmInfo.host;
   }

   @Override
   public ManagedObjectReference[] getNetworks() {
      if (CollectionUtils.isEmpty(_placeholderItems.getMoRefs())) {
         return null;
      }

      DeviceInfo[] protectedDevices = _recoveryLocationDetails.protectedDevice;
      if (ArrayUtils.isEmpty(protectedDevices)) {
         return null;
      }

      // No networks are reported while the placeholder vm needs repair.
      if (_placeholderVmInfo.repairNeeded) {
         return null;
      }

      List<ManagedObjectReference> result = new LinkedList<>();
      // Only devices backed by a network locator contribute. A VM with two NICs on network N and
      // one disk yields [N, N], since duplicates are kept.
      for (DeviceInfo deviceInfo : protectedDevices) {
         if (deviceInfo.backing instanceof NetworkDeviceBackingLocator) {
            NetworkDeviceBackingLocator backing =
                  (NetworkDeviceBackingLocator)deviceInfo.backing;
            result.add(backing.network);
         }
      }
      return result.toArray(new ManagedObjectReference[0]);

   }

   @Override
   public String getFolderName() {
      // Resolves through getFolder, so this is the datacenter's name when the folder was replaced
      // by its datacenter.
      return getMoRefName(getFolder());
   }

   @Override
   public String getResourcePoolName() {
      return getMoRefName(getResourcePool());
   }

   @Override
   public String getHostName() {
      return getMoRefName(getHost());
   }

   @Override
   public String getNetworkName(ManagedObjectReference networkRef) {
      return getMoRefName(networkRef);
   }

   @Override
   public NetworkType getNetworkType(ManagedObjectReference networkRef) {
      // A true NSX flag wins over the moref type: a DistributedVirtualPortgroup mapped to true
      // reports NSX_BACKED_DVS_PORT_GROUP, and one mapped to false reports DVS_PORT_GROUP.
      if (_nsxBackedNetworkMap.containsKey(networkRef) && _nsxBackedNetworkMap.get(networkRef)) {
         return NetworkType.NSX_BACKED_DVS_PORT_GROUP;
      }
      if (networkRef.getType().equals("DistributedVirtualPortgroup")) {
         return NetworkType.DVS_PORT_GROUP;
      }
      if (networkRef.getType().equals("OpaqueNetwork")) {
         return NetworkType.OPAQUE_NETWORK;
      }
      // Any other moref type falls through to NETWORK.
      return NetworkType.NETWORK;
   }

   @Override
   public ReplicationGroupInfo[] getReplicationGroupsInfo() {
      return _replicationGroups;
   }

   @Override
   public Boolean getVmotionEligible() {
      return _vMotionEligible;
   }

   public boolean isRepairNeeded() {
      return _placeholderVmInfo.isRepairNeeded();
   }

   public String getProductionVm() {
      // String form of the production VM moref held in VmInfo.
      return VmodlTranslator.morefToString(_vmInfo.getVm());
   }

   private String getMoRefName(ManagedObjectReference moRef) {
      // An absent object, such as a null getFolder result, yields an empty name rather than the
      // not-found text.
      if (moRef == null) {
         return "";
      }
      String property = (String) _placeholderItems.tryGetProperty(moRef, "name");
      // Falls back to a localized "not found" text carrying the moref value
      return property == null ? SrmL10N.localize(NOT_FOUND_KEY, moRef.getValue()) : property;
   }

}
