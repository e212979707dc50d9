/*
 * Replacement of the vendor library's drConfig ApplianceManager, written from this project's
 * callers: the appliance itself (info, disks, network, time, restart and stop).
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

import java.util.Calendar;

/**
 * Declares the appliance calls, each delivering its result, or Void on completion, through the
 * Future passed last rather than a return value; ApplianceInfo carries the getInfo reply.
 */
public interface ApplianceManager extends ManagedObject {

   /** Product, version and host name of the appliance. */
   class ApplianceInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String hostname;
      public String srmProduct;
      public String srmVersion;
      public String vaBuildNumber;
      public String vaFullVersion;
      public String srmBuild;
      public String systemInfo;

      public ApplianceInfo() {
      }

      public String getHostname() {
         return hostname;
      }

      public String getSrmProduct() {
         return srmProduct;
      }

      public String getSrmVersion() {
         return srmVersion;
      }

      public String getVaBuildNumber() {
         return vaBuildNumber;
      }
   }

   void getInfo(Future<ApplianceInfo> result);

   void restart(Future<Void> result);

   void stop(Future<Void> result);

   void getNetworkInfo(Future<NetworkInfo> result);

   void setNetworkInfo(NetworkInfo networkInfo, Future<Void> result);

   void getDiskInfo(Future<DiskInfo[]> result);

   void getAllTimeZones(Future<String[]> result);

   void getCurrentTimeZone(Future<String> result);

   void setCurrentTimeZone(String timeZone, Future<Void> result);

   void getCurrentDateTime(Future<Calendar> result);

   void getTimeSyncConfig(Future<TimeSyncInfo> result);

   void setTimeSync(TimeSyncInfo timeSyncInfo, Future<Void> result);
}
