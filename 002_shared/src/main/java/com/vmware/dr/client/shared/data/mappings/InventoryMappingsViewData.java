/*
 * Carries only the local-server flag, false by default, as DrData. toString prints it in the same
 * indented block format as the other mapping classes.
 */
package com.vmware.dr.client.shared.data.mappings;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/*
 * This DTO represents data for the inventory mappings table.
 */
public class InventoryMappingsViewData implements DrData {
   /**
    * Starts false, so a view built without calling setLocalServer reports false.
    */
   private boolean _localServer = false;

   public boolean isLocalServer() {
      return this._localServer;
   }

   public void setLocalServer(final boolean localServer) {
      this._localServer = localServer;
   }

   @Override
   public String toString() {
      return "InventoryMappingsViewData {"
      + StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_localServer = ", this._localServer), false)
      + "\n}";
   }

}
