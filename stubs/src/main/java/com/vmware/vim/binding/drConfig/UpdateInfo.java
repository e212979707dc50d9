/*
 * Replacement of the vendor library's drConfig UpdateInfo, written from this project's callers:
 * one available appliance update.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;
import java.util.Calendar;

/**
 * Carries one update in public fields with setters but no getters; rebootRequired is a Boolean, so
 * it stays null when unset.
 */
public class UpdateInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String version;
   public String type;
   public Calendar releaseDate;
   public Boolean rebootRequired;
   public String severity;
   public String summary;
   public String[] eula;

   public UpdateInfo() {
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public void setType(String type) {
      this.type = type;
   }

   public void setReleaseDate(Calendar releaseDate) {
      this.releaseDate = releaseDate;
   }

   public void setRebootRequired(Boolean rebootRequired) {
      this.rebootRequired = rebootRequired;
   }

   public void setSeverity(String severity) {
      this.severity = severity;
   }

   public void setSummary(String summary) {
      this.summary = summary;
   }

   public void setEula(String[] eula) {
      this.eula = eula;
   }
}
