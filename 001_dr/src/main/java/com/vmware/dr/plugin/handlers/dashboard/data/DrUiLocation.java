/*
 * Carries one UI location entry for the dashboard: a server GUID, a location string, a
 * UiServiceStatus and two flags, latest and shouldUse. Instances are built through the
 * five-argument constructor, which is the only one declared. The fields are public and also
 * wrapped by getters and setters, so a value may be changed either way. VcListItem holds one of
 * these as its UI location, and toString lists every field for logs.
 */
package com.vmware.dr.plugin.handlers.dashboard.data;

import com.vmware.dr.plugin.model.UiServiceStatus;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class DrUiLocation implements DrData
{
   public String _serverGuid;

   public String _location;

   public boolean _latest;

   public UiServiceStatus _healthStatus;

   public boolean _shouldUse;

   /**
    * Arguments come in the order GUID, location, health status, latest, shouldUse, which differs
    * from the field order. The two booleans sit side by side, so swapping them still compiles: (g,
    * l, s, true, false) marks the entry latest but not to be used.
    */
   public DrUiLocation(String serverGuid, String location,
         UiServiceStatus healthStatus, boolean latest, boolean shouldUse)
   {
      _serverGuid = serverGuid;
      _location = location;
      _healthStatus = healthStatus;
      _latest = latest;
      _shouldUse = shouldUse;
   }

   public String getServerGuid()
   {
      return _serverGuid;
   }

   public void setServerGuid(String serverGuid)
   {
      _serverGuid = serverGuid;
   }

   public String getLocation()
   {
      return _location;
   }

   public void setLocation(String location)
   {
      _location = location;
   }

   public boolean isLatest()
   {
      return _latest;
   }

   public void setLatest(boolean latest)
   {
      _latest = latest;
   }

   public UiServiceStatus getHealthStatus()
   {
      return _healthStatus;
   }

   public void setHealthStatus(UiServiceStatus healthStatus)
   {
      _healthStatus = healthStatus;
   }

   public boolean isShouldUse()
   {
      return _shouldUse;
   }

   public void setShouldUse(boolean shouldUse)
   {
      _shouldUse = shouldUse;
   }

   @Override
   public String toString()
   {
      return "DrUiLocation {"
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_serverGuid = ", _serverGuid), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_location = ", _location), false)
             + ","
             + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_latest = ", _latest), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_healthStatus = ", _healthStatus), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject("_shouldUse = ", _shouldUse), false)
             + "\n}";
   }
}
