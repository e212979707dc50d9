/*
 * Holds the Lookup service type constants, each a product plus a type name, and maps a ServiceType
 * received from the server back to a known LsppType. Equality compares the product and type fields
 * through HashUtils rather than object identity, so freshly built ServiceType instances still
 * match. The HMS type name is read from Config when the class initializes, so Config must be
 * usable before Types is first touched.
 */
package com.vmware.dr.restapi.topology.impl.lspp;

import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.utilities.HashUtils;
import com.vmware.vim.binding.lookup.ServiceRegistration.ServiceType;

/**
 * Base lookup service types.
 */
public class Types {

   public static final ServiceType SSO = new ServiceType("com.vmware.cis", "cs.identity");
   public static final ServiceType VC = new ServiceType("com.vmware.cis", "vcenterserver");
   public static final ServiceType IS = new ServiceType("com.vmware.cis", "cs.inventory");
   public static final ServiceType SRM = new ServiceType("com.vmware.dr", "vcDr");
   /**
    * Type name comes from configuration and is read only once, at class initialization.
    */
   public static final ServiceType HMS = new ServiceType("com.vmware.cis", Config.get().getHmsServiceType());
   public static final ServiceType AUTHZ = new ServiceType("com.vmware.cis", "cs.authorization");
   public static final ServiceType LKP = new ServiceType("com.vmware.cis", "cs.lookup");
   public static final ServiceType LICENSE = new ServiceType("com.vmware.cis", "cs.license");
   public static final ServiceType SPBM = new ServiceType("com.vmware.vim.sms", "sms");
   public static final ServiceType DR_UI_PLUGIN = new ServiceType("com.vmware", "vrUi");

   /**
    * Named view over the constants; Other stands for any unrecognised type and carries an empty
    * ServiceType.
    */
   public enum LsppType {
      Sso(SSO),
      Vc(VC),
      Is(IS),
      Authz(AUTHZ),
      Srm(SRM),
      Hms(HMS),
      Spbm(SPBM),
      DrUiPlugin(DR_UI_PLUGIN),
      Other(new ServiceType());

      /**
       * Tests the constants in a fixed order and returns the first match. LKP and LICENSE have no
       * entry and map to Other. For example, product com.vmware.cis with type cs.identity matches
       * SSO and yields Sso.
       */
      public static LsppType get(ServiceType serviceType) {
         if (serviceType == null) {
            throw new IllegalArgumentException("serviceType");
         }

         if (areEqual(SRM, serviceType)) return Srm;
         if (areEqual(HMS, serviceType)) return Hms;
         if (areEqual(SSO, serviceType)) return Sso;
         if (areEqual(VC, serviceType)) return Vc;
         if (areEqual(IS, serviceType)) return Is;
         if (areEqual(AUTHZ, serviceType)) return Authz;
         if (areEqual(SPBM, serviceType)) return Spbm;
         if (areEqual(DR_UI_PLUGIN, serviceType)) return DrUiPlugin;
         return Other;
      }

      LsppType(ServiceType type) {
         _type = type;
      }

      public ServiceType getVmodlType() {
         return _type;
      }

      private final ServiceType _type;
   }

   /**
    * A null argument throws IllegalArgumentException naming that parameter; null fields inside a
    * ServiceType are passed to HashUtils.areEqual as they are.
    */
   public static boolean areEqual(ServiceType first, ServiceType second) {
      if (first == null) {
         throw new IllegalArgumentException("first");
      }
      if (second == null) {
         throw new IllegalArgumentException("second");
      }
      return HashUtils.areEqual(first.getProduct(), second.getProduct()) &&
             HashUtils.areEqual(first.getType(), second.getType());
   }

}
