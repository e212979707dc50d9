/*
 * Represents a VM that has no protection record: it carries only the VM moref, name, template
 * flag, status provider and replication groups. It reports no placeholder placement: every
 * placement getter returns null, every placement name is empty and the network type is always
 * UNKNOWN. Callers can therefore handle protected and unprotected VMs alike through
 * VmProtectionInfoDTO.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms.models;

import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.ProtectionStatusProvider;
import com.vmware.dr.restapi.srm.v1.models.NetworkType;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.lang.StringUtils;

public class UnprotectedVmProtectionInfoDTO implements VmProtectionInfoDTO {

   private static final String NOT_FOUND = "nameNotFound";

   private final ManagedObjectReference _vmMoref;
   private final String _name;
   private final Boolean _isTemplate;
   private final ProtectionStatusProvider _statusProvider;
   private final ReplicationGroupInfo[] _replicationGroups;

   public UnprotectedVmProtectionInfoDTO(ManagedObjectReference vmMoref, String name,
         Boolean isTemplate, ProtectionStatusProvider statusProvider,
         ReplicationGroupInfo[] replicationGroups) {
      if (vmMoref == null) {
         throw new IllegalArgumentException("vmMoref");
      }

      if (statusProvider == null) {
         throw new IllegalArgumentException("statusProvider");
      }

      _vmMoref = vmMoref;
      _name = name;
      _isTemplate = isTemplate;
      _statusProvider = statusProvider;
      _replicationGroups = replicationGroups;
   }

   @Override
   public ManagedObjectReference getVm() {
      return _vmMoref;
   }

   @Override
   public ManagedObjectReference getVmRef() {
      // There is no separate protected-VM object, so getVm and getVmRef both return the same
      // moref.
      return _vmMoref;
   }

   @Override
   public String getName() {

      // A null or empty name yields the localized not-found text. Unlike the protected variant,
      // that text takes no moref argument.
      if (StringUtils.isEmpty(_name)) {
         return SrmL10N.localize(NOT_FOUND);
      }
      return MixedUtil.unescapeVimEntityNameSpecialChars(_name);
   }

   @Override
   public boolean isTemplate() {
      // A missing template flag counts as not a template.
      if (_isTemplate == null) {
         return false;
      }
      return _isTemplate;
   }

   @Override
   public ProtectionStatusProvider getStatusProvider() {
      return _statusProvider;
   }

   @Override
   public ManagedObjectReference getFolder() {
      // No placeholder exists, so folder, resource pool, host and networks are all null.
      return null;
   }

   @Override
   public ManagedObjectReference getResourcePool() {
      return null;
   }

   @Override
   public ManagedObjectReference getHost() {
      return null;
   }

   @Override
   public ManagedObjectReference[] getNetworks() {
      return null;
   }

   @Override
   public NetworkType getNetworkType(ManagedObjectReference networkRef) {
      return NetworkType.UNKNOWN;
   }

   @Override
   public String getNetworkName(ManagedObjectReference networkRef) {
      return "";
   }

   @Override
   public String getFolderName() {
      return "";
   }

   @Override
   public String getResourcePoolName() {
      return "";
   }

   @Override
   public String getHostName() {
      return "";
   }

   @Override
   public ReplicationGroupInfo[] getReplicationGroupsInfo() {
      return _replicationGroups;
   }

   @Override
   public Boolean getVmotionEligible() {
      // Always null, whereas the protected variant returns the value it was built with.
      return null;
   }
}
