/*
 * Pairs an SRM service URL with its ServiceStatus for the dashboard; both fields start null and
 * change only through the setters.
 */
package com.vmware.dr.plugin.handlers.dashboard.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class SrmHealthStatus implements DrData
{
   private String _srmServiceUrl;

   /**
    * VrHealthStatus defaults its status to unknown, but this field stays null until setSrmStatus
    * is called, so readers must handle null.
    */
   private ServiceStatus _srmStatus;

   public String getSrmServiceUrl()
   {
      return _srmServiceUrl;
   }

   public void setSrmServiceUrl(String srmServiceUrl)
   {
      this._srmServiceUrl = srmServiceUrl;
   }

   public ServiceStatus getSrmStatus()
   {
      return _srmStatus;
   }

   public void setSrmStatus(ServiceStatus srmStatus)
   {
      this._srmStatus = srmStatus;
   }

   @Override
   public String toString()
   {
      return "SrmHealthStatus {"
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_srmServiceUrl = ", _srmServiceUrl), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_srmStatus = ", _srmStatus), false)
             + "\n}";
   }
}
