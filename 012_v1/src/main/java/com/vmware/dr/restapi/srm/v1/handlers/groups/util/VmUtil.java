/*
 * Turns a VM's replication info into a VrReplicationStatus by parsing its status string into
 * Group.Status and combining that with whether an RPO violation is current. The public overload
 * handles null input and the violation test, then delegates to the private overload, which holds
 * the mapping.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.util;

import com.vmware.dr.restapi.srm.v1.models.VrReplicationStatus;
import com.vmware.dr.ui.tools.utilities.EnumUtils;
import com.vmware.vim.binding.dr.hbrProvider.ReplicationInfo;
import com.vmware.vim.binding.hms.Group;

import org.apache.commons.lang.StringUtils;

public class VmUtil {

   public static VrReplicationStatus calculateVmStatus(ReplicationInfo replInfo) {
      if (replInfo == null) {
         return VrReplicationStatus.UNKNOWN;
      }
      Group.Status vmStatus = parseStatus(replInfo.replicationStatus);
      // Any positive currentRpoViolation counts as a violation: 0 gives false, 5 gives true.
      Boolean hasRpoViolation = replInfo.currentRpoViolation > 0;
      return calculateVmStatus(vmStatus, hasRpoViolation);
   }

   public static Group.Status parseStatus(String strStatus) {
      // A blank string maps to unknown without a lookup. A non-blank string is looked up with
      // unknown passed as the fallback.
      return StringUtils.isBlank(strStatus) ? Group.Status.unknown : EnumUtils.tryGet(Group.Status.class, strStatus,
         Group.Status.unknown);
   }

   /**
    * Only error, fullSync, notActive, OK and sync have violation variants; all other statuses
    * ignore the flag. For example, sync with a violation gives SYNC_RPO_VIOLATION, while paused
    * with a violation still gives PAUSED.
    */
   private static VrReplicationStatus calculateVmStatus(Group.Status status, Boolean replicationStatus) {
      switch (status) {
         case configuring:
            return VrReplicationStatus.CONFIGURING;
         case error:
            return replicationStatus ? VrReplicationStatus.ERROR_RPO_VIOLATION : VrReplicationStatus.ERROR_OCCURRED;
         case fullSync:
            return replicationStatus ? VrReplicationStatus.FULL_SYNC_RPO_VIOLATION : VrReplicationStatus.FULL_SYNC;
         case initialFullSync:
            return VrReplicationStatus.INITIAL_FULL_SYNC;
         case moving:
            return VrReplicationStatus.MOVING;
         case notActive:
            return replicationStatus ? VrReplicationStatus.NOT_ACTIVE_RPO_VIOLATION : VrReplicationStatus.NOT_ACTIVE;
         case OK:
            return replicationStatus ? VrReplicationStatus.RPO_VIOLATION : VrReplicationStatus.OK;
         case paused:
            return VrReplicationStatus.PAUSED;
         case sync:
            return replicationStatus ? VrReplicationStatus.SYNC_RPO_VIOLATION : VrReplicationStatus.SYNC;
         case recovered:
            return VrReplicationStatus.RECOVERED;
         case recovering:
            return VrReplicationStatus.RECOVERING;
         case unknown:
         default:
            return VrReplicationStatus.UNKNOWN;
      }
   }
}
