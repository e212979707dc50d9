/*
 * Extends the shared server registration with an SRM's VAMI endpoint and a Linux flag, and fixes
 * the server type to SRM at construction.
 */
package com.vmware.dr.plugin.model;

import java.net.URI;

/**
 * Holds info about SRM.
 */
public class SrmServer extends ServerRegistration {
   private URI _vamiUri;
   /**
    * Stays false until setIsLinux is called.
    */
   private boolean _isLinux;

   public SrmServer() {
      setServerType(ServerType.SRM);
   }

   /**
    * Get SRM endpoint for VAMI.
    * @return URI reference or null if there is no such
    */
   public URI getVamiUri() {
      return _vamiUri;
   }

   /**
    * Set the SRM endpoint used for VAMI.
    * @param uri
    */
   public void setVamiUri(URI uri) {
      _vamiUri = uri;
   }

   public boolean getIsLinux() {
      return _isLinux;
   }

   public void setIsLinux(boolean isLinux) {
      _isLinux = isLinux;
   }

}
