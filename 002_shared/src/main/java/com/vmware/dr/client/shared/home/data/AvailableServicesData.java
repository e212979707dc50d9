/*
 * Result of AvailableServicesDataHandler. It holds two flags that tell whether an SRM server and
 * an HMS server exist among the local servers.
 */
package com.vmware.dr.client.shared.home.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class AvailableServicesData implements DrData {
   private boolean _srmAvailable;
   private boolean _hmsAvailable;

   /**
    * Both flags start as false, the Java default for boolean, until the setters change them.
    */
   public AvailableServicesData() {
   }

   /**
    * The handler uses this constructor to set both flags at once from its two checks.
    */
   public AvailableServicesData(boolean srmAvailable, boolean hmsAvailable) {
      this._srmAvailable = srmAvailable;
      this._hmsAvailable = hmsAvailable;
   }

   public boolean isSrmAvailable() {
      return _srmAvailable;
   }

   public void setSrmAvailable(boolean srmAvailable) {
      this._srmAvailable = srmAvailable;
   }

   public boolean isHmsAvailable() {
      return _hmsAvailable;
   }

   public void setHmsAvailable(boolean hmsAvailable) {
      this._hmsAvailable = hmsAvailable;
   }

   @Override
   public String toString() {
      // Writes each flag on its own indented line, separated by a comma, with the closing brace on
      // a new line.
      return "AvailableServicesData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_srmAvailable = ",
                  this._srmAvailable), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_hmsAvailable = ",
                  this._hmsAvailable), false)
            + "\n}";
   }
}
