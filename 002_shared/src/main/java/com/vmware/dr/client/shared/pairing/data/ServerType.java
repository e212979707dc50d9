package com.vmware.dr.client.shared.pairing.data;

/**
 * Indicates the component types, each with its display name.
 */

public enum ServerType {
   VC("vCenter Server"),
   SRM("Site Recovery Manager"),
   HMS("vSphere Replication"),
   DR_UI("Site Recovery Client");

   /**
    * Display text only; name() still returns the constant, e.g. "DR_UI".
    */
   public final String name;
   
   private ServerType(String name) {
      this.name = name;
   }
}
