/*
 * Orders lookup-service services so that the one whose DR UI registration is best comes first. The
 * constructor takes a map from service id to that service's UI registration, and compare looks up
 * both services in it. A service with a registration and a UI endpoint is ranked ahead of one
 * without. Then the higher registered UI version wins, then the higher plugin priority, then an
 * HMS service, and finally the plain ordering of the service ids.
 */
package com.vmware.dr.client.shared.utils;

import com.vmware.dr.restapi.infrastructure.utils.Version;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;

import java.util.Comparator;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Picks the server that has the higher version of the DRaaS UI from a pair
 * of servers.
 *
 */
public class ServerByUiVersion implements Comparator<LsppService> {

   private static final Logger LOGGER = LoggerFactory.getLogger(ServerByUiVersion.class);

   public static final String DR_PLUGIN_PRIORITY_KEY = "drplugin-priority";
   public static final String DR_PLUGIN_PRIORITY_DEFAULT = "0";

   /**
    * UI registrations, looked up by the compared services' getId values. They are never modified
    * here.
    */
   private Map<String, LsppService> _drUiRegByServerGuid;


   public ServerByUiVersion(Map<String, LsppService> drUiRegByServerGuid) {
      Validate.notNull(drUiRegByServerGuid, "drUiRegByServerGuid");
      _drUiRegByServerGuid = drUiRegByServerGuid;
   }

   /**
    * Compares two servers (represented by the LS services registered by them)
    * that have DRaaS UI installed and picks the one that has higher version
    * of DRaaS UI. Version comparison is made by looking at the versions
    * registered in LS. If versions are identical DR plugin priority is compared.
    * If they are also identical, HMS LS service is prioritized, and as last
    * check, comparison based on service ids is made.
    *
    * @param s1 first LsService to be compared
    * @param s2 second service to be compared
    * @return int negative value if s1 < s2, positive value if s1 > s2 and
    * 0 if they are the same
    */
   @Override
   public int compare(LsppService s1, LsppService s2) {
      LsppService uiS1 = _drUiRegByServerGuid.get(s1.getId());
      // A negative result from compare places s1 before s2 in an ascending sort. The rules below
      // therefore all push the preferred service toward the front.
      LsppService uiS2 = _drUiRegByServerGuid.get(s2.getId());

      if (uiS1 == null && uiS2 == null) {
         // we should not be able to get here but excepting is excessive
         //just return them as equal
         LOGGER.warn("No LS UI registrations found for services {} and {}",
               s1.getId(), s2.getId());
         return 0;
      }
      // to make sure we prioritize the one with the ui
      if (uiS1 == null || uiS2 == null) {
         // The service without a UI registration gets the positive side, so it sorts after the one
         // that has a registration.
         int retVal = uiS1 == null ? 1 : -1;
         String guid = uiS1 == null ? s1.getId() : s2.getId();
         LOGGER.warn("No LS UI registration found for service {}", guid);
         return retVal;
      }

      // The first endpoint of the "com.vmware.dr.ui" type, which LsppUtils registers as
      // DR_UI_EP_TYPE, is taken as the UI endpoint.
      Optional<LsppServiceEndpoint> ui1 = uiS1.getEndpoints().stream()
            .filter(ep -> "com.vmware.dr.ui".equals(ep.type))
            .findFirst();
      Optional<LsppServiceEndpoint> ui2 = uiS2.getEndpoints().stream()
            .filter(ep -> "com.vmware.dr.ui".equals(ep.type))
            .findFirst();

      // A registration with no UI endpoint sorts after the other one. s1 is checked first, so when
      // neither has a UI endpoint the result is 1.
      if (ui1.isEmpty()) {
         return 1;
      }

      if (ui2.isEmpty()) {
         return -1;
      }

      if (uiS1.getServiceVersion() == null) {
         // this will force the one without a version to go down the list
         return 1;
      }

      if (uiS2.getServiceVersion() == null) {
         return -1;
      }

      Version uiS1Version = new Version(uiS1.getServiceVersion());
      Version uiS2Version = new Version(uiS2.getServiceVersion());

      if (uiS2Version.compareTo(uiS1Version) == 0) {
         // An absent priority attribute defaults to "0". NumberUtils.toLong turns an unparsable
         // value into 0 as well.
         long s1priority = NumberUtils
               .toLong((String) uiS1.getAttributes()
                     .getOrDefault(DR_PLUGIN_PRIORITY_KEY,
                           DR_PLUGIN_PRIORITY_DEFAULT),
                     0);
         long s2priority = NumberUtils
               .toLong((String) uiS2.getAttributes()
                     .getOrDefault(DR_PLUGIN_PRIORITY_KEY,
                           DR_PLUGIN_PRIORITY_DEFAULT),
                     0);

         // highest number has higher priority
         if (s1priority != s2priority) {
            // A higher number comes first: with s1 at 5 and s2 at 2, s2priority < s1priority gives
            // -1, so s1 is placed before s2.
            return s2priority < s1priority ? -1 : 1;
         }

         // s1 is checked first, so if both services are HMS, s1 is placed first.
         if (Types.LsppType.Hms.equals(s1.getServiceType())) {
            return -1;
         }

         if (Types.LsppType.Hms.equals(s2.getServiceType())) {
            return 1;
         }

         if (s1.getId() == null) {
            return 1;
         }

         // The last tie-break is the natural String order of the service ids.
         return s1.getId().compareTo(s2.getId());
      }

      // Comparing s2's version to s1's reverses the order, so the higher version comes first. If
      // s1 is 2.0 and s2 is 1.0, the result is negative and s1 is placed before s2.
      return uiS2Version.compareTo(uiS1Version);
   }

}
