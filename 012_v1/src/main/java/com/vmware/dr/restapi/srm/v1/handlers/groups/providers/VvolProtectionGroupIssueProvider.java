/*
 * Builds the vVol provider issues of one protection group as IssueInfo entries, each carrying an
 * error's localized message through createIssueInfo. It resolves which details are own and which
 * are peer from isGroupFromProtectedSite. It gathers fault errors, fault warnings and
 * replication-group errors from both sides, and per-VM errors from the own details only. The
 * returned order is fixed: errors, warnings and replication-group errors, each own before peer,
 * then protected VM errors, then associated VM errors.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.vim.binding.dr.vvolProvider.GroupDetails;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;

public class VvolProtectionGroupIssueProvider extends AbstractProtectionGroupIssuesProvider {

   public VvolProtectionGroupIssueProvider(SrmServersView view) {
      super(view);
   }

   @Override
   protected List<IssueInfo> getProviderConfigurationIssues(PcResult pcResults,
                                                            ProtectionGroupInfo protectionGroupInfo,
                                                            ManagedObjectReference protectionGroupRef,
                                                            boolean isGroupFromProtectedSite) {
      // The two reads swap with the site, so providerDetails and peerProviderDetails each take the
      // other property when the group is not from the protected site.
      GroupDetails providerDetails =
            isGroupFromProtectedSite ? (GroupDetails) pcResults.getProperty(protectionGroupRef, "providerDetails") :
                  (GroupDetails) pcResults.getProperty(protectionGroupRef, VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS);
      GroupDetails peerProviderDetails =
            isGroupFromProtectedSite ?
                  (GroupDetails) pcResults.getProperty(protectionGroupRef, VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS) :
                  (GroupDetails) pcResults.getProperty(protectionGroupRef, "providerDetails");

      // With no details on either side there is nothing to report; a single null side is tolerated
      // by the helpers below.
      if (providerDetails == null && peerProviderDetails == null) {
         return Collections.emptyList();
      }

      // One issue per error of each VM whose source info exists and has errors; VMs without source
      // info are skipped.
      List<IssueInfo> protectedVmErrors =
            providerDetails != null && !ArrayUtils.isEmpty(providerDetails.vmDetails) ?
                  Arrays.stream(providerDetails.vmDetails)
                        .filter(vmDetails -> vmDetails.sourceVmInfo != null &&
                              ArrayUtils.isNotEmpty(vmDetails.sourceVmInfo.errors))
                        .flatMap(vmDetails -> Arrays.stream(vmDetails.sourceVmInfo.errors))
                        .map(error -> createIssueInfo(protectionGroupInfo, error.getLocalizedMessage()))
                        .collect(Collectors.toList()) : Collections.emptyList();
      // VMs listed as unprotected can carry their own errors; each becomes a separate issue.
      List<IssueInfo> associatedVmErrors =
            providerDetails != null && !ArrayUtils.isEmpty(providerDetails.unprotectedVms) ?
                  Arrays.stream(providerDetails.unprotectedVms)
                        .filter(vmInfo -> ArrayUtils.isNotEmpty(vmInfo.errors))
                        .flatMap(vmInfo -> Arrays.stream(vmInfo.errors))
                        .map(error -> createIssueInfo(protectionGroupInfo, error.getLocalizedMessage()))
                        .collect(Collectors.toList()) : Collections.emptyList();

      // Copied into an ArrayList because the helpers may return the immutable empty list, which
      // addAll would reject.
      List<IssueInfo> providerIssues = new ArrayList<>(getProviderErrors(protectionGroupInfo, providerDetails));

      providerIssues.addAll(getProviderErrors(protectionGroupInfo, peerProviderDetails));
      providerIssues.addAll(getProviderWarnings(protectionGroupInfo, providerDetails));
      providerIssues.addAll(getProviderWarnings(protectionGroupInfo, peerProviderDetails));
      providerIssues.addAll(getReplicationGroupErrors(protectionGroupInfo, providerDetails));
      providerIssues.addAll(getReplicationGroupErrors(protectionGroupInfo, peerProviderDetails));
      providerIssues.addAll(protectedVmErrors);
      providerIssues.addAll(associatedVmErrors);

      return providerIssues;
   }

   /**
    * Returns an empty list for null details or null faults, so callers can pass either side
    * unchecked.
    */
   private List<IssueInfo> getProviderErrors(ProtectionGroupInfo protectionGroupInfo, GroupDetails providerDetails) {
      if (providerDetails != null && providerDetails.faults != null &&
            !ArrayUtils.isEmpty(providerDetails.faults.errors)) {
         return Arrays.stream(providerDetails.faults.errors)
                      .map(error -> createIssueInfo(protectionGroupInfo,
                                                    error.getLocalizedMessage()))
                      .collect(Collectors.toList());
      }
      return Collections.emptyList();
   }

   /**
    * Warnings become issues in the same way as errors, with no severity kept.
    */
   private List<IssueInfo> getProviderWarnings(ProtectionGroupInfo protectionGroupInfo, GroupDetails providerDetails) {
      if (providerDetails != null && providerDetails.faults != null &&
            !ArrayUtils.isEmpty(providerDetails.faults.warnings)) {
         return Arrays.stream(providerDetails.faults.warnings)
                      .map(error -> createIssueInfo(protectionGroupInfo,
                                                    error.getLocalizedMessage()))
                      .collect(Collectors.toList());
      }
      return Collections.emptyList();
   }

   private List<IssueInfo> getReplicationGroupErrors(ProtectionGroupInfo protectionGroupInfo,
                                                     GroupDetails providerDetails) {
      // Replication groups without errors are filtered out; one issue per error of the rest.
      return providerDetails != null && !ArrayUtils.isEmpty(providerDetails.replicationGroups) ?
            Arrays.stream(providerDetails.replicationGroups)
                  .filter(replicationGroupInfo -> ArrayUtils.isNotEmpty(replicationGroupInfo.errors))
                  .flatMap(replicationGroupInfo -> Arrays.stream(replicationGroupInfo.errors))
                  .map(error -> createIssueInfo(protectionGroupInfo,
                                                error.getLocalizedMessage()))
                  .collect(Collectors.toList()) : Collections.emptyList();
   }
}
