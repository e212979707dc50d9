/*
 * Reports the configuration issues of a group that uses array-based replication, as warning
 * IssueInfo entries built by the base class. The base class supplies the collected properties and
 * says whether the group is in a protected-site state, so this subclass only turns the provider
 * details into issues.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails;
import com.vmware.vim.binding.dr.storageProvider.fault.VmProtectionIssue;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;

public class AbrProtectionGroupIssueProvider extends AbstractProtectionGroupIssuesProvider {

   public AbrProtectionGroupIssueProvider(SrmServersView view) {
      super(view);
   }

   @Override
   protected List<IssueInfo> getProviderConfigurationIssues(PcResult pcResults,
                                                            ProtectionGroupInfo protectionGroupInfo,
                                                            ManagedObjectReference protectionGroupRef,
                                                            boolean isGroupFromProtectedSite) {
      // A group in a protected-site state reads its own providerDetails; otherwise the peer's
      // provider details are used. Both properties are in the base class's default property list,
      // so both are requested in the fetch that produced pcResults.
      GroupProtectionDetails providerDetails = isGroupFromProtectedSite ? (GroupProtectionDetails) pcResults
               .getProperty(protectionGroupRef, "providerDetails")
               : (GroupProtectionDetails) pcResults.getProperty(protectionGroupRef,
                        VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS);
      // Missing details or no configuration issues give an empty list rather than null, so the
      // base class can always add all of the result.
      if (providerDetails == null || ArrayUtils.isEmpty(providerDetails.configurationIssue)) {
         return Collections.emptyList();
      }
      // Issues that are VmProtectionIssue instances are dropped. Each remaining issue becomes a
      // group issue whose description is its localized message.
      return Arrays.stream(providerDetails.configurationIssue)
               .filter(issue -> !((Object) issue instanceof VmProtectionIssue))
               .map(issue -> createIssueInfo(protectionGroupInfo, issue.getLocalizedMessage()))
               .collect(Collectors.toList());
   }
}
