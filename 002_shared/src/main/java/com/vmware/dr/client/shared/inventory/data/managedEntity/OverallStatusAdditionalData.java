/*
 * Wraps a managed entity's overall status so it can be carried as DrData. The constructor converts
 * the binding enum into the local OverallStatus enum, and toString prints the converted value.
 */
package com.vmware.dr.client.shared.inventory.data.managedEntity;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Additional data holding the overall status of a managed entity.
 */
public class OverallStatusAdditionalData implements DrData {

   /**
    * This is null only if the constructor receives a constant other than the four colours, or if
    * the setter stores null.
    */
   private OverallStatus _overallStatus;

   public OverallStatusAdditionalData(ManagedEntity.Status overallStatus) {
      // Each binding constant maps to the local constant with the same name, and any other
      // constant leaves the field null. A null argument makes the switch throw
      // NullPointerException.
      switch (overallStatus) {
         case gray:
            this._overallStatus = OverallStatus.gray;
            break;
         case green:
            this._overallStatus = OverallStatus.green;
            break;
         case yellow:
            this._overallStatus = OverallStatus.yellow;
            break;
         case red:
            this._overallStatus = OverallStatus.red;
            break;
         default:
            this._overallStatus = null;
            break;
      }
   }

   public OverallStatus getOverallStatus() {
      return _overallStatus;
   }

   public void setOverallStatus(OverallStatus overallStatus) {
      this._overallStatus = overallStatus;
   }

   @Override
   public String toString() {
      return "OverallStatusAdditionalData {" +
         StringUtil.indent("\n" + StringUtils.toStringMemberObject(
            "_overallStatus = ",
            _overallStatus), false) +
         "\n}";
   }
}
