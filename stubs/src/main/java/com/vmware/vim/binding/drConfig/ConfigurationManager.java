/*
 * Replacement of the vendor library's drConfig ConfigurationManager, written from this project's
 * callers: the appliance's registration with the lookup service and VC, its syslog servers and
 * its replication NIC.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface ConfigurationManager extends ManagedObject {

   /** A VC service found in the lookup service. */
   class VcInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String serviceId;
      public String nodeId;
      public String url;
      public String productVersion;

      public VcInfo() {
      }

      public String getServiceId() {
         return serviceId;
      }

      public String getNodeId() {
         return nodeId;
      }

      public String getUrl() {
         return url;
      }

      public String getProductVersion() {
         return productVersion;
      }
   }

   /** An extension registration found for an extension key. */
   class Registration extends DynamicData {
      private static final long serialVersionUID = 1L;

      public Registration() {
      }
   }

   /** A registration of the extension with a VC, naming the server that registered it. */
   class VcRegistration extends Registration {
      private static final long serialVersionUID = 1L;

      public String serverUrl;

      public VcRegistration() {
      }

      public String getServerUrl() {
         return serverUrl;
      }
   }

   void readCurrentConfig(Future<ConfigurationSpec> result);

   void isReconfigureRequired(Future<Boolean> result);

   void configure(ConfigurationSpec spec, Future<ManagedObjectReference> result);

   void clear(ConfigurationSpec spec, Future<ManagedObjectReference> result);

   void getCurrentTask(Future<ManagedObjectReference> result);

   void getRunningTask(Future<ManagedObjectReference> result);

   void validateConnection(String adminUser, String adminPassword, ConnectionSpec connection,
         Future<Void> result);

   void checkRegistration(String adminUser, String adminPassword, ConnectionSpec connection,
         String extensionKey, Future<Registration[]> result);

   void listVcServices(String uri, String thumbprint, String serviceId,
         Future<VcInfo[]> result);

   void getHbrSrvNic(Future<HbrFilterInfo> result);

   void setHbrSrvNic(HbrFilterInfo info, Future<Void> result);

   void getSyslogServers(Future<SyslogForwardInfo[]> result);

   void configureSyslogServers(SyslogForwardInfo[] servers, String[] options, Future<Void> result);

   void sendSyslogTestMessage(String message, Future<Void> result);
}
