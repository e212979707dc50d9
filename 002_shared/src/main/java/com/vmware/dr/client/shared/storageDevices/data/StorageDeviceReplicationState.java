/*
 * Enumerates the replication directions of a device pair. fromRoles derives one from the local and
 * remote device roles through two four-by-four lookup tables, one of them for stretched storage.
 */
package com.vmware.dr.client.shared.storageDevices.data;

import com.vmware.vim.binding.dr.storage.StorageDeviceRole;
import com.vmware.vim.vmomi.core.util.StringUtil;

public enum StorageDeviceReplicationState {
   Unknown,
   Outgoing,
   Incoming,
   Partial,
   Failover;

   /**
    * Rows are indexed by the local role's ordinal and columns by the remote role's; for example,
    * [0][1] gives Outgoing and [2][3] gives Failover.
    */
   private static final StorageDeviceReplicationState[][] _directions = {
      { Unknown, Outgoing, Unknown, Partial },
      { Incoming, Unknown, Partial, Unknown },
      { Unknown, Partial, Unknown, Failover },
      { Partial, Unknown, Failover, Unknown }
   };

   /**
    * Matches _directions except at [0][2] and [2][0], where a stretched pair gives Partial instead
    * of Unknown.
    */
   private static final StorageDeviceReplicationState[][] _directionsStretched = {
      { Unknown, Outgoing, Partial, Partial },
      { Incoming, Unknown, Partial, Unknown },
      { Partial, Partial, Unknown, Failover },
      { Partial, Unknown, Failover, Unknown }
   };

   /**
    * A role whose ordinal is 4 or more throws ArrayIndexOutOfBoundsException, and a null role
    * throws NullPointerException.
    */
   public static StorageDeviceReplicationState fromRoles(StorageDeviceRole local, StorageDeviceRole remote, boolean isStretched) {
      return isStretched ?
         _directionsStretched[local.ordinal()][remote.ordinal()] :
         _directions[local.ordinal()][remote.ordinal()];
   }

   @Override
   public String toString() {
      return "StorageDeviceReplicationState {"
            + StringUtil.indent("\n" + "name=" + super.toString(), false)
            + "\n}";
   }
}
