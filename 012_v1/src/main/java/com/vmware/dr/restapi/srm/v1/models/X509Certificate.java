/*
 * Carries the details of one X.509 certificate as plain values for the REST model layer: strings
 * for names and keys, the serial number, signature bytes and validity dates as the certificate
 * gives them, boolean arrays for bit
 * fields and string arrays for name and usage lists. Nothing here parses or checks a certificate;
 * the caller fills every field through the setters, which store each argument exactly as given.
 * The OpenAPI schema is declared on the getters, so that is where the generated spec reads field
 * names, examples and nullability. equals, hashCode and toString all walk the same twenty fields
 * and compare arrays by content, so any field added to the class must be added to all three.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

/**
 * There is no constructor besides the default one, so a new instance holds null in every object
 * field and array, 0 in the numeric fields and false in nothing, until the setters populate it.
 */
@Schema(description = "The certificate in X509 format.")
public class X509Certificate extends AbstractDrModel {
   /**
    * A string can hold a serial of any length, including values too large for a long.
    */
   private BigInteger serialNumber;
   /**
    * The validity bounds are primitives, so an instance whose setters were never called reports 0,
    * and equals cannot tell an unset bound from one set to 0.
    */
   private Date notAfter;
   private Date notBefore;
   private byte[] signature;
   /**
    * Also defaults to 0 when never set; the schema example shows 3.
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
    * One entry per bit; a null array and an empty array are different values to equals and
    * hashCode, and the schema marks these as nullable.
    */
   private boolean[] issuerUniqueID;
   private boolean[] subjectUniqueID;
   private boolean[] keyUsage;
   private String[] issuerAlternativeNames;
   private String[] subjectAlternativeNames;
   private String[] extendedKeyUsage;

   @Schema(description = "The certificate in PEM format.")
   public String getCertificate() {
      return this.certificate;
   }

   /**
    * Stored without any check that the text really is PEM or matches the other fields.
    */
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

   @Schema(description = "The sSubject distinguished name of the certificate.", example = "C=US, OU=DR Division, O=\"VMware, Inc.\", CN=\"VMware, Inc.\"")
   public String getSubjectDN() {
      return this.subjectDN;
   }

   public void setSubjectDN(String subjectDN) {
      this.subjectDN = subjectDN;
   }

   @Schema(description = "End date from the validity period of the certificate.")
   public Date getNotAfter() {
      return this.notAfter;
   }

   public void setNotAfter(Date notAfter) {
      this.notAfter = notAfter;
   }

   @Schema(description = "Start date from the validity period of the certificate.")
   public Date getNotBefore() {
      return this.notBefore;
   }

   public void setNotBefore(Date notBefore) {
      this.notBefore = notBefore;
   }

   @Schema(description = "Signature value from the certificate.")
   public byte[] getSignature() {
      return this.signature;
   }

   public void setSignature(byte[] signature) {
      this.signature = signature;
   }

   @Schema(description = " Gets the signature algorithm name for the certificate signature algorithm.", example = "SHA256withRSA")
   public String getSigAlgName() {
      return this.sigAlgName;
   }

   public void setSigAlgName(String sigAlgName) {
      this.sigAlgName = sigAlgName;
   }

   @Schema(description = "Version number from the certificate.", example = "3")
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
    * The array reference is kept, not copied, and the getter hands back the same reference, so
    * writing into the caller's array later changes this object and its hashCode.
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

   @Schema(description = "Boolean array representing bits of the KeyUsage extension, (OID = 2.5.29.15).\nThe key usage extension defines the purpose (e.g., encipherment, signature, certificate signing) of the key contained in the certificate.\nThe ASN.1 definition for this is:\n<pre>\nKeyUsage ::= BIT STRING {\n     digitalSignature        (0),\n     nonRepudiation          (1),\n     keyEncipherment         (2),\n     dataEncipherment        (3),\n     keyAgreement            (4),\n     keyCertSign             (5),\n     cRLSign                 (6),\n     encipherOnly            (7),\n     decipherOnly            (8) }\n</pre>", nullable = true)
   public boolean[] getKeyUsage() {
      return this.keyUsage;
   }

   /**
    * Index i stands for bit i of the extension as listed in the schema description, so keyUsage[5]
    * being true means keyCertSign; the array is stored as given, with no length check.
    */
   public void setKeyUsage(boolean[] keyUsage) {
      this.keyUsage = keyUsage;
   }

   @Schema(description = "Signature algorithm OID string from the certificate.\nAn OID is represented by a set of nonnegative whole numbers separated by periods.", example = "1.2.840.10040.4.3")
   public String getSigAlgOID() {
      return this.sigAlgOID;
   }

   public void setSigAlgOID(String sigAlgOID) {
      this.sigAlgOID = sigAlgOID;
   }

