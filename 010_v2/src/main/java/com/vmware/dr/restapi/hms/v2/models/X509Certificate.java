/*
 * Carries the decoded fields of one X.509 certificate as a REST model, with a plain getter and
 * setter for each field. The schema text on each getter describes that property in the generated
 * API document. Strings and numbers are held as given. The issuer and subject unique IDs and the
 * key usage are boolean bit arrays, and the alternative names and extended key usage are string
 * arrays. equals, hashCode and toString all read the same twenty fields and treat arrays by
 * content, so a field added here must be added to all three.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;
import java.util.Objects;

/**
 * The class-level schema text describes the type as a whole, while each property is described from
 * its getter rather than its field.
 */
@Schema(description = "The certificate in X509 format.")
public class X509Certificate extends AbstractDrModel {
   /**
    * Kept as text rather than a number, so equality is an exact string match and two spellings of
    * the same serial value are unequal.
    */
   private String serialNumber;
   /**
    * Holds milliseconds, per the getter's schema; being a primitive, an unset value reads as 0
    * rather than null.
    */
   private long notAfter;
   private long notBefore;
   /**
    * Holds Base64 text, per the getter's schema, and is compared as an exact string.
    */
   private String signature;
   /**
    * Primitive int, so an instance whose version was never set reports 0, and equals compares it
    * with ==.
    */
   private int version;
   private String issuerDN;
   private String subjectDN;
   private String sigAlgName;
   private String sigAlgOID;
   private String publicKey;
   private String publicKeyFormat;
   private String publicKeyAlgorithm;
   private String thumbprint;
   private String certificate;
   /**
    * The three boolean arrays hold bits by position; for keyUsage, index 0 is digitalSignature
    * through index 8 decipherOnly, as the getter's schema lists.
    */
   private boolean[] issuerUniqueID;
   private boolean[] subjectUniqueID;
   private boolean[] keyUsage;
   /**
    * These string arrays may be null, as their schemas mark nullable; Arrays.equals treats null as
    * equal only to null and never to an empty array.
    */
   private String[] issuerAlternativeNames;
   private String[] subjectAlternativeNames;
   private String[] extendedKeyUsage;

   /**
    * The PEM text is one of the fields equals and hashCode include, so two objects with the same
    * parsed fields but different PEM text are unequal.
    */
   @Schema(description = "The certificate in PEM format.")
   public String getCertificate() {
      return this.certificate;
   }

   public void setCertificate(String certificate) {
      this.certificate = certificate;
   }

   @Schema(description = "The public key format of the certificate.", example = "X.509")
   public String getPublicKeyFormat() {
      return this.publicKeyFormat;
   }

   public void setPublicKeyFormat(String publicKeyFormat) {
      this.publicKeyFormat = publicKeyFormat;
   }

   @Schema(description = "The public key algorithm of the certificate.", example = "RSA")
   public String getPublicKeyAlgorithm() {
      return this.publicKeyAlgorithm;
   }

   public void setPublicKeyAlgorithm(String publicKeyAlgorithm) {
      this.publicKeyAlgorithm = publicKeyAlgorithm;
   }

   @Schema(description = "The public key of the certificate.")
   public String getPublicKey() {
      return this.publicKey;
   }

   public void setPublicKey(String publicKey) {
      this.publicKey = publicKey;
   }

   @Schema(description = "The issuer distinguished name of the certificate.", example = "C=US, OU=DR Division, O=\"VMware, Inc.\", CN=\"VMware, Inc.\"")
   public String getIssuerDN() {
      return this.issuerDN;
   }

   public void setIssuerDN(String issuerDN) {
      this.issuerDN = issuerDN;
   }

   @Schema(description = "The subject distinguished name of the certificate.", example = "C=US, OU=DR Division, O=\"VMware, Inc.\", CN=\"VMware, Inc.\"")
   public String getSubjectDN() {
      return this.subjectDN;
   }

   public void setSubjectDN(String subjectDN) {
      this.subjectDN = subjectDN;
   }

   @Schema(description = "The end date from the validity period of the certificate, as milliseconds.")
   public long getNotAfter() {
      return this.notAfter;
   }

   /**
    * No check keeps notBefore at or below notAfter; both setters accept any long, including
    * negative values.
    */
   public void setNotAfter(long notAfter) {
      this.notAfter = notAfter;
   }

   @Schema(description = "The start date from the validity period of the certificate, as milliseconds.")
   public long getNotBefore() {
      return this.notBefore;
   }

