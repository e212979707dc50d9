/*
 * Replacement of the vendor library's vim Extension, written from this project's callers: an
 * extension registered with vCenter, its client and server info.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import java.util.Calendar;

/**
 * Holds the fields of an extension registered with vCenter, with setters only, unlike the
 * library's class, which also has getters and more properties, such as the extension's task, event
 * and privilege lists.
 */
public class Extension extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** A client (a user interface plug-in) of an extension. */
   public static class ClientInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String version;
      public Description description;
      public String company;
      public String type;
      public String url;

      public void setVersion(String version) {
         this.version = version;
      }

      public void setDescription(Description description) {
         this.description = description;
      }

      public void setCompany(String company) {
         this.company = company;
      }

      public void setType(String type) {
         this.type = type;
      }

      public void setUrl(String url) {
         this.url = url;
      }
   }

   /** A server of an extension. */
   public static class ServerInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String url;
      public Description description;
      public String company;
      public String type;
      public String[] adminEmail;
      public String serverThumbprint;

      public void setUrl(String url) {
         this.url = url;
      }

      public void setDescription(Description description) {
         this.description = description;
      }

      public void setCompany(String company) {
         this.company = company;
      }

      public void setType(String type) {
         this.type = type;
      }

      public void setAdminEmail(String[] adminEmail) {
         this.adminEmail = adminEmail;
      }

      public void setServerThumbprint(String serverThumbprint) {
         this.serverThumbprint = serverThumbprint;
      }
   }

   public String key;
   public Description description;
   public String company;
   public String version;
   public Calendar lastHeartbeatTime;
   public ClientInfo[] client;
   public ServerInfo[] server;

   public void setKey(String key) {
      this.key = key;
   }

   public void setDescription(Description description) {
      this.description = description;
   }

   public void setCompany(String company) {
      this.company = company;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public void setLastHeartbeatTime(Calendar lastHeartbeatTime) {
      this.lastHeartbeatTime = lastHeartbeatTime;
   }
}
