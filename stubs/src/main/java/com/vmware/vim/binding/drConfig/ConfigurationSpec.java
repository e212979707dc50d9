/*
 * Replacement of the vendor library's drConfig ConfigurationSpec, written from this project's callers:
 * the appliance configuration (site, extension key, connection, credentials).
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ConfigurationSpec extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ConnectionSpec connection;
   public String siteName;
   public String hostName;
   public String extensionKey;
   public String adminUser;
   public String adminPassword;
   public String organization;
   public String description;
   public String adminEmail;
   public Boolean deleteSrmData;
   public Integer clockToleranceSeconds;
   public String localSrmUuid;

   public ConfigurationSpec() {
   }

   public ConnectionSpec getConnection() {
      return connection;
   }

   public String getSiteName() {
      return siteName;
   }

   public String getExtensionKey() {
      return extensionKey;
   }
}
