/*
 * Lists the REST API versions, each with a number and a name, and checks whether a version is
 * inside the deployment's configured range.
 */
package com.vmware.dr.restapi.infrastructure.versioning;

public enum ApiVersion {
   V1(1, "v1"),

   V2(2, "v2"),

   V3(3, "v3");

   private final int _version;
   private final String _versionName;

   private ApiVersion(int version, String versionName) {
      this._version = version;
      this._versionName = versionName;
   }

   public String getVersionName() {
      return this._versionName;
   }

   public boolean allowedInCurrentDeployment(){
      int minVersion = com.vmware.dr.restapi.topology.impl.init.Config.get().getMinApiVersion();
      int maxVersion = com.vmware.dr.restapi.topology.impl.init.Config.get().getMaxApiVersion();

      // Both bounds are inclusive and are read from Config on every call. For example, with min 1
      // and max 2, V1 and V2 are allowed and V3 is rejected.
      if (_version < minVersion) return false;
      if (_version > maxVersion) return false;

      return true;
   }
}
