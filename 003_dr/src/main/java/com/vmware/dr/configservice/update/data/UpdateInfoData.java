package com.vmware.dr.configservice.update.data;

import com.vmware.dr.configservice.utils.ConfigServiceL10N;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.UpdateInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents an update object returned by UpdateManager.
 */
public class UpdateInfoData implements DrData {
   /*
    * version: Version number for the update
    */
   private String _version;

   /*
    * type: The type of the update
    */
   private UpdateType _type;

   /*
    * releaseDate: The date the update was released
    */
   private Date _releaseDate;

   /*
    * rebootRequired: Whether a reboot is required after the update is applied
    */
   private Boolean _rebootRequired;

   /*
    * severity: The severity of an update
    */
   private UpdateSeverity _severity;

   /*
    * summary: A brief string of the update
    */
   private String _summary;

   /*
    * eula: End User Licensing Agreement
    */
   private String[] _eula;

   /*
    * Additional localized descriptive properties to be shown on the UI.
    */
   private String _typeText;

   /*
    * Additional localized descriptive properties to be shown on the UI.
    */
   private String _severityText;

   /*
    * Additional localized descriptive properties to be shown on the UI.
    */
   private String _rebootRequiredText;

   /**
    * Convert the UpdateInfo data object to UpdateInfoData object.
    */
   public static UpdateInfoData fromVmodl(UpdateInfo data) {
      // Requires releaseDate and rebootRequired to be non-null, because getTime() and unboxing
      // would throw NullPointerException. Type and severity strings must match a constant,
      // ignoring case. Otherwise fromString returns null and building the keys below throws
      // NullPointerException.
      UpdateInfoData result = new UpdateInfoData();
      result.setVersion(data.version);
      result.setType(UpdateType.fromString(data.type));
      // Only the instant is kept. The Calendar's time zone is dropped.
      result.setReleaseDate(data.releaseDate.getTime());
      result.setRebootRequired(data.rebootRequired);
      result.setSeverity(UpdateSeverity.fromString(data.severity));
      result.setSummary(data.summary);
      result.setEula(data.eula);
      // The key is built from the lower-cased constant name, e.g. CRITICAL gives
      // "update.severity.critical". A new constant needs its own key under this prefix.
      result.setSeverityText(ConfigServiceL10N
            .localize("update.severity." + result._severity.name().toLowerCase()));
      // e.g. SECURITY gives "update.type.security".
      result.setTypeText(ConfigServiceL10N
            .localize("update.type." + result._type.name().toLowerCase()));
      // Unboxes _rebootRequired, so a null flag throws NullPointerException here.
      result.setRebootRequiredText(ConfigServiceL10N
            .localize(result._rebootRequired ? "update.rebootRequired.true" : "update.rebootRequired.false"));
      return result;
   }

   /**
    * Return the version.
    */
   public String getVersion() {
      return _version;
   }

   /**
    * Set the version.
    *
    * @param version
    *           the version
    */
   public void setVersion(String version) {
      _version = version;
   }

   /**
    * Return the type.
    */
   public UpdateType getType() {
      return _type;
   }

   /**
    * Set the type.
    *
    * @param type
    *           the type
    */
   public void setType(UpdateType type) {
      _type = type;
   }

   /**
    * Return the release date.
    */
   public Date getReleaseDate() {
      return _releaseDate;
   }

   /**
    * Set the release date.
    *
    * @param releaseDate
    *           the release date
    */
   public void setReleaseDate(Date releaseDate) {
      _releaseDate = releaseDate;
   }

   /**
    * Return the reboot required flag.
    */
   public Boolean getRebootRequired() {
      return _rebootRequired;
   }

   /**
    * Set the reboot required flag.
    *
    * @param rebootRequired
    *           the reboot required flag
    */
   public void setRebootRequired(Boolean rebootRequired) {
      _rebootRequired = rebootRequired;
   }

   /**
    * Return the severity.
    */
   public UpdateSeverity getSeverity() {
      return _severity;
   }

   /**
    * Set the severity.
    *
    * @param severity
    *           the severity
    */
   public void setSeverity(UpdateSeverity severity) {
      _severity = severity;
   }

   /**
    * Return the summary.
    */
   public String getSummary() {
      return _summary;
   }

   /**
    * Set the summary.
    *
    * @param summary
    *           the summary
    */
   public void setSummary(String summary) {
      _summary = summary;
   }

   /**
    * Return the EULA.
    */
   public String[] getEula() {
      return _eula;
   }

   /**
    * Set the EULA.
    *
    * @param eula
    *           the EULA
    */
   public void setEula(String[] eula) {
      _eula = eula;
   }

   /**
    * Return the type text.
    */
   public String getTypeText() {
      return _typeText;
   }

   /**
    * Set the type text.
    *
    * @param typeText
    *           the type text
    */
   public void setTypeText(String typeText) {
      _typeText = typeText;
   }

   /**
    * Return the severity text.
    */
   public String getSeverityText() {
      return _severityText;
   }

   /**
    * Set the severity text.
    *
    * @param severityText
    *           the severity text
    */
   public void setSeverityText(String severityText) {
      _severityText = severityText;
   }

   /**
    * Return the reboot required text.
    */
   public String getRebootRequiredText() {
      return _rebootRequiredText;
   }

   /**
    * Set the reboot required text.
    *
    * @param rebootRequiredText
    *           the reboot required text
    */
   public void setRebootRequiredText(String rebootRequiredText) {
      _rebootRequiredText = rebootRequiredText;
   }

   /**
    * Inverse of fromVmodl, except that the three localized text fields are not sent. _type,
    * _severity and _releaseDate must be non-null, because name() and setTime throw otherwise.
    */
   public UpdateInfo toVmodl() {
      UpdateInfo result = new UpdateInfo();
      result.setVersion(_version);
      // Sends the upper-case constant name, e.g. FIX, whatever case the server used originally.
      // fromString accepts either case on the way back.
      result.setType(_type.name());
      // Calendar.getInstance uses the default time zone. Only the instant from _releaseDate
      // carries over.
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(_releaseDate);
      result.setReleaseDate(calendar);
      result.setRebootRequired(_rebootRequired);
      result.setSeverity(_severity.name());
      result.setSummary(_summary);
      result.setEula(_eula);
      return result;
   }

   @Override
   public String toString() {
      return "UpdateInfoData {"
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_eula = ", this._eula), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_rebootRequired = ", this._rebootRequired), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_rebootRequiredText = ", this._rebootRequiredText), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_releaseDate = ", this._releaseDate), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_severity = ", this._severity), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_severityText = ", this._severityText), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_summary = ", this._summary), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_type = ", this._type), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_typeText = ", this._typeText), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_version = ", this._version), false)
            + "\n}";
   }
}
