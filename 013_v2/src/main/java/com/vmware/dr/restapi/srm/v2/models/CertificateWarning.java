/*
 * Reports a certificate warning for one server, identified by a GUID and a URL, together with the
 * certificate involved. Each of the three fields has a setter, a fluent variant returning this and
 * a getter. The fields are also public, so callers can read or write them directly without the
 * accessors. equals, hashCode and toString cover all three fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Warning about the certificate.
 *
 */

@Schema(description = "Information about the certificate warning.")
public class CertificateWarning extends AbstractDrModel {

   /**
    * Public and null by default; assigning directly gives the same result as the setters, since
    * they only store the value.
    */
   public UUID serverGuid = null;
   public String serverUrl = null;
   public X509Certificate certificate = null;

   public CertificateWarning serverGuid(UUID serverGuid) {
      setServerGuid(serverGuid);
      return this;
   }

   @Schema(description = "The server identifier to which this warning is about.")
   public UUID getServerGuid() {
      return serverGuid;
   }

   public void setServerGuid(UUID serverGuid) {
      this.serverGuid = serverGuid;
   }

   public CertificateWarning serverUrl(String serverUrl) {
      setServerUrl(serverUrl);
      return this;
   }

   @Schema(description = "The server url to which this warning is about.")
   public String getServerUrl() {
      return serverUrl;
   }

   public void setServerUrl(String serverUrl) {
      this.serverUrl = serverUrl;
   }

   /**
    * The fluent form lets a warning be built in one expression, for example new
    * CertificateWarning().serverGuid(id).serverUrl(url).certificate(cert).
    */
   public CertificateWarning certificate(X509Certificate certificate) {
      setCertificate(certificate);
      return this;
   }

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
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Certificates are compared with X509Certificate.equals, so that type's idea of equality
      // decides whether two warnings for the same server match.
      CertificateWarning certificateWarning = (CertificateWarning) o;
      return Objects.equals(serverGuid, certificateWarning.serverGuid)
            && Objects.equals(serverUrl, certificateWarning.serverUrl)
            && Objects.equals(certificate, certificateWarning.certificate);
   }

   @Override
   public int hashCode() {
      // Objects.hash accepts null fields, so a warning with nothing set can still be hashed.
      return Objects.hash(serverGuid, serverUrl, certificate);
   }

   @Override
   public String toString() {

      StringBuilder sb = new StringBuilder();
      sb.append("CertificateWarning {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverGuid = ", serverGuid), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverUrl = ", serverUrl), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", certificate), false));
      sb.append("\n}");
      return sb.toString();
   }
}
