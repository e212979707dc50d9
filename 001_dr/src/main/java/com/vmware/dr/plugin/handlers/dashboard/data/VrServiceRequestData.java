/*
 * Holds the URL and thumbprint of a VR service, and validate() checks that both are non-empty.
 */
package com.vmware.dr.plugin.handlers.dashboard.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

import org.apache.commons.lang.Validate;

public class VrServiceRequestData implements DrData
{
   private String _vrServiceUrl;

   private String _vrServiceThumbprint;

   public String getVrServiceUrl()
   {
      return _vrServiceUrl;
   }

   public void setVrServiceUrl(String vrServiceUrl)
   {
      this._vrServiceUrl = vrServiceUrl;
   }

   public String getVrServiceThumbprint()
   {
      return _vrServiceThumbprint;
   }

   public void setVrServiceThumbprint(String vrServiceThumbprint)
   {
      this._vrServiceThumbprint = vrServiceThumbprint;
   }

   /**
    * Overrides DrData's validate. Commons-lang Validate.notEmpty throws IllegalArgumentException
    * when a value is null or an empty string. The thumbprint is checked first, so if both values
    * are missing, the message names the thumbprint.
    */
   @Override
   public void validate()
   {
      Validate.notEmpty(_vrServiceThumbprint, "_vrServiceThumbprint is not specified");
      Validate.notEmpty(_vrServiceUrl, "_vrServiceUrl is not specified");
   }

   @Override
   public String toString()
   {
      // Output labels read VrHealthStatusRequestData, _vrHealthServiceUrl and
      // _vrHealthServiceThumbprint, so search logs for those names rather than the field names.
      return "VrHealthStatusRequestData {"
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_vrHealthServiceUrl = ", _vrServiceUrl), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject(
                         "_vrHealthServiceThumbprint = ", _vrServiceThumbprint), false)
             + "\n}";
   }
}