   @Schema(description = "Issuer unique ID.", nullable = true)
   public boolean[] getIssuerUniqueID() {
      return this.issuerUniqueID;
   }

   public void setIssuerUniqueID(boolean[] issuerUniqueID) {
      this.issuerUniqueID = issuerUniqueID;
   }

   @Schema(description = "Subject unique ID.", nullable = true)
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
   public BigInteger getSerialNumber() {
      return this.serialNumber;
   }

   public void setSerialNumber(BigInteger serialNumber) {
      this.serialNumber = serialNumber;
   }

   @Override
   public boolean equals(Object o) {
      // Shortcut for identity; it also keeps equals reflexive without walking every field.
      if (this == o) return true;
      // Uses getClass rather than instanceof, so an instance of any subclass never equals a plain
      // X509Certificate, which keeps equals symmetric.
      if (o == null || getClass() != o.getClass()) return false;
      X509Certificate that = (X509Certificate) o;
      // The primitives are compared first with ==, then Objects.equals treats two nulls as equal,
      // and Arrays.equals compares element by element, so two null arrays match but a null array
      // never matches an empty one.
      return Objects.equals(notAfter, that.notAfter) &&
            Objects.equals(notBefore, that.notBefore) &&
            version == that.version &&
            Objects.equals(serialNumber, that.serialNumber) &&
            Arrays.equals(signature, that.signature) &&
            Objects.equals(issuerDN, that.issuerDN) &&
            Objects.equals(subjectDN, that.subjectDN) &&
            Objects.equals(sigAlgName, that.sigAlgName) &&
            Objects.equals(sigAlgOID, that.sigAlgOID) &&
            Objects.equals(publicKey, that.publicKey) &&
            Objects.equals(publicKeyFormat, that.publicKeyFormat) &&
            Objects.equals(publicKeyAlgorithm, that.publicKeyAlgorithm) &&
            Objects.equals(thumbprint, that.thumbprint) &&
            Objects.equals(certificate, that.certificate) &&
            Arrays.equals(issuerUniqueID, that.issuerUniqueID) &&
            Arrays.equals(subjectUniqueID, that.subjectUniqueID) &&
            Arrays.equals(keyUsage, that.keyUsage) &&
            Arrays.equals(issuerAlternativeNames, that.issuerAlternativeNames) &&
            Arrays.equals(subjectAlternativeNames, that.subjectAlternativeNames) &&
            Arrays.equals(extendedKeyUsage, that.extendedKeyUsage);
   }

   @Override
   public int hashCode() {
      // Only the scalar and string fields go into Objects.hash; an array passed here would be
      // hashed by identity, and two content-equal instances could then get different hash codes.
      int result = Objects.hash(serialNumber, notAfter, notBefore, version, issuerDN,
            subjectDN, sigAlgName, sigAlgOID, publicKey, publicKeyFormat, publicKeyAlgorithm,
            thumbprint, certificate);
      // Each array hash is folded in as result * 31 + hash, with Arrays.hashCode(null) giving 0;
      // if all seven arrays are null the value is h * 31^7 with int overflow wrapping, and keyUsage
      // = {true} contributes 31 * 1 + 1231 = 1262 at its step.
      result = 31 * result + Arrays.hashCode(issuerUniqueID);
      result = 31 * result + Arrays.hashCode(subjectUniqueID);
      result = 31 * result + Arrays.hashCode(keyUsage);
      result = 31 * result + Arrays.hashCode(issuerAlternativeNames);
      result = 31 * result + Arrays.hashCode(subjectAlternativeNames);
      result = 31 * result + Arrays.hashCode(extendedKeyUsage);
      result = 31 * result + Arrays.hashCode(signature);
      return result;
   }

   @Override
   public String toString() {
      // Lists the fields in the same order as equals, each after a newline and passed through the
      // StringUtils helpers, with commas between entries and the closing brace on a line of its
      // own.
      return "X509Certificate {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("serialNumber = ", serialNumber), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("notAfter = ", notAfter), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("notBefore = ", notBefore), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("signature = ", signature), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("issuerDN = ", issuerDN), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("subjectDN = ", subjectDN), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("sigAlgName = ", sigAlgName), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("sigAlgOID = ", sigAlgOID), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("publicKey = ", publicKey), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("publicKeyFormat = ", publicKeyFormat), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("publicKeyAlgorithm = ", publicKeyAlgorithm), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("thumbprint = ", thumbprint), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", certificate), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("issuerUniqueID = ", issuerUniqueID), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("subjectUniqueID = ", subjectUniqueID), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("keyUsage = ", keyUsage), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("issuerAlternativeNames = ", issuerAlternativeNames), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("subjectAlternativeNames = ", subjectAlternativeNames), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("extendedKeyUsage = ", extendedKeyUsage), false)
            + "\n}";
   }
}
