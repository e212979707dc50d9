/*
 * Stand-in of the appliance config service (not a real appliance): the state it keeps, seeded
 * from standin/standins.json (drconfig-service) and changed in memory by the operations called on it.
 */
package com.vmware.standin.drconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.vim.binding.drConfig.AboutInfo;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;
import com.vmware.vim.binding.drConfig.DiskInfo;
import com.vmware.vim.binding.drConfig.HbrFilterInfo;
import com.vmware.vim.binding.drConfig.NetworkInfo;
import com.vmware.vim.binding.drConfig.ServiceStatusInfo;
import com.vmware.vim.binding.drConfig.SyslogForwardInfo;
import com.vmware.vim.binding.drConfig.TimeSyncInfo;
import com.vmware.vim.binding.drConfig.UpdateInfo;
import com.vmware.vim.binding.drConfig.UpdateRepoInfo;
import com.vmware.vim.binding.drConfig.sra.SraImage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrConfigServiceState {
   static final String DATA_FILE = "standin/standins.json";

   /** The appliance's one user. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class User {
      public String name;
      public String password;
   }

   /** A registration of an extension key with a VC. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Registration {
      public String extensionKey;
      public String serverUrl;
   }

   /** The lookup service (PSC) the appliance can be registered with, and what it lists. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class LookupService {
      public String host;
      public int port;
      public String thumbprint;
      public String adminUser;
      public String adminPassword;
      public List<ConfigurationManager.VcInfo> vcs = new ArrayList<>();
      public List<Registration> registrations = new ArrayList<>();
   }

   public User user;
   public String databasePassword;
   public AboutInfo about;
   public ApplianceManager.ApplianceInfo appliance;
   public CertificateInfo certificate;
   public List<String> caCertificates = new ArrayList<>();
   public NetworkInfo network;
   public List<DiskInfo> disks = new ArrayList<>();
   public String timeZone;
   public TimeSyncInfo timeSync;
   public List<SyslogForwardInfo> syslogServers = new ArrayList<>();
   public List<String> syslogTestMessages = new ArrayList<>();
   public List<ServiceStatusInfo> services = new ArrayList<>();
   public List<SraImage> sraImages = new ArrayList<>();
   public List<UpdateRepoInfo> updateRepositories = new ArrayList<>();
   public List<UpdateInfo> availableUpdates = new ArrayList<>();
   public ConfigurationSpec configuration;
   public boolean reconfigureRequired;
   public HbrFilterInfo hbrNic;
   public LookupService lookupService;
   public long taskDurationMs;

   /** Reads the seed state from the data file on the class path. */
   static DrConfigServiceState load() {
      ObjectMapper mapper = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
      try (InputStream in = DrConfigServiceState.class.getClassLoader()
            .getResourceAsStream(DATA_FILE)) {
         if (in == null) {
            throw new IOException("Missing " + DATA_FILE);
         }
         return mapper.treeToValue(mapper.readTree(in).get("drconfig-service"),
               DrConfigServiceState.class);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
