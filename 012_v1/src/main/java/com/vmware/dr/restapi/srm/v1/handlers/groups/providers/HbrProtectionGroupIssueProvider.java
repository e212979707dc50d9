/*
 * Reports one issue for each HBR-replicated VM whose replication info carries a configuration
 * error. The group's provider details are read from the side of the pair the group was fetched
 * from, and issue objects are built through the inherited createIssueInfo.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.vim.binding.dr.hbrProvider.GroupDetails;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;

/**
 * Provides issues of a protection group composed of VMs to be replicated with HBR.
 */
public class HbrProtectionGroupIssueProvider extends AbstractProtectionGroupIssuesProvider {

   public HbrProtectionGroupIssueProvider(SrmServersView view) {
      super(view);
   }

   @Override
   protected List<IssueInfo> getProviderConfigurationIssues(
         PcResult pcResults, ProtectionGroupInfo protectionGroupInfo,
         ManagedObjectReference protectionGroupRef, boolean isGroupFromProtectedSite) {

      // On the protected site the group's own providerDetails are read; otherwise the peer copy is
      // used. The flag must therefore match how pcResults was fetched, or the cast reads the wrong
      // details.
      GroupDetails providerDetails = isGroupFromProtectedSite
            ? (GroupDetails) pcResults.getProperty(protectionGroupRef,
                                                   "providerDetails")
            : (GroupDetails) pcResults.getProperty(protectionGroupRef,
                                                   VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS);

      // Missing details or an empty associatedVm array mean no issues rather than an error.
      if (providerDetails == null || ArrayUtils.isEmpty(providerDetails.associatedVm)) {
         return Collections.emptyList();
      }
      // Skips VMs without replicationInfo or without a configurationError. Three VMs with one
      // error give a one-element list carrying that error's localized message.
      return Arrays.stream(providerDetails.associatedVm)
            .filter(vmInfo -> vmInfo.replicationInfo != null && vmInfo.replicationInfo.configurationError != null)
            .map(vmInfo -> createIssueInfo(
                  protectionGroupInfo, vmInfo.replicationInfo.configurationError.getLocalizedMessage()))
            .collect(Collectors.toList());
   }

}
