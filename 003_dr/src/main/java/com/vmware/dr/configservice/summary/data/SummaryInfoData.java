/*
 * Extends the appliance data with a nested ConfigurationData, so one object carries both the
 * appliance details and the site configuration.
 */
package com.vmware.dr.configservice.summary.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Represents the configuration summary
 *
 */
public class SummaryInfoData extends ApplianceInfoData {

   private ConfigurationData _drConfiguration;

   public ConfigurationData getDrConfiguration() {
      return _drConfiguration;
   }

   public void setDrConfiguration(ConfigurationData drConfiguration) {
      this._drConfiguration = drConfiguration;
   }

   /**
    * Prints the nested configuration first, then the inherited fields under a super label by
    * calling ApplianceInfoData.toString.
    */
   @Override
   public String toString() {
       return "SummaryInfoData {" +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_drConfiguration = ", _drConfiguration), false) +
                   StringUtil.indent("\nsuper = " + super.toString(), false) +
                   "\n" +
               "}";
   };
}
