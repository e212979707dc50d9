/*
 * Builds a group's issue list from two sources: a status issue computed immediately from the
 * group's status, and configuration issues that arrive asynchronously after one property-collector
 * fetch of the group. That fetch reads getGroupProperties() for the group through the shared
 * _view. It then uses the group's state to decide whether the group is in a protected-site state
 * and passes the result to the subclass's getProviderConfigurationIssues. The status issue, if
 * there is one, always comes first in the returned list, followed by the configuration issues in
 * the order the subclass gives them.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides list of issues for given protection group. The issue is anything that
 * impacts protection group operation and requires user attention.
 * This provider collects and combines issues that apply to the group status plus
 * protection group configuration related issues.
 * Derived class should provide appropriate configuration issues.
 */
public abstract class AbstractProtectionGroupIssuesProvider {

   private static final Logger LOGGER =
            LoggerFactory.getLogger(AbstractProtectionGroupIssuesProvider.class);

   //@formatter:off
   private static final String[] GROUP_PROPERTIES = new String[] {
            "state",
            "provider",
            "providerDetails",
            VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS };
   //@formatter:on

   final protected SrmServersView _view;

   public AbstractProtectionGroupIssuesProvider(SrmServersView view) {
      _view = view;
   }

   /**
    * The list is created before the fetch and filled in the continuation, so the returned promise
    * completes only once the configuration issues are known.
    */
   public Promise<Collection<IssueInfo>> getIssues(ProtectionGroupInfo protectionGroupInfo,
                                                   ManagedObjectReference protectionGroupRef) {
      LOGGER.trace("Retrieve protection group issues for {} named {}.",
               protectionGroupInfo.getId(), protectionGroupInfo.getName());

      IssueInfo statusIssue = getStatusIssue(protectionGroupInfo);
      DrDataList<IssueInfo> issues = new DrDataList<>();

      if (statusIssue != null) {
         issues.add(statusIssue);
      }

      Promise<List<IssueInfo>> configurationIssues =
               getConfigurationIssues(protectionGroupInfo, protectionGroupRef);
      // The same list instance is returned as a Collection, holding the status issue followed by
      // the configuration issues.
      return configurationIssues.thenApply(configIssues -> {
         issues.addAll(configIssues);
         return issues;
      });
   }

   /**
    * Properties that are necessary for collecting all kinds of the protection group issues.
    */
   protected String[] getGroupProperties() {
      // Subclasses can override this to fetch more properties. Any property a subclass reads in
      // getProviderConfigurationIssues must be in this list, and "state" must stay because
      // createIssuesFromPcResult reads it.
      return GROUP_PROPERTIES;
   }

   /**
    * Only NOT_CONFIGURED, PARTIALLY_RECOVERED and PARTIALLY_REPROTECTED produce an issue. Every
    * other status returns null, which getIssues treats as no status issue.
    */
   protected IssueInfo getStatusIssue(ProtectionGroupInfo protectionGroupInfo) {
      switch (protectionGroupInfo.getStatus()) {
         case NOT_CONFIGURED:
            return createIssueInfo(protectionGroupInfo, SrmL10N.localize("group.issue.notConfigured"));
         case PARTIALLY_RECOVERED:
            return createIssueInfo(protectionGroupInfo, SrmL10N.localize("group.issue.partiallyRecovered"));
         case PARTIALLY_REPROTECTED:
            return createIssueInfo(protectionGroupInfo, SrmL10N.localize("group.issue.partiallyReprotected"));
         default:
            return null;
      }
   }

   /**
    * Reads the state collected with the group properties and converts it into the protected-site
    * flag that subclasses use to choose between local and peer properties. The subclass's
    * synchronous list is then wrapped in an already-resolved promise so it can be chained with
    * thenCompose.
    */
   protected Promise<List<IssueInfo>> createIssuesFromPcResult(PcResult pcResults,
                                                               ProtectionGroupInfo protectionGroupInfo,
                                                               ManagedObjectReference protectionGroupRef) {
      LOGGER.trace("Create issues info for {} named '{}'.", protectionGroupInfo.getId(), protectionGroupInfo.getName());
      final ProtectionGroup.State state = (ProtectionGroup.State) pcResults.getProperty(protectionGroupRef, "state");
      LOGGER.trace("Group state: {}.", state);
      final boolean isGroupFromProtectedSite =
               ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state);
      return Promises.resolve(getProviderConfigurationIssues(pcResults, protectionGroupInfo,
               protectionGroupRef, isGroupFromProtectedSite));
   }

   /**
    * Collects all configurations issues associated with the given protection group.
    * It delegates to derived provider class to get replication provider related issues.
    */
   protected Promise<List<IssueInfo>> getConfigurationIssues(ProtectionGroupInfo protectionGroupInfo,
                                                             ManagedObjectReference protectionGroupRef) {
      LOGGER.trace("Retrieve configuration issues for {} named '{}'.", protectionGroupInfo.getId(),
               protectionGroupInfo.getName());
      // Makes one retrieval for the single group reference, and issue building runs only once
      // those properties are available.
      return PCUtil.retrieveProperties(_view, protectionGroupRef, getGroupProperties())
               .thenCompose(
                        pcResult -> createIssuesFromPcResult(pcResult, protectionGroupInfo,
                                                             protectionGroupRef));
   }

   /**
    * Called with the collected properties; it must return a non-null list, because getIssues adds
    * all of its elements to the result.
    */
   protected abstract List<IssueInfo> getProviderConfigurationIssues(PcResult pcResults,
                                                                     ProtectionGroupInfo protectionGroupInfo,
                                                                     ManagedObjectReference protectionGroupRef,
                                                                     boolean isGroupFromProtectedSite);

   /**
    * Every issue built here is a WARNING of type PROTECTION_GROUP tied to the group's id and name;
    * only the description varies. The method is public so subclasses and callers can build issues
    * with the same shape.
    */
   public IssueInfo createIssueInfo(ProtectionGroupInfo protectionGroupInfo, String localizedDescription) {
      IssueInfo issueInfo = new IssueInfo();
      issueInfo.entity = protectionGroupInfo.getId();
      issueInfo.entityName = protectionGroupInfo.getName();
      issueInfo.description = localizedDescription;
      issueInfo.status = IssueInfo.StatusEnum.WARNING;
      issueInfo.issueType = IssueInfo.IssueTypeEnum.PROTECTION_GROUP;
      return issueInfo;
   }
}
