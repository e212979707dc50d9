/*
 * Holds three sort orders for dashboard data: server registrations by UI version, VC list items by
 * registration and server status, and SRM list items by extension key.
 */
package com.vmware.dr.plugin.utils;

import com.vmware.dr.plugin.handlers.dashboard.data.ServiceStatus;
import com.vmware.dr.plugin.handlers.dashboard.data.SrmListItem;
import com.vmware.dr.plugin.handlers.dashboard.data.VcListItem;
import com.vmware.dr.plugin.model.ServerRegistration;
import com.vmware.dr.plugin.model.ServerType;
import com.vmware.dr.plugin.model.VersionedEndpoint;

import java.util.Comparator;

public class Comparators {

   /**
    * Puts the highest UI version first. Among equal versions the HMS registration comes before SRM
    * ones, and after that server GUIDs ascend, with a null GUID placed after.
    */
   public static class ServerRegistrationByUiVersion
                implements Comparator<ServerRegistration> {

      @Override
      public int compare(ServerRegistration s1, ServerRegistration s2) {
         VersionedEndpoint ui1 = s1.getUiEndpoint();
         VersionedEndpoint ui2 = s2.getUiEndpoint();

         if (ui1 == null) {
            // Both cannot be null at the same time, otherwise they wouldn't be
            // part of the sorted collection.
            return 1;
         }

         if (ui2 == null) {
            return -1;
         }

         if (ui2.getVersion() == null) {
            return 1;
         }

         if (ui2.getVersion().compareTo(ui1.getVersion()) == 0) {
            if (ServerType.HMS.equals(s1.getServerType())) {
               return -1;
            }

            if (ServerType.HMS.equals(s2.getServerType())) {
               return 1;
            }

            if (s1.getServerGuid() == null) {
               return 1;
            }

            if (s2.getServerGuid() == null) {
               return -1;
            }

            return s1.getServerGuid().compareTo(s2.getServerGuid());
         }

         // The operands are reversed to give descending order. If s1 has version 8.1 and s2 has
         // 8.3, comparing 8.3 to 8.1 gives a positive value, so s2 sorts first.
         return ui2.getVersion().compareTo(ui1.getVersion());
      }
   }

   /**
    * Sorts the VC whose GUID matches the one given at construction to the top, then orders by the
    * best status among each VC's servers, then by VC name.
    */
   public static class VcStatusComparator implements Comparator<VcListItem> {
      private final String _regVcGuid;

      public VcStatusComparator(String regVcGuid) {
         _regVcGuid = regVcGuid;
      }

      @Override
      public int compare(VcListItem vcListItem1, VcListItem vcListItem2) {
         ServiceStatus status1 = findBestStatusAmongServers(vcListItem1);
         ServiceStatus status2 = findBestStatusAmongServers(vcListItem2);

         // Always put the registered VC on top.
         if (vcListItem1.getVcGuid().equals(_regVcGuid)) {
            return -1;
         }
         else if (vcListItem2.getVcGuid().equals(_regVcGuid)) {
            return 1;
         }
         else if (status1 != status2) {
            // sort VC by most greatest availability of their servers
            // (VR/SRM) then sort by name.
            if (status1 == null) {
               // A null best status, possible when the VR item reports none and no SRM overrides
               // it, places that VC after the other.
               return 1;
            }

            if (status2 == null) {
               return -1;
            }

            return status1.compareTo(status2);
         }

         return vcListItem1.getVcName().compareTo(vcListItem2.getVcName());
      }

      /**
       * Starts from the VR status, or notInstalled when there is no VR, then replaces it with any
       * SRM status that compareTo ranks lower. The result is the lowest-ranked status across all
       * of the VC's servers.
       */
      private ServiceStatus findBestStatusAmongServers(VcListItem vc) {
         ServiceStatus status =
                  vc.getVr() == null ? ServiceStatus.notInstalled : vc
                           .getVr().getStatus();
         SrmListItem[] srms = vc.getSrms();
         if (srms == null || srms.length == 0) {
            return status;
         }
         // SRM better than VR?
         for (SrmListItem srm : srms) {
            if (status == null || srm.getStatus().compareTo(status) < 0) {
               status = srm.getStatus();
            }
         }
         return status;
      }
   }

   /**
    * Sorts SRM items by extension key in String order, placing an item with a null key after the
    * other.
    */
   public static class SrmExtensionComparator implements
            Comparator<SrmListItem> {

      @Override
      public int compare(SrmListItem srm1, SrmListItem srm2) {
         if (srm1.getExtensionKey() == null) {
            return 1;
         }

         if (srm2.getExtensionKey() == null) {
            return -1;
         }

         return srm1.getExtensionKey().compareTo(srm2.getExtensionKey());
      }
   }
}
