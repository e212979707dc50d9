/*
 * Read-only view of one VM's protection data, implemented by ProtectedVmProtectionInfoDTO and
 * UnprotectedVmProtectionInfoDTO. The placement getters return null, and the name getters an empty
 * string, when no placeholder object exists.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms.models;

import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.ProtectionStatusProvider;
import com.vmware.dr.restapi.srm.v1.models.NetworkType;
import com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface VmProtectionInfoDTO {

   /**
    * For a protected VM this is the protected-VM object and getVmRef gives the production VM; for
    * an unprotected VM both return the same moref.
    */
   public ManagedObjectReference getVm();

   public ManagedObjectReference getVmRef();

   public String getName();

   public boolean isTemplate();

   public ProtectionStatusProvider getStatusProvider();

   public ManagedObjectReference getFolder();

   public ManagedObjectReference getResourcePool();

   public ManagedObjectReference getHost();

   public ManagedObjectReference[] getNetworks();

   public String getFolderName();

   public String getResourcePoolName();

   public String getHostName();

   public String getNetworkName(ManagedObjectReference networkRef);

   public NetworkType getNetworkType(ManagedObjectReference networkRef);

   public ReplicationGroupInfo[] getReplicationGroupsInfo();

   public Boolean getVmotionEligible();
}
