/*
 * Holds the fields common to every registered DR server: type, owning VC GUID, own GUID,
 * extension, version, UI endpoint and URI. Subclasses fix the type in their constructors. The UI
 * endpoint drives the ordering in Comparators and the health probing in DrUiUtil.
 */
package com.vmware.dr.plugin.model;

import com.vmware.dr.plugin.utils.Version;

import java.net.URI;

public class ServerRegistration {
   private ServerType _serverType;
   private String _vcGuid;
   private String _serverGuid;
   private String _extension;
   private Version _version;
   private UiVersionedEndpoint _uiEndpoint;
   private URI _uri;

   public ServerType getServerType() {
      return _serverType;
   }

   /**
    * Protected so that only subclasses set the type; HmsServer and SrmServer call it from their
    * constructors, and a plain ServerRegistration keeps a null type.
    */
   protected void setServerType(ServerType serverType) {
      _serverType = serverType;
   }

   public String getVcGuid() {
      return _vcGuid;
   }

   public void setVcGuid(String vcGuid) {
      _vcGuid = vcGuid;
   }

   public String getServerGuid() {
      return _serverGuid;
   }

   public void setServerGuid(String serverGuid) {
      _serverGuid = serverGuid;
   }

   public void setUiEndpoint(UiVersionedEndpoint uiEndpoint) {
      _uiEndpoint = uiEndpoint;
   }

   public UiVersionedEndpoint getUiEndpoint() {
      return _uiEndpoint;
   }

   public void setVersion(Version version) {
      this._version = version;
   }

   public Version getVersion() {
      return _version;
   }

   public String getExtension() {
      return _extension;
   }

   public void setExtension(String extension) {
      this._extension = extension;
   }

   public URI getUri() {
      return _uri;
   }

   public void setUri(URI uri) {
      _uri = uri;
   }
}
