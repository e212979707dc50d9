/*
 * Extends GroupData, so it is a non-expandable inventory entry with a description. It adds the
 * protected site's reference and name, the recovery site's name, and three enum values:
 * replication type, recovery status and group status. Each enum value sits beside its own string
 * label. Enum and label have separate setters and neither is derived from the other, so changing
 * one leaves the other as it was. toString lists all nine fields in declaration order and then the
 * GroupData output.
 */
package com.vmware.dr.client.shared.data.groups;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Related protection group item
 */
public class RelatedGroupData extends GroupData {

   /**
    * Held separately from _protectedSiteName, and nothing derives one from the other.
    */
   private MoRefData _protectedSiteRef;
   private String _protectedSiteName;
   private String _recoverySiteName;
   private String _replicationTypeLabel;
   private ReplicationType _replicationType;
   private RecoveryStatus _recoveryStatus;
   private String _recoveryStatusLabel;
   /**
    * Typed GroupStatus, whose constants differ from RecoveryStatus. For example, GroupStatus has
    * Recovering where RecoveryStatus has RecoveryInProgress, so values cannot be moved between
    * _status and _recoveryStatus.
    */
   private GroupStatus _status;
   private String _statusLabel;

   public MoRefData getProtectedSiteRef() {
      return _protectedSiteRef;
   }

   public void setProtectedSiteRef(MoRefData protectedSiteRef) {
      this._protectedSiteRef = protectedSiteRef;
   }

   public String getProtectedSiteName() {
      return _protectedSiteName;
   }

   public void setProtectedSiteName(String protectedSiteName) {
      this._protectedSiteName = protectedSiteName;
   }

   public String getRecoverySiteName() {
      return _recoverySiteName;
   }

   public void setRecoverySiteName(String recoverySiteName) {
      this._recoverySiteName = recoverySiteName;
   }

   public String getReplicationTypeLabel() {
      return _replicationTypeLabel;
   }

   /**
    * Accepts any string, including null, and nothing checks it against _replicationType.
    */
   public void setReplicationTypeLabel(String replicationTypeLabel) {
      this._replicationTypeLabel = replicationTypeLabel;
   }

   public ReplicationType getReplicationType() {
      return _replicationType;
   }

   public void setReplicationType(ReplicationType replicationType) {
      this._replicationType = replicationType;
   }

   public RecoveryStatus getRecoveryStatus() {
      return _recoveryStatus;
   }

   /**
    * The parameter is named status, but it sets _recoveryStatus and not _status. setStatus is the
    * setter for the group status.
    */
   public void setRecoveryStatus(RecoveryStatus status) {
      this._recoveryStatus = status;
   }

   public String getRecoveryStatusLabel() {
      return _recoveryStatusLabel;
   }

   public void setRecoveryStatusLabel(String recoveryStatusLabel) {
      this._recoveryStatusLabel = recoveryStatusLabel;
   }

   public GroupStatus getStatus() {
      return _status;
   }

   public void setStatus(GroupStatus status) {
      this._status = status;
   }

   public String getStatusLabel() {
      return _statusLabel;
   }

   public void setStatusLabel(String statusLabel) {
      this._statusLabel = statusLabel;
   }

    @Override
    public String toString() {
        // Fields are separated by commas, but no comma comes before the super block, in the same
        // way as GroupData. The super block nests GroupData's output, which in turn ends with
        // InventoryData's, so the result has three levels.
        return "RelatedGroupData {"
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_protectedSiteRef = ", _protectedSiteRef), false)
               + ","
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_protectedSiteName = ", _protectedSiteName), false)
               + ","
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_recoverySiteName = ", _recoverySiteName), false)
               + ","
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_replicationTypeLabel = ", _replicationTypeLabel), false)
               + ","
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_replicationType = ", _replicationType), false)
               + ","
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_recoveryStatus = ", _recoveryStatus), false)
               + ","
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_recoveryStatusLabel = ", _recoveryStatusLabel), false)
               + ","
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_status = ", _status), false)
               + ","
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_statusLabel = ", _statusLabel), false)
               + StringUtil.indent("\nsuper = "
                                    +
                                    super.toString(), false)
               + "\n}";
    }

}
