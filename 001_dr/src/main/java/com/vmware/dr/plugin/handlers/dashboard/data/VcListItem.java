/*
 * Groups what the dashboard shows for one vCenter: its GUID and name, the SRM rows, the single VR
 * row, the chosen UI location with a flag for while that lookup is loading, and an error text. It
 * is a plain holder. Setters replace values without checks, and getters hand back the stored
 * objects, so callers share the same SrmListItem array rather than a copy.
 */
package com.vmware.dr.plugin.handlers.dashboard.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class VcListItem implements DrData
{
   private String _vcGuid;

   private String _vcName;

   /**
    * May be null or empty until set. The array is kept by reference, so editing a slot or element
    * after setSrms also changes this item.
    */
   private SrmListItem[] _srms;

   private VrListItem _vr;

   private boolean _isLatestUiLocationLoading;

   private DrUiLocation _uiLocation;

   /**
    * Free-text error for this vCenter. Nothing here ties it to the other fields, so a row may
    * carry both an error and data.
    */
   private String _error;

   public String getVcGuid()
   {
      return _vcGuid;
   }

   public void setVcGuid(String vcGuid)
   {
      this._vcGuid = vcGuid;
   }

   public String getVcName()
   {
      return _vcName;
   }

   public void setVcName(String vcName)
   {
      this._vcName = vcName;
   }

   public SrmListItem[] getSrms()
   {
      return _srms;
   }

   public void setSrms(SrmListItem[] srms)
   {
      this._srms = srms;
   }

   public VrListItem getVr()
   {
      return _vr;
   }

   public void setVr(VrListItem vr)
   {
      this._vr = vr;
   }

   public String getError()
   {
      return _error;
   }

   public void setError(String error)
   {
      this._error = error;
   }

   public boolean isLatestUiLocationLoading()
   {
      return _isLatestUiLocationLoading;
   }

   public void setLatestUiLocationLoading(boolean latestUiLocationLoading)
   {
      _isLatestUiLocationLoading = latestUiLocationLoading;
   }

   public DrUiLocation getUiLocation()
   {
      return _uiLocation;
   }

   public void setUiLocation(DrUiLocation uiLocation)
   {
      this._uiLocation = uiLocation;
   }

   @Override
   public String toString()
   {
      return "VcListItem {"
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_vcGuid = ", _vcGuid), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_vcName = ", _vcName), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_srms = ", _srms), false)
             + ","
             + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vr = ", _vr), false)
             + ","
             + StringUtil.indent("\n"
                   + StringUtils.toStringMemberObject(
                         "_isLatestUiLocationLoading = ", _isLatestUiLocationLoading), false)
             + ","
             + StringUtil.indent(
                   "\n" + StringUtils.toStringMemberObject("_uiLocation = ", _uiLocation), false)
             + ","
             + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_error = ", _error), false)
             + "\n}";
   }

}
