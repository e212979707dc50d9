/*
 * Reports the outcome of validating the data for clearing a configuration: a flag for whether the
 * connection data was valid, and an optional fault describing the error.
 */
package com.vmware.dr.configservice.configuration.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrFault;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ValidateClearConfigurationResponse implements DrData {
   private boolean _validConnectionData;
   private DrFault _error;

   /**
    * Leaves the flag false and the error null, which are the Java defaults.
    */
   public ValidateClearConfigurationResponse() {
      super();
   }

   /**
    * Sets only the flag; _error stays null until setError is called.
    */
   public ValidateClearConfigurationResponse(boolean validConnectionData) {
      this._validConnectionData = validConnectionData;
   }

   public boolean isValidConnectionData() {
      return _validConnectionData;
   }

   public void setValidConnectionData(boolean validConnectionData) {
      this._validConnectionData = validConnectionData;
   }

   public DrFault getError() {
      return _error;
   }

   public void setError(DrFault error) {
      this._error = error;
   }

   @Override
   public String toString() {
      return "ValidateClearConfigurationResponse {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_validConnectionData = ",
                     _validConnectionData), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_error = ",
                     _error), false) + "\n}";
   }
}
