/*
 * Labels handler variants with version strings that match the ApiVersion names, plus a DEFAULT
 * variant.
 */
package com.vmware.dr.restapi.infrastructure.versioning;

public enum HandlerVersion {
   DEFAULT(""),
   V1("v1"),
   V2("v2"),
   V3("v3");

   public final String version;

   HandlerVersion(String version) {
      this.version = version;
   }
}
