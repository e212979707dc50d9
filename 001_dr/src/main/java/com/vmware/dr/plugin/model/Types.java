/*
 * Defines the Lookup Service product and type pairs for VC, SRM, HMS and the DR UI, and maps any
 * ServiceType back to one of them. Matching goes through areEqual, which compares only the product
 * and type strings. Two ServiceType instances built separately with the same pair are therefore
 * treated as the same kind.
 */
package com.vmware.dr.plugin.model;

import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.util.Objects;

public class Types {

   public static final ServiceRegistration.ServiceType VC =
            new ServiceRegistration.ServiceType("com.vmware.cis", // $NON-NLS$
            "vcenterserver"); // $NON-NLS$

   public static final ServiceRegistration.ServiceType SRM =
            new ServiceRegistration.ServiceType("com.vmware.dr", // $NON-NLS$
            "vcDr"); // $NON-NLS$

   public static final ServiceRegistration.ServiceType HMS =
            new ServiceRegistration.ServiceType("com.vmware.cis", // $NON-NLS$
            "com.vmware.vr.vrms"); // $NON-NLS$

   public static final ServiceRegistration.ServiceType DRUI =
            new ServiceRegistration.ServiceType("com.vmware", "vrUi"); // $NON-NLS$

   public enum LsppType {
      Vc(VC), // $NON-NLS$
      Srm(SRM), // $NON-NLS$
      Hms(HMS), // $NON-NLS$
      DrUi(DRUI),
      /**
       * Catch-all for unmatched types; its getVmodlType returns a ServiceType made with the
       * no-argument constructor rather than one of the constants above.
       */
      Other(new ServiceRegistration.ServiceType());

      private final ServiceRegistration.ServiceType _type;

      LsppType(ServiceRegistration.ServiceType type) {
         _type = type;
      }

      public ServiceRegistration.ServiceType getVmodlType() {
         return _type;
      }

      /**
       * Tests SRM, HMS, VC and DRUI in that order. For example, product com.vmware.cis with type
       * com.vmware.vr.vrms fails the SRM test on product and returns Hms, while any unmatched pair
       * returns Other. A null argument throws.
       */
      public static LsppType get(ServiceRegistration.ServiceType st) {
         if (st == null) {
            throw new IllegalArgumentException("serviceType");
         }
         if (Types.areEqual(SRM, st)) {
            return Srm;
         }
         if (Types.areEqual(HMS, st)) {
            return Hms;
         }
         if (Types.areEqual(VC, st)) {
            return Vc;
         }
         if (Types.areEqual(DRUI, st)) {
            return DrUi;
         }
         return Other;
      }
   }

   public static boolean areEqual(ServiceRegistration.ServiceType first,
            ServiceRegistration.ServiceType second) {
      if (first == null) {
         throw new IllegalArgumentException("first");
      }
      if (second == null) {
         throw new IllegalArgumentException("second");
      }
      return
            Objects.equals(first.getProduct(), second.getProduct()) &&
            Objects.equals(first.getType(), second.getType());
      //TODO What about versions?
   }
}