   public void setNotBefore(long notBefore) {
      this.notBefore = notBefore;
   }

   @Schema(description = "The signature value as Base64 encoded string (with ISO-8859-1 charset) from the certificate.")
   public String getSignature() {
      return this.signature;
   }

   public void setSignature(String signature) {
      this.signature = signature;
   }

   @Schema(description = "The name of the signature algorithm for the certificate.", example = "SHA256withRSA")
   public String getSigAlgName() {
      return this.sigAlgName;
   }

   public void setSigAlgName(String sigAlgName) {
      this.sigAlgName = sigAlgName;
   }

   @Schema(description = "The version number of the certificate.", example = "3")
   public int getVersion() {
      return this.version;
   }

   public void setVersion(int version) {
      this.version = version;
   }

   @Schema(description = "The thumbprint of the certificate.")
   public String getThumbprint() {
      return this.thumbprint;
   }

   public void setThumbprint(String thumbprint) {
      this.thumbprint = thumbprint;
   }

   @Schema(description = "The issuer alternative names.", nullable = true)
   public String[] getIssuerAlternativeNames() {
      return this.issuerAlternativeNames;
   }

   /**
    * Stores the caller's array itself and not a copy, so later writes to that array show through
    * the getter and change equals and hashCode.
    */
   public void setIssuerAlternativeNames(String[] issuerAlternativeNames) {
      this.issuerAlternativeNames = issuerAlternativeNames;
   }

   @Schema(description = "The subject alternative names.", nullable = true)
   public String[] getSubjectAlternativeNames() {
      return this.subjectAlternativeNames;
   }

   public void setSubjectAlternativeNames(String[] subjectAlternativeNames) {
      this.subjectAlternativeNames = subjectAlternativeNames;
   }

   /**
    * Returns the stored array itself, so a caller writing into it changes this object's equality
    * and hash.
    */
   @Schema(description = "Boolean array representing bits of the KeyUsage extension, (OID = 2.5.29.15).\nThe key usage extension defines the purpose (e.g., encipherment, signature, certificate signing) of the key contained in the certificate.\nThe ASN.1 definition for this is:\n<pre>\nKeyUsage ::= BIT STRING {\n     digitalSignature        (0),\n     nonRepudiation          (1),\n     keyEncipherment         (2),\n     dataEncipherment        (3),\n     keyAgreement            (4),\n     keyCertSign             (5),\n     cRLSign                 (6),\n     encipherOnly            (7),\n     decipherOnly            (8) }\n</pre>", nullable = true)
   public boolean[] getKeyUsage() {
      return this.keyUsage;
   }

   public void setKeyUsage(boolean[] keyUsage) {
      this.keyUsage = keyUsage;
   }

   @Schema(description = "The signature algorithm OID string from the certificate.\nAn OID is represented by a set of non-negative whole numbers separated by periods.", example = "1.2.840.10040.4.3")
   public String getSigAlgOID() {
      return this.sigAlgOID;
   }

   public void setSigAlgOID(String sigAlgOID) {
      this.sigAlgOID = sigAlgOID;
   }

   @Schema(description = "The ID of the certificate issuer.", nullable = true)
   public boolean[] getIssuerUniqueID() {
      return this.issuerUniqueID;
   }

   public void setIssuerUniqueID(boolean[] issuerUniqueID) {
      this.issuerUniqueID = issuerUniqueID;
   }

   @Schema(description = "The subject unique ID.", nullable = true)
   public boolean[] getSubjectUniqueID() {
      return this.subjectUniqueID;
   }

   public void setSubjectUniqueID(boolean[] subjectUniqueID) {
      this.subjectUniqueID = subjectUniqueID;
   }

   @Schema(description = "Indicates one or more purposes for which the certified public key may be used, in addition to or in place of the basic purposes indicated in the key usage extension field.", nullable = true)
   public String[] getExtendedKeyUsage() {
      return this.extendedKeyUsage;
   }

   public void setExtendedKeyUsage(String[] extendedKeyUsage) {
      this.extendedKeyUsage = extendedKeyUsage;
   }

   @Schema(description = "The serial number of the certificate, represented as string. The serial number is a number assigned by the certification authority to each certificate. It must be unique for each certificate issued by a given CA (i.e., the issuer name and serial number identify a unique certificate).")
   public String getSerialNumber() {
      return this.serialNumber;
   }

   public void setSerialNumber(String serialNumber) {
      this.serialNumber = serialNumber;
   }

