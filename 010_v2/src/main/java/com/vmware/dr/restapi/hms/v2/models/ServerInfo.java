/*
 * Describes one server as a mutable model bean: its identity, URL, name, status, certificates,
 * certificate warnings and version. Values enter through fluent setters that return this for
 * chaining or through void setters, and lists are stored by reference, not copied. equals,
 * hashCode and toString all cover the same seven fields, so a new field must be added to each.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * The information about a given server.
 */
@Schema(description = "Information about a given server.")
public class ServerInfo extends AbstractDrModel {

   private UUID id;

   private String url;

   private String name;

   /**
    * The status of the server.
    */
   @Schema(description = "The status of the server.")
   public enum ServerStatusEnum {
      OK,
      WARNING,
      ERROR
   }

   private ServerStatusEnum serverStatus;

   /**
    * Holds whatever list the caller passed in. Unlike the warnings list below, there is no add
    * helper for certificates.
    */
   private List<X509Certificate> certificates;

   private List<CertificateWarning> certificateWarnings;

   private String version;

   public ServerInfo id(UUID uuid) {
      this.id = uuid;
      return this;
   }

   /**
    * The ID of the server.
    * @return id
    */
   @Schema(description = "The ID of the server.")
   public UUID getId() {
      return id;
   }

   public void setId(UUID id) {
      this.id = id;
   }

   public ServerInfo url(String url) {
      this.url = url;
      return this;
   }

   /**
    * The URL of the server.
    * @return url
    */
   @Schema(description = "The URL of the server.")
   public String getUrl() {
      return url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public ServerInfo name(String name) {
      this.name = name;
      return this;
   }

   /**
    * The name of the server.
    * @return name
    */
   @Schema(description = "The name of the server.")
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public ServerInfo serverStatus(ServerStatusEnum serverStatus) {
      this.serverStatus = serverStatus;
      return this;
   }

   /**
    * The status of the server.
    * @return serverStatus
    */
   @Schema(description = "The status of the server.")
   public ServerStatusEnum getServerStatus() {
      return serverStatus;
   }

   public void setServerStatus(ServerStatusEnum serverStatus) {
      this.serverStatus = serverStatus;
   }

   /**
    * Sets the whole certificate list despite the singular name. The caller's list itself is
    * stored, so later changes to it show through this object.
    */
   public ServerInfo certificate(List<X509Certificate> certificates) {
      this.certificates = certificates;
      return this;
   }

   /**
    * The certificates of the server.
    * @return certificates
    */
   @Schema(description = "The certificates of the server.")
   public List<X509Certificate> getCertificates() {
      return certificates;
   }

   public void setCertificates(List<X509Certificate> certificates) {
      this.certificates = certificates;
   }

   public ServerInfo certificateWarnings(List<CertificateWarning> certificatewarnings) {
      this.certificateWarnings = certificatewarnings;
      return this;
   }

   /**
    * Creates an ArrayList on first use when the field is null, then appends. If a list was set
    * earlier, the item goes into that caller-owned list. For example, two calls on a fresh object
    * leave a two-item list.
    */
   public ServerInfo addCertificateWarningsItem(CertificateWarning certificateWarningsItem) {
      if (certificateWarnings == null) {
         certificateWarnings = new ArrayList<>();
      }
      certificateWarnings.add(certificateWarningsItem);
      return this;
   }

   /**
    * The certificate warnings related to the server.
    * @return certificateWarnings
    */
   @Schema(description = "The certificate warnings related to the server.")
   public List<CertificateWarning> getCertificateWarnings() {
      return certificateWarnings;
   }

   public void setCertificateWarnings(List<CertificateWarning> certificatewarnings) {
      this.certificateWarnings = certificatewarnings;
   }

   /**
    * Unlike the other fluent setters, this one routes through setVersion, so an override of
    * setVersion also affects chained calls.
    */
   public ServerInfo version(String version) {
      setVersion(version);
      return this;
   }

   /**
    * The version of the server.
    * @return version
    */
   @Schema(description = "The version of the server.")
   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }

      // Uses getClass rather than instanceof, so a subclass instance never equals a ServerInfo.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      ServerInfo obj = (ServerInfo)o;
      // Lists are compared element by element in order, and a null list does not equal an empty
      // one: Objects.equals(null, new ArrayList<>()) is false.
      return (Objects.equals(id, obj.id)
         && Objects.equals(url, obj.url)
         && Objects.equals(name, obj.name)
         && Objects.equals(serverStatus, obj.serverStatus)
         && Objects.equals(certificates, obj.certificates)
         && Objects.equals(certificateWarnings, obj.certificateWarnings)
         && Objects.equals(version, obj.version));
   }

   @Override
   public int hashCode() {
      // Consistent with equals over the same seven fields. A null list contributes 0 and an empty
      // list 1, matching the null-versus-empty distinction above.
      return Objects.hash(id, url, name, serverStatus, certificates, certificateWarnings, version);
   }

   @Override
   public String toString() {
      // Emits one labelled line per field, with commas between them and none after version, the
      // last one.
      StringBuilder sb = new StringBuilder();
      sb.append("ServerInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("url = ", url), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverStatus = ", serverStatus), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificates = ", certificates), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificateWarnings = ", certificateWarnings), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false));
      sb.append("\n}");
      return sb.toString();
   }

}
