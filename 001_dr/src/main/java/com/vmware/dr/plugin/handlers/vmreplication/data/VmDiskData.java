/*
 * Holds a disk key and a disk replication ID as a DrData value that has no setters, so its fields
 * are fixed once it is constructed. The no-argument constructor leaves the key at 0 and the ID
 * null. VmReplicationData builds one of these for each disk in a replication spec.
 */
package com.vmware.dr.plugin.handlers.vmreplication.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * VM Disk data container.
 */
public class VmDiskData implements DrData {

   private int _key;
   private String _diskReplicationId;

   public VmDiskData() {
   }

   public VmDiskData(int key, String diskReplicationId) {
      _key = key;
      _diskReplicationId = diskReplicationId;
   }

   public int getKey() {
      return _key;
   }

   public String getDiskReplicationId() {
      return _diskReplicationId;
   }

   @Override
   public String toString() {
      // Puts each field on its own indented line through the shared string helpers, in the same
      // layout that VmReplicationData.toString uses.
      return "VmDiskData " + "{" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_key = ", _key), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_diskReplicationId = ", _diskReplicationId), false) + "\n}";
   }

}
