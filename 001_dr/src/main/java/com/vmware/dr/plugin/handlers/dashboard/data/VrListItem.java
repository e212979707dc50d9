/*
 * Describes one vSphere Replication row in the dashboard table, adding a health service URL, a
 * server thumbprint, a health message id with parameters, and cloud and loading flags to the
 * shared ExtListItem fields. Like SrmListItem, it redeclares the GUID and VAMI URL with overriding
 * accessors, so those values are kept here and not in the base class. The health URL and
 * thumbprint match the URL and thumbprint fields of VrServiceRequestData, and the message id with
 * params mirrors VrHealthStatus. No code in this class copies values between these types.
 */
package com.vmware.dr.plugin.handlers.dashboard.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/*
 * An item in table of vSphere Replication appliances (VRs).
 *
 */
public class VrListItem extends ExtListItem implements DrData
{
   /**
    * Shadows the base field of the same name; only the overrides below use it.
    */
   private String _serverGuid;

   private String _healthServiceUrl;

   private String _serverThumbprint;

   private String _vamiUrl;

   private String _healthMsgId;

   private boolean _healthStatusLoading;

   /**
    * Kept by reference; no copy is made on set or get, and toString hands the array to
    * StringUtils.toStringMemberObject as it is.
    */
   private String[] _params;

   /**
    * Both cloud flags start false, so a new row reports non-cloud and not loading until setCloud
    * or setCloudLoading runs.
    */
   private boolean _isCloud;

   private boolean _isCloudLoading;


   @Override
   public String getServerGuid()
   {
      return _serverGuid;
   }

   @Override
   public void setServerGuid(String serverGuid)
   {
      this._serverGuid = serverGuid;
   }

   public String getHealthServiceUrl()
   {
      return _healthServiceUrl;
   }

   public void setHealthServiceUrl(String healthServiceUrl)
   {
      this._healthServiceUrl = healthServiceUrl;
   }

   public String getServerThumbprint()
   {
      return _serverThumbprint;
   }

   public void setServerThumbprint(String serverThumbprint)
   {
      this._serverThumbprint = serverThumbprint;
   }

   @Override
   public String getVamiUrl()
   {
      return _vamiUrl;
   }

   @Override
   public void setVamiUrl(String vamiUrl)
   {
      this._vamiUrl = vamiUrl;
   }

   public String getHealthMsgId()
   {
      return _healthMsgId;
   }

   public void setHealthMsgId(String healthMsgId)
   {
      this._healthMsgId = healthMsgId;
   }

   public boolean isHealthStatusLoading()
   {
      return _healthStatusLoading;
   }

   public void setHealthStatusLoading(boolean healthStatusLoading)
   {
      this._healthStatusLoading = healthStatusLoading;
   }

   public String[] getParams()
   {
      return _params;
   }

   public void setParams(String[] params)
   {
      this._params = params;
   }

   public boolean isCloud()
   {
      return _isCloud;
   }

   public void setCloud(boolean cloud)
   {
      this._isCloud = cloud;
   }

   public boolean isCloudLoading()
   {
      return _isCloudLoading;
   }

   public void setCloudLoading(boolean cloudLoading)
   {
      this._isCloudLoading = cloudLoading;
   }

   @Override
   public String toString()
   {
      // Own fields are printed first, then the base class text nested after 'super = '. That text
      // lists the GUID and VAMI URL again, this time from ExtListItem's fields.
      return "VrListItem {"
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_serverGuid = ", _serverGuid), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_healthServiceUrl = ", _healthServiceUrl), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_serverThumbprint = ", _serverThumbprint),
             false)
             + ","
             + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vamiUrl = ", _vamiUrl),
             false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_healthMsgId = ", _healthMsgId), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_healthStatusLoading = ", _healthStatusLoading),
             false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_params = ", _params), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_isCloud = ", _isCloud), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_isCloudLoading = ", _isCloudLoading), false)
             + StringUtil.indent("\n" + "super = " + super.toString(), false) + "\n}";
   }
}
