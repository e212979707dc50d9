/*
 * Holds a Base64 PKCS12 certificate and its optional password as a payload that implements DrData
 * rather than extending AbstractDrModel, so it carries no metadata. The fluent methods go through
 * the setters and return this for chaining, and equals and hashCode use both fields.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;

/**
 * Contains PKCS12 certificate data used for installation.
 *
 */
@Schema(description = "Data to be used to install PKCS12 certificate.",
      nullable = true)
public class Pkcs12CertificateData implements DrData {

   private String certificate = null;

   /**
    * May stay null; the schema marks it nullable and it has no validation constraint.
    */
   private String password = null;

   public Pkcs12CertificateData certificate(String certificate) {
      setCertificate(certificate);
      return this;
   }

   /**
    * The certificate as string. Base64 encoded.
    *
    * @return certificate
    */
   @Schema(description = "The certificate as string. Base64 encoded.",
         required = true)
   @NotEmpty
   public String getCertificate() {
      return certificate;
   }

   public void setCertificate(String certificate) {
      this.certificate = certificate;
   }

   public Pkcs12CertificateData password(String password) {
      setPassword(password);
      return this;
   }

   /**
    * The password for the certificate.
    *
    * @return password
    */
   @Schema(description = "The password for the certificate.", nullable = true)
   public String getPassword() {
      return password;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   /**
    * Uses getClass rather than instanceof, so a subclass instance never equals a plain
    * Pkcs12CertificateData even with identical fields; null fields compare equal through
    * Objects.equals.
    */
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      Pkcs12CertificateData pkcs12CertificateData = (Pkcs12CertificateData) o;
      return Objects.equals(this.certificate, pkcs12CertificateData.certificate)
            && Objects.equals(this.password, pkcs12CertificateData.password);
   }

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares, so equal objects always share a hash.
      return Objects.hash(certificate, password);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Pkcs12CertificateData {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", certificate), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ", password), false));
      sb.append("\n}");
      return sb.toString();
   }
}
