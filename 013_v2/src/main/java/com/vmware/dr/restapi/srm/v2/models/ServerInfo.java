/*
 * Model describing a server: identity, address, name, health status, certificates, certificate
 * warnings and version. The fields are public and can also be reached through getters, setters and
 * fluent methods that call the setters and return this for chaining. Every field starts as null
 * and stays null until set, and both list getters are marked nullable in the schema. equals,
 * hashCode and toString cover the same seven fields, so a new field must be added to all three.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Information about a given server.
 */
@DrModel
@Schema(description = "Information about a given server.", subTypes = {ServerInfoDrResponseEntity.class})
public class ServerInfo extends AbstractDrModel {
   // These fields are public, so callers can assign them directly without going through the
   // setters.
   public UUID id = null;
   public String url = null;
   public String name = null;

   /**
    * Whether the server is healthy or not.
    */
   public enum ServerStatusEnum {OK,WARNING,ERROR}

   // Null means no status has been set; otherwise it holds one of the three enum values.
   public ServerStatusEnum serverStatus = null;
   // No import is present, so X509Certificate resolves to the type of that name in this package,
   // not the JDK certificate class.
   public List<X509Certificate> certificates = null;
   public List<CertificateWarning> certificateWarnings = null;
   public String version = null;

   public ServerInfo id(UUID id) {
      setId(id);
      return this;
   }
   public UUID getId() {
      return id;
   }
   public void setId(UUID id) {
      this.id = id;
   }

   public ServerInfo url(String url) {
      setUrl(url);
      return this;
   }
   public String getUrl() {
      return url;
   }
   public void setUrl(String url) {
      this.url = url;
   }

   public ServerInfo name(String name) {
      setName(name);
      return this;
   }
   public String getName() {
      return name;
   }
   public void setName(String name) {
      this.name = name;
   }

   /**
    * Whether the server is healthy or not.
    */
   public ServerInfo serverStatus(ServerStatusEnum serverStatus) {
      setServerStatus(serverStatus);
      return this;
   }
   public ServerStatusEnum getServerStatus() {
      return serverStatus;
   }

   public void setServerStatus(ServerStatusEnum serverStatus) {
      this.serverStatus = serverStatus;
   }

   // Despite the singular name, it stores the whole given list through setCertificates; no
   // per-item add exists for certificates.
   public ServerInfo certificate(List<X509Certificate> certificate) {
      setCertificates(certificate);
      return this;
   }

   @Schema(nullable = true)
   public List<X509Certificate> getCertificates() {
      return certificates;
   }
   public void setCertificates(List<X509Certificate> certificates) {
      this.certificates = certificates;
   }

   /**
    * Warnings about the server's certificates.
    */
   public ServerInfo certificateWarnings(List<CertificateWarning> certificateWarnings) {
      setCertificateWarnings(certificateWarnings);
      return this;
   }

   // Creates the list on the first add, so the field stays null until a warning is added or a list
   // is set. Example: starting from null, two calls leave a list of two items. A list supplied
   // through the setter is appended to in place, so it must be mutable, or add throws
   // UnsupportedOperationException.
   public ServerInfo addCertificateWarningsItem(CertificateWarning certificateWarningsItem) {
      if (this.certificateWarnings == null) {
         this.certificateWarnings = new ArrayList<>();
      }
      this.certificateWarnings.add(certificateWarningsItem);
      return this;
   }

   @Schema(nullable = true)
   public List<CertificateWarning> getCertificateWarnings() {
      return certificateWarnings;
   }
   public void setCertificateWarnings(List<CertificateWarning> certificateWarnings) {
      this.certificateWarnings = certificateWarnings;
   }

   /**
    * Version of the server.
    */
   public ServerInfo version(String version) {
      setVersion(version);
      return this;
   }

   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   /**
    * Return true if this object is equal to the indicated object.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Lists are compared with Objects.equals, so a null list differs from an empty one and
      // element order matters.
      ServerInfo serverInfo = (ServerInfo) o;
      return Objects.equals(this.id, serverInfo.id)
             && Objects.equals(this.url, serverInfo.url)
             && Objects.equals(this.name, serverInfo.name)
             && Objects.equals(this.serverStatus, serverInfo.serverStatus)
             && Objects.equals(this.certificates, serverInfo.certificates)
             && Objects.equals(this.certificateWarnings, serverInfo.certificateWarnings)
             && Objects.equals(this.version, serverInfo.version);
   }

   @Override
   public int hashCode() {
      // Hashes the same seven fields as equals, with the lists hashed by their content.
      return Objects.hash(id, url, name, serverStatus, certificates, certificateWarnings, version);
   }

   @Override
   public String toString()  {

      StringBuilder sb = new StringBuilder();
      sb.append("ServerInfo {");
      // Each of the seven members gets its own indented line, with commas between members and none
      // after the last.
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
