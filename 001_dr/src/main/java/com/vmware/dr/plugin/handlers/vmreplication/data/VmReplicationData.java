/*
 * Holds the replication settings of one VM as a mutable DrData value. The settings are either
 * filled field by field through setters or copied in one step from a ReplicationConfigSpec. The
 * spec constructor flattens the spec's disk array into VmDiskData entries and turns a missing
 * data-sets flag into false. The encrypted flag is never read from the spec, so a caller must set
 * it separately.
 */
package com.vmware.dr.plugin.handlers.vmreplication.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.vim.vm.ReplicationConfigSpec;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

/**
 * VM replication data container.
 */
public class VmReplicationData implements DrData {

   private String _replicationId;
   private long _rpo;

   private boolean _quiesceGuestEnabled;
   private boolean _networkCompressionEnabled;
   private boolean _dataSetsReplicationEnabled;
   private VmDiskData[] _disks;
   private boolean _paused;
   /**
    * Boxed, unlike the other flags, so it can stay null; the spec constructor never assigns it,
    * and isEncrypted returns whatever was last set.
    */
   private Boolean _encrypted;

   /**
    * A single shared instance built with the no-argument constructor, so its ID and disks are null
    * and its numeric and boolean fields are zero or false.
    */
   public static final VmReplicationData EMPTY = new VmReplicationData();

   public VmReplicationData() {
   }

   /**
    * Initializes the replication data with values from a VMODL data object.
    * @param spec VMODL data object.
    */
   public VmReplicationData(ReplicationConfigSpec spec) {
      // Fails fast with the message "spec" when no spec is given, before any field is read.
      Validate.notNull(spec, "spec");

      this._replicationId = spec.vmReplicationId;
      this._rpo = spec.rpo;
      this._quiesceGuestEnabled = spec.isQuiesceGuestEnabled();
      this._networkCompressionEnabled = spec.getNetCompressionEnabled();
      // The spec returns a Boolean that may be absent, so null is mapped to false rather than
      // unboxed.
      this._dataSetsReplicationEnabled = spec.getDataSetsReplicationEnabled() != null ? spec.getDataSetsReplicationEnabled() : false;
      // A null or empty disk array becomes an empty VmDiskData array, so getDisks never returns
      // null for an object built here. For example, a spec with disks keyed 2000 and 2001 yields
      // two entries holding those keys and their replication IDs, in the same order.
      this._disks = ArrayUtils.isNotEmpty(spec.disk)
            ? Arrays.stream(spec.disk)
                  .map(diskSettings -> new VmDiskData(diskSettings.key, diskSettings.diskReplicationId))
                  .toArray(VmDiskData[]::new)
            : new VmDiskData[0];
      // Copied from the spec's public field directly; no getter is used.
      this._paused = spec.paused;
   }

   public String getReplicationId() {
      return _replicationId;
   }

   public void setReplicationId(String replicationId) {
      this._replicationId = replicationId;
   }

   public long getRpo() {
      return _rpo;
   }

   public void setRpo(long rpo) {
      this._rpo = rpo;
   }

   public boolean isQuiesceGuestEnabled() {
      return _quiesceGuestEnabled;
   }

   public void setQuiesceGuestEnabled(boolean quiesceGuestEnabled) {
      this._quiesceGuestEnabled = quiesceGuestEnabled;
   }

   public boolean isNetworkCompressionEnabled() {
      return _networkCompressionEnabled;
   }

   public void setNetworkCompressionEnabled(boolean networkCompressionEnabled) {
      this._networkCompressionEnabled = networkCompressionEnabled;
   }

   public boolean isDataSetsReplicationEnabled() {
      return _dataSetsReplicationEnabled;
   }

   public void setDataSetsReplicationEnabled(boolean dataSetsReplicationEnabled) {
      this._dataSetsReplicationEnabled = dataSetsReplicationEnabled;
   }

   public VmDiskData[] getDisks() {
      return _disks;
   }

   public void setDisks(VmDiskData[] disks) {
      this._disks = disks;
   }

   public boolean isPaused() {
      return _paused;
   }

   public void setPaused(boolean paused) {
      this._paused = paused;
   }

   public Boolean isEncrypted() {
      return _encrypted;
   }

   public void setEncrypted(Boolean encrypted) {
      this._encrypted = encrypted;
   }

   @Override
   public String toString() {
      // Lists every field, including the disk array and the possibly null encrypted flag, one per
      // indented line in declaration order.
      return "VmReplicationData " + "{" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_replicationId = ", _replicationId), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_rpo = ", _rpo), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_quiesceGuestEnabled = ", _quiesceGuestEnabled), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_networkCompressionEnabled = ", _networkCompressionEnabled), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_dataSetsReplicationEnabled = ", _dataSetsReplicationEnabled), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_disks = ", _disks), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_paused = ", _paused), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_encrypted = ", _encrypted), false) + "\n}";
   }

}
