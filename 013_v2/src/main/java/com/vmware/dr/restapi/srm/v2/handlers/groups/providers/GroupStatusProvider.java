/*
 * Collects protection group statuses as pairs of group reference and status, alongside any
 * exceptions gathered along the way. Results from separate lookups can be joined with merge.
 * getStatus passes only references of type DrReplicationVmProtectionGroup to VmpgsStatusProvider.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.providers;

import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupStatus;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieves the status of one or more protection groups. Only VM protection groups are taken into account;
 * their status is delegated to VmpgsStatusProvider.
 */
public class GroupStatusProvider {

    private static final Logger LOGGER = LoggerFactory.getLogger(GroupStatusProvider.class);

    /**
     * Pairs a group reference with its status; the constructor is package-private, so instances
     * are made only within this package.
     */
    public static class GroupToStatus {
        private final ManagedObjectReference moRef;
        private final ProtectionGroupStatus groupStatus;

        GroupToStatus(ManagedObjectReference moRef, ProtectionGroupStatus groupStatus) {
            this.moRef = moRef;
            this.groupStatus = groupStatus;
        }

        public ManagedObjectReference getRef() {
            return moRef;
        }

        public ProtectionGroupStatus getStatus() {
            return groupStatus;
        }
    }

    /**
     * Holds the statuses that were found together with the exceptions raised for others, so some
     * groups can fail while the rest still report.
     */
    public static class GroupToStatusWithErrors {
        private final List<GroupToStatus> groupToStatuses;
        private final List<Exception> exceptions;

        GroupToStatusWithErrors(List<GroupToStatus> groupToStatuses, List<Exception> exceptions) {
            this.groupToStatuses = groupToStatuses;
            this.exceptions = exceptions;
        }

        public List<GroupToStatus> getGroupToStatuses() {
            return groupToStatuses;
        }

        public List<Exception> getExceptions() {
            return exceptions;
        }

        /**
         * Builds new lists with the first value's entries ahead of the second's; neither input is
         * changed.
         */
        public static GroupToStatusWithErrors merge(GroupToStatusWithErrors first, GroupToStatusWithErrors second) {
            List<GroupToStatus> groupToStatuses = new ArrayList<>();
            groupToStatuses.addAll(first.getGroupToStatuses());
            groupToStatuses.addAll(second.getGroupToStatuses());

            List<Exception> exceptions = new ArrayList<>();
            exceptions.addAll(first.getExceptions());
            exceptions.addAll(second.getExceptions());
            return new GroupToStatusWithErrors(groupToStatuses, exceptions);
        }
    }

    public static Promise<GroupToStatusWithErrors> getStatus(
            ManagedObjectReference[] protectionGroupMoRefs,
            ServersView view) {
        // commons-lang Validate.notEmpty rejects a null or empty array with an
        // IllegalArgumentException.
        Validate.notEmpty(protectionGroupMoRefs, "protectionGroupMoRefs");
        Validate.notNull(view, "view");

        // Other reference types are dropped without error, so the result has no entry for them;
        // for example, a VM group plus a group of another type passes on one reference.
        List<ManagedObjectReference> vmGroups = Arrays.stream(protectionGroupMoRefs)
                .filter(groupRef -> "DrReplicationVmProtectionGroup".equals(groupRef.getType()))
                .collect(Collectors.toList());

        LOGGER.trace("Get groups status: VMPGs: {}", vmGroups.size());

        return VmpgsStatusProvider.getVmGroupsStatus(vmGroups, view);
    }
}
