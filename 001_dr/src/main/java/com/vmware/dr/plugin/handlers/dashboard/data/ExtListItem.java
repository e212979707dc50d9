/*
 * Base for rows in the dashboard tables of extension servers, extended by SrmListItem and
 * VrListItem. It keeps the service status, URLs, version, GUID and a set of loading and
 * reachability flags behind plain getters and setters, with no checks and no derived values. A row
 * is filled in step by step through setters, so any field may still be null or false when read;
 * only the UI status starts with a non-null value. toString prints every field, and the subclasses
 * reuse it through super.toString().
 */
package com.vmware.dr.plugin.handlers.dashboard.data;

import com.vmware.dr.plugin.model.UiServiceStatus;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Declared abstract although it has no abstract methods, so only subclass instances exist.
 * Subclasses may override the GUID and VAMI URL accessors, and values set through those overrides
 * do not reach the private fields here.
 */
public abstract class ExtListItem implements DrData
{
   private ServiceStatus _status;

   private String _url;

   private String _version;

   private String _serverGuid;

   private String _vamiUrl;

   /**
    * Like the other boolean fields, this starts false until a setter changes it.
    */
   private boolean _vamiUrlLoading;

   private boolean _vamiUrlReachable;

   private boolean _uiStatusLoading;

   private boolean _servingUI;

   /**
    * Starts at UNKNOWN rather than null, so getUiStatus returns null only after setUiStatus(null)
    * is called.
    */
   private UiServiceStatus _uiStatus = UiServiceStatus.UNKNOWN;

   public ServiceStatus getStatus()
   {
      return _status;
   }

   public void setStatus(ServiceStatus status)
   {
      this._status = status;
   }

   public String getUrl()
   {
      return _url;
   }

   public void setUrl(String url)
   {
      this._url = url;
   }

   public String getVersion()
   {
      return _version;
   }

   public void setVersion(String version)
   {
      this._version = version;
   }

   public String getServerGuid()
   {
      return _serverGuid;
   }

   public void setServerGuid(String serverGuid)
   {
      this._serverGuid = serverGuid;
   }

   public String getVamiUrl()
   {
      return _vamiUrl;
   }

   public void setVamiUrl(String vamiUrl)
   {
      this._vamiUrl = vamiUrl;
   }

   public boolean isVamiUrlLoading()
   {
      return _vamiUrlLoading;
   }

   public void setVamiUrlLoading(boolean vamiUrlLoading)
   {
      this._vamiUrlLoading = vamiUrlLoading;
   }

   public boolean isVamiUrlReachable()
   {
      return _vamiUrlReachable;
   }

   public void setVamiUrlReachable(boolean vamiUrlReachable)
   {
      this._vamiUrlReachable = vamiUrlReachable;
   }

   public boolean isUiStatusLoading()
   {
      return _uiStatusLoading;
   }

   public void setUiStatusLoading(boolean uiStatusLoading)
   {
      this._uiStatusLoading = uiStatusLoading;
   }

   public boolean isServingUI()
   {
      return _servingUI;
   }

   public void setServingUI(boolean servingUI)
   {
      this._servingUI = servingUI;
   }

   public UiServiceStatus getUiStatus()
   {
      return _uiStatus;
   }

   public void setUiStatus(UiServiceStatus uiStatus)
   {
      this._uiStatus = uiStatus;
   }

   @Override
   public String toString()
   {
      // Each field becomes a name/value line prefixed with '\n', built by
      // StringUtils.toStringMemberObject and passed through StringUtil.indent. Commas separate the
      // lines, and the closing brace goes on its own line.
      return "ExtListItem {"
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_status = ", _status), false)
             + ","
             + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_url = ", _url), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_version = ", _version), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_serverGuid = ", _serverGuid), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_vamiUrl = ", _vamiUrl), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_vamiUrlLoading = ", _vamiUrlLoading), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_vamiUrlReachable = ", _vamiUrlReachable),
             false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_uiStatusLoading = ", _uiStatusLoading), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_servingUI = ", _servingUI), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_uiStatus = ", _uiStatus), false)
             + "\n}";
   }
}
