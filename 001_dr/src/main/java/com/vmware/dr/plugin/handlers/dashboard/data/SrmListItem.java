/*
 * Describes one SRM row in the dashboard table, adding an extension key, a Linux flag, a VMOMI
 * service URL and a health-loading flag to the shared ExtListItem fields. It also redeclares the
 * GUID and VAMI URL and overrides their accessors, so those two values live in this class's fields
 * and the inherited ones are left untouched. toString prints its own fields first and then nests
 * the base class output under 'super = '.
 */
package com.vmware.dr.plugin.handlers.dashboard.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/*
 * An item in table of Site Recovery Managers (SRMs).
 *
 */
public class SrmListItem extends ExtListItem implements DrData
{
   /**
    * Only the overriding accessors below read and write this field; code in ExtListItem, including
    * its toString, sees its own private field instead.
    */
   private String _serverGuid;

   private String _extensionKey;

   private String _vamiUrl;

   private boolean _isLinux;

   private String _vmomiServiceUrl;

   private boolean _healthStatusLoading;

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

   public String getExtensionKey()
   {
      return _extensionKey;
   }

   public void setExtensionKey(String extensionKey)
   {
      this._extensionKey = extensionKey;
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

   /**
    * getIsLinux/setIsLinux and isLinux/setLinux all read and write the same _isLinux field, so
    * either pair can be used and they always agree.
    */
   public boolean getIsLinux()
   {
      return _isLinux;
   }

   public void setIsLinux(boolean linux)
   {
      _isLinux = linux;
   }

   public String getVmomiServiceUrl()
   {
      return _vmomiServiceUrl;
   }

   public void setVmomiServiceUrl(String vmomiServiceUrl)
   {
      this._vmomiServiceUrl = vmomiServiceUrl;
   }

   public boolean isLinux()
   {
      return _isLinux;
   }

   public void setLinux(boolean linux)
   {
      this._isLinux = linux;
   }

   public boolean isHealthStatusLoading()
   {
      return _healthStatusLoading;
   }

   public void setHealthStatusLoading(boolean healthStatusLoading)
   {
      this._healthStatusLoading = healthStatusLoading;
   }

   @Override
   public String toString()
   {
      // super.toString() is nested at the end, so the GUID and VAMI URL appear twice: first from
      // this class's fields, then from ExtListItem's.
      return "SrmListItem {"
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_serverGuid = ", _serverGuid), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_extensionKey = ", _extensionKey), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_vamiUrl = ", _vamiUrl), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_isLinux = ", _isLinux), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_vmomiServiceUrl = ", _vmomiServiceUrl), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_healthStatusLoading = ", _healthStatusLoading),
             false)
             + StringUtil.indent("\n" + "super = " + super.toString(), false) + "\n}";
   }
}
