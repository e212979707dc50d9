/*
 * Replacement of the vendor library's hms ServerInfo, written from this project's callers: what the
 * site manager knows of one server, its UUID, name and connection parameters.
 */
package com.vmware.vim.binding.hms.remote;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ServerInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String uuid;
   public String name;
   public ConnectionParams connectionParams;

   public String getUuid() {
      return uuid;
   }

   public String getName() {
      return name;
   }

   public ConnectionParams getConnectionParams() {
      return connectionParams;
   }
}
