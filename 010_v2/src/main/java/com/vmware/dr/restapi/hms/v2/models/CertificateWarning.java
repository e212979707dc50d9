/*
 * Models a certificate warning about one server, pairing the server's UUID and URL with its
 * certificate details. Fields are set either through chaining methods that return this or through
 * plain bean setters, and the getters carry the schema descriptions. Equality, hashing and the
 * indented toString all use the same three fields.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * This class defines the structure of the certificate warning data model.
 */
@Schema(description = "Information about certificate warning.")
public class CertificateWarning extends AbstractDrModel {
   /**
    * May stay null; equals and hashCode use the Objects helpers, so two unset fields compare
    * equal.
    */
   private UUID serverGuid;

   private String serverUrl;

   /**
    * No import is present, so this resolves to the X509Certificate type in this package, not
    * java.security.cert.
    */
   private X509Certificate certificate;

   /**
    * Set certificate warning server identifier.
    *
    * @param serverGuid
    *       the server identifier
    * @return the certificate warning
    */
   public CertificateWarning serverGuid(UUID serverGuid) {
      // Returns this, so calls such as new CertificateWarning().serverGuid(id).serverUrl(url) can
      // be chained.
      this.serverGuid = serverGuid;
      return this;
   }

   @Schema(description = "The server identifier to which this warning is about.")
   public UUID getServerGuid() {
      return serverGuid;
   }

   public void setServerGuid(UUID serverGuid) {
      this.serverGuid = serverGuid;
   }

   /**
    * Set certificate warning server url.
    *
    * @param serverUrl
    *       the server url
    * @return the certificate warning
    */
   public CertificateWarning serverUrl(String serverUrl) {
      this.serverUrl = serverUrl;
      return this;
   }

   @Schema(description = "The server URL to which this warning is about.")
   public String getServerUrl() {
      return serverUrl;
   }

   public void setServerUrl(String serverUrl) {
      this.serverUrl = serverUrl;
   }

   /**
    * Set certificate warning certificate.
    *
    * @param certificate
    *       the certificate
    * @return the certificate warning
    */
   public CertificateWarning certificate(X509Certificate certificate) {
      this.certificate = certificate;
      return this;
   }

   @Schema(description = "The certificate information.")
   public X509Certificate getCertificate() {
      return certificate;
   }

   public void setCertificate(X509Certificate certificate) {
      this.certificate = certificate;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Compares getClass rather than using instanceof, so a subclass instance never equals a
      // CertificateWarning even when its fields match.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      CertificateWarning certificateWarning = (CertificateWarning) o;
      return Objects.equals(serverGuid, certificateWarning.serverGuid)
            && Objects.equals(serverUrl, certificateWarning.serverUrl)
            && Objects.equals(certificate, certificateWarning.certificate);
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields that equals compares, so equal objects get equal hashes.
      return Objects.hash(serverGuid, serverUrl, certificate);
   }

   @Override
   public String toString() {
      // Each member starts on a new line and passed through StringUtils.indent. Members are joined
      // by commas, and the closing brace sits on its own line.
      return "CertificateWarning" + " {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverGuid = ", serverGuid), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverUrl = ", serverUrl), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", certificate), false)
            + "\n}";
   }
}
