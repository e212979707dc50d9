/*
 * Adds URL helpers to a versioned endpoint: the UI URL as text, and a health URL built by
 * appending a health path to it.
 */
package com.vmware.dr.plugin.model;

import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.net.URI;

/**
 * The DrUi versioned endpoint.
 */
public class UiVersionedEndpoint extends VersionedEndpoint {
   /**
    * Ctor.
    *
    * @param endpoint
    * @param version
    */
   public UiVersionedEndpoint(ServiceRegistration.Endpoint endpoint, String version) {
      super(endpoint, version);
   }

   /**
    * Gets the DrUi endpoint URI.
    */
   private URI getDrUri() {
      return getEndpoint().getUrl();
   }

   /**
    * Gets the UI url in string representation.
    *
    * @return the ui url as string.
    */
   public String getUiUrl() {
      URI uiUri = getDrUri();
      return uiUri == null ? null : uiUri.toString();
   }

   /**
    * Gets the UI health url in string representation.
    *
    * @return the ui health url as string.
    */
   public String getUiHealthUrl() {
      String uiUrl = getUiUrl();
      if (uiUrl == null) {
         return null;
      }
      // Avoids a doubled slash: a UI URL ending in /ui gets /health appended and one ending in
      // /ui/ gets health appended, so both give .../ui/health.
      String healthPath = "/health";
      if (uiUrl.endsWith("/")) {
         healthPath = "health";
      }
      return uiUrl + healthPath;
   }
}