   // CHECKSTYLE:OFF
   @Override
   public boolean equals(Object o) {
      // The same-reference case returns before any field is read.
      if (this == o) {
         return true;
      }
      // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
      // X509Certificate, even with identical fields.
      if ((o == null) || (getClass() != o.getClass())) {
         return false;
      }
      X509Certificate that = (X509Certificate) o;
      // Primitives are checked first with ==, then strings with Objects.equals, where null matches
      // null, then arrays with Arrays.equals, which compares length and each element. Two distinct
      // arrays both holding {true, false} therefore count as equal.
      return (this.notAfter == that.notAfter) &&
         (this.notBefore == that.notBefore) &&
         (this.version == that.version) &&
         Objects.equals(this.serialNumber, that.serialNumber) &&
         Objects.equals(this.signature, that.signature) &&
         Objects.equals(this.issuerDN, that.issuerDN) &&
         Objects.equals(this.subjectDN, that.subjectDN) &&
         Objects.equals(this.sigAlgName, that.sigAlgName) &&
         Objects.equals(this.sigAlgOID, that.sigAlgOID) &&
         Objects.equals(this.publicKey, that.publicKey) &&
         Objects.equals(this.publicKeyFormat, that.publicKeyFormat) &&
         Objects.equals(this.publicKeyAlgorithm, that.publicKeyAlgorithm) &&
         Objects.equals(this.thumbprint, that.thumbprint) &&
         Objects.equals(this.certificate, that.certificate) &&
         Arrays.equals(this.issuerUniqueID, that.issuerUniqueID) &&
         Arrays.equals(this.subjectUniqueID, that.subjectUniqueID) &&
         Arrays.equals(this.keyUsage, that.keyUsage) &&
         Arrays.equals(this.issuerAlternativeNames, that.issuerAlternativeNames) &&
         Arrays.equals(this.subjectAlternativeNames, that.subjectAlternativeNames) &&
         Arrays.equals(this.extendedKeyUsage, that.extendedKeyUsage);
   }

   @Override
   public int hashCode() {
      // Objects.hash covers the fourteen non-array fields and boxes the longs and the int. The
      // arrays are left out here because Objects.hash would use their identity hashes, not their
      // contents.
      int result = Objects.hash(this.serialNumber, this.notAfter, this.notBefore, this.signature, this.version, this.issuerDN, this.subjectDN, this.sigAlgName, this.sigAlgOID, this.publicKey, this.publicKeyFormat, this.publicKeyAlgorithm, this.thumbprint, this.certificate);
      // Each array is folded in with the 31 multiplier. Arrays.hashCode(null) is 0, so a null
      // array still shifts the result, for example a result of 7 becomes 217.
      result = 31 * result + Arrays.hashCode(this.issuerUniqueID);
      result = 31 * result + Arrays.hashCode(this.subjectUniqueID);
      result = 31 * result + Arrays.hashCode(this.keyUsage);
      result = 31 * result + Arrays.hashCode(this.issuerAlternativeNames);
      result = 31 * result + Arrays.hashCode(this.subjectAlternativeNames);
      result = 31 * result + Arrays.hashCode(this.extendedKeyUsage);
      // Equal instances give equal hashes because both methods read the same fields; changing a
      // field while the object sits in a hash-based collection can make it unfindable there.
      return result;
   }

   @Override
   public String toString() {
      // Builds one entry per member, each starting with a newline and passed through
      // StringUtils.indent with false, with commas between entries and the closing brace on its
      // own line.
      return "X509Certificate {" +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("serialNumber = ", this.serialNumber), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("notAfter = ", this.notAfter), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("notBefore = ", this.notBefore), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("signature = ", this.signature), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", this.version), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("issuerDN = ", this.issuerDN), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("subjectDN = ", this.subjectDN), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("sigAlgName = ", this.sigAlgName), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("sigAlgOID = ", this.sigAlgOID), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("publicKey = ", this.publicKey), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("publicKeyFormat = ", this.publicKeyFormat), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("publicKeyAlgorithm = ", this.publicKeyAlgorithm), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("thumbprint = ", this.thumbprint), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", this.certificate), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("issuerUniqueID = ", this.issuerUniqueID), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("subjectUniqueID = ", this.subjectUniqueID), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("keyUsage = ", this.keyUsage), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("issuerAlternativeNames = ", this.issuerAlternativeNames), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("subjectAlternativeNames = ", this.subjectAlternativeNames), false) +
         "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("extendedKeyUsage = ", this.extendedKeyUsage), false) +
         "\n" +
         "}";
   }
   // CHECKSTYLE:ON
}
