/*
 * Records which deployment service types a REST endpoint may be served on. It also decides whether
 * the service type Config reports at call time qualifies.
 */
package com.vmware.dr.restapi.infrastructure.jersey.filters;

import com.vmware.dr.restapi.topology.impl.init.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This enum describes on which deployment type endpoint should be available.
 * See description of {@link Config.ServiceType} to know more about each deployment
 * type.
 */
public enum DeploymentTypeFilter {
   /**
    * Rest endpoint will be available for any deployment
    */
   ANY(Collections.emptyList()),
   /**
    * Rest endpoint will be available only on plugin varient
    **/
   SRM(Collections.singletonList(Config.ServiceType.SRM)),
   /**
    * Rest endpoint will be available only on proxy varient
    **/
   HMS(Collections.singletonList(Config.ServiceType.HMS)),
   /**
    * Rest endpoint will be available on proxy or HBR varient
    **/
   HMS_OR_HBR(Arrays.asList(Config.ServiceType.HMS, Config.ServiceType.HBR)),
   /**
    * Rest endpoint will be available only on HBR(stand alone) varient
    **/
   HBR(Collections.singletonList(Config.ServiceType.HBR)),

   /**
    * Rest endpoint will be available on proxy or HBR(stand alone) varient
    **/
   ALL(Collections.singletonList(Config.ServiceType.ALL));

   /**
    * An empty list means no restriction, and the ANY constant relies on that.
    */
   private final List<Config.ServiceType> serviceTypes;

   DeploymentTypeFilter(List<Config.ServiceType> types) {
      serviceTypes = types;
   }

   /**
    * A deployment of type ALL accepts every constant, and ANY accepts every deployment; otherwise
    * the current type must be in the list. For example, HMS_OR_HBR passes on an HBR deployment and
    * fails on SRM. The ALL constant passes only when the deployment itself is ALL, since its list
    * holds nothing else.
    */
   public boolean allowedInCurrentDeployment() {
      final Config.ServiceType currentDeployment = Config.get().getServiceType();
      if (Config.ServiceType.ALL == currentDeployment) {
         return true;
      }
      if (serviceTypes.isEmpty()) {
         return true;
      }
      return serviceTypes.contains(Config.get().getServiceType());
   }
}
