/*
 * Holds the readable fields of an X.509 certificate as a mutable bean for the REST API. Each field
 * has a plain getter and setter, and the @Schema annotations on the getters feed the generated
 * OpenAPI description. No setter validates or converts its input, so the values are whatever the
 * code filling the model passes in. equals and hashCode both cover all twenty fields and compare
 * arrays by content. toString renders every field on its own indented line through StringUtils.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;
import java.util.Objects;

/**
 * Represents the X509 certificate.
 */
@Schema(description = "Certificate in X509 format.")
public class X509Certificate extends AbstractDrModel {
   /**
    * Kept as text rather than a number, so equality is plain string equality: two serial numbers
    * written differently, for example with leading zeros or another letter case, do not match.
    */
   private String serialNumber;
   /**
    * Both validity bounds are milliseconds according to the getter schemas, and a model that was
    * never filled leaves them at 0.
    */
   private long notAfter;
   private long notBefore;
   private String signature;
   /**
    * Defaults to 0 until set; the schema example gives 3.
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
   /**
    * The whole certificate in PEM form per its schema, which toString prints in full along with
    * publicKey and signature.
    */
   private String certificate;
   /**
    * The six array fields below are stored by reference: setters keep the caller's array and
    * getters hand back that same array, so later changes to its elements change what equals,
    * hashCode and toString see.
    */
   private boolean[] issuerUniqueID;
   private boolean[] subjectUniqueID;
   /**
    * Indexed by bit position of the KeyUsage extension as listed in the getter schema, so index 5
    * is keyCertSign; an array shorter than nine entries holds no value for the higher bits.
    */
   private boolean[] keyUsage;
   private String[] issuerAlternativeNames;
   private String[] subjectAlternativeNames;
   private String[] extendedKeyUsage;

   /**
    * Leaves every string and array null and the numeric fields 0; callers fill the model through
    * the setters.
    */
   public X509Certificate() {
   }

   @Schema(description = "Certificate in PEM format.")
   public String getCertificate() {
      return certificate;
   }

   public void setCertificate(final String certificate) {
      this.certificate = certificate;
   }

   @Schema(description = "Public key format of the certificate.", example = "X.509")
   public String getPublicKeyFormat() {
      return publicKeyFormat;
   }

   public void setPublicKeyFormat(final String publicKeyFormat) {
      this.publicKeyFormat = publicKeyFormat;
   }

   @Schema(description = "Public key algorithm of the certificate.", example = "RSA")
   public String getPublicKeyAlgorithm() {
      return publicKeyAlgorithm;

   }

   public void setPublicKeyAlgorithm(final String publicKeyAlgorithm) {
      this.publicKeyAlgorithm = publicKeyAlgorithm;
   }

   @Schema(description = "Public key of the certificate.")
   public String getPublicKey() {
      return publicKey;
   }

   public void setPublicKey(final String publicKey) {
      this.publicKey = publicKey;
   }

   @Schema(description = "Issuer distinguished name of the certificate.",
      example = "C=US, OU=Example Division, O=\"Example Corp.\", CN=\"Example Corp.\"")
   public String getIssuerDN() {
      return issuerDN;
   }

   public void setIssuerDN(final String issuerDN) {
      this.issuerDN = issuerDN;
   }

   @Schema(description = "Subject distinguished name of the certificate.",
      example = "C=US, OU=Example Division, O=\"Example Corp.\", CN=\"Example Corp.\"")
   public String getSubjectDN() {
      return subjectDN;
   }

   public void setSubjectDN(final String subjectDN) {
      this.subjectDN = subjectDN;
   }

   @Schema(description = "End date, represented as number of milliseconds, from the validity period of the"
         + " certificate.")
   public long getNotAfter() {
      return notAfter;
   }

   /**
    * No check ties notAfter to notBefore, so a value earlier than notBefore is stored as given.
    */
   public void setNotAfter(final long notAfter) {
      this.notAfter = notAfter;
   }

   @Schema(description = "Start date, represented as number of milliseconds, from the validity period of "
      + "the certificate.")
   public long getNotBefore() {
      return notBefore;
   }

   public void setNotBefore(final long notBefore) {
      this.notBefore = notBefore;
   }

   @Schema(description = "Signature value as Base64 encoded string (with ISO-8859-1 charset) from the"
      + " certificate.")
   public String getSignature() {
      return signature;
   }

   public void setSignature(final String signature) {
      this.signature = signature;
   }

   @Schema(description = " Gets the signature algorithm name for the certificate signature algorithm.",
      example = "SHA256withRSA")
   public String getSigAlgName() {
      return sigAlgName;
   }

   public void setSigAlgName(final String sigAlgName) {
      this.sigAlgName = sigAlgName;
   }

   @Schema(description = "Version number from the certificate.", example = "3")
   public int getVersion() {
      return version;
   }

   public void setVersion(final int version) {
      this.version = version;
   }

   @Schema(description = "Thumbprint of the certificate.")
   public String getThumbprint() {
      return thumbprint;
   }

   public void setThumbprint(final String thumbprint) {
      this.thumbprint = thumbprint;
   }

   @Schema(description = "Issuer alternative names.")
   public String[] getIssuerAlternativeNames() {
      return issuerAlternativeNames;
   }

   public void setIssuerAlternativeNames(final String[] issuerAlternativeNames) {
      this.issuerAlternativeNames = issuerAlternativeNames;
   }

   @Schema(description = "Subject alternative names.")
   public String[] getSubjectAlternativeNames() {
      return subjectAlternativeNames;
   }

   public void setSubjectAlternativeNames(final String[] subjectAlternativeNames) {
      this.subjectAlternativeNames = subjectAlternativeNames;
   }

   /**
    * This schema text goes into the OpenAPI description, where its bit listing tells API clients
    * how keyUsage indices map to usages.
    */
   @Schema(description = "Boolean array representing bits of the KeyUsage extension, (OID = 2.5.29.15).\n"
      + "The key usage extension defines the purpose (e.g., encipherment, signature, certificate signing) "
      + "of the key contained in the certificate.\n" + "The ASN.1 definition for this is:\n" + "<pre>\n"
      + "KeyUsage ::= BIT STRING {\n" + "     digitalSignature        (0),\n" + "     nonRepudiation          (1),\n"
      + "     keyEncipherment         (2),\n" + "     dataEncipherment        (3),\n"
      + "     keyAgreement            (4),\n" + "     keyCertSign             (5),\n"
      + "     cRLSign                 (6),\n" + "     encipherOnly            (7),\n"
      + "     decipherOnly            (8) }\n" + "</pre>")
   public boolean[] getKeyUsage() {
      return keyUsage;
   }

   /**
    * Keeps the given array itself; null means the model carries no key usage, and equals treats
    * null as different from an empty array.
    */
   public void setKeyUsage(final boolean[] keyUsage) {
      this.keyUsage = keyUsage;
   }

   @Schema(description = "Signature algorithm OID string from the certificate.\nAn OID is represented by a set"
      + " of nonnegative whole numbers separated by periods.", example = "1.2.840.10040.4.3")
   public String getSigAlgOID() {
      return sigAlgOID;
   }

   public void setSigAlgOID(final String sigAlgOID) {
      this.sigAlgOID = sigAlgOID;
   }

   @Schema(description = "Issuer unique ID.")
   public boolean[] getIssuerUniqueID() {
      return issuerUniqueID;
   }

   public void setIssuerUniqueID(final boolean[] issuerUniqueID) {
      this.issuerUniqueID = issuerUniqueID;
   }

   @Schema(description = "Subject unique ID.")
   public boolean[] getSubjectUniqueID() {
      return subjectUniqueID;
   }

   public void setSubjectUniqueID(final boolean[] subjectUniqueID) {
      this.subjectUniqueID = subjectUniqueID;
   }

   @Schema(description = "Indicates one or more purposes for which the certified public key may be used, "
      + "in addition to or in place of the basic purposes indicated in the key usage extension field.")
   public String[] getExtendedKeyUsage() {
      return extendedKeyUsage;
   }

   public void setExtendedKeyUsage(final String[] extendedKeyUsage) {
      this.extendedKeyUsage = extendedKeyUsage;
   }

   @Schema(description = "The serial number of the certificate, represented as string. The serial number"
      + " is a number assigned by the certification authority to each certificate. It must be unique for "
      + "each certificate issued by a given CA (i.e., the issuer name and serial number identify a unique"
      + " certificate).")
   public String getSerialNumber() {
      return serialNumber;
   }

   public void setSerialNumber(final String serialNumber) {
      this.serialNumber = serialNumber;
   }

   /**
    * Requires exactly the same runtime class, so an instance of a subclass never equals a plain
    * X509Certificate, even when every field matches.
    */
   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      final X509Certificate that = (X509Certificate) o;
      // Scalar fields use Objects.equals, which boxes the two longs and compares their values and
      // treats two null strings as equal. Array fields use Arrays.equals, which compares element
      // by element, treats two nulls as equal and treats null as unequal to an empty array.
      return version == that.version
            && Objects.equals(serialNumber, that.serialNumber)
            && Objects.equals(notAfter, that.notAfter)
            && Objects.equals(notBefore, that.notBefore)
            && Objects.equals(signature, that.signature)
            && Objects.equals(issuerDN, that.issuerDN)
            && Objects.equals(subjectDN, that.subjectDN)
            && Objects.equals(sigAlgName, that.sigAlgName)
            && Objects.equals(sigAlgOID, that.sigAlgOID)
            && Objects.equals(publicKey, that.publicKey)
            && Objects.equals(publicKeyFormat, that.publicKeyFormat)
            && Objects.equals(publicKeyAlgorithm, that.publicKeyAlgorithm)
            && Objects.equals(thumbprint, that.thumbprint)
            && Objects.equals(certificate, that.certificate)
            && Arrays.equals(issuerUniqueID, that.issuerUniqueID)
            && Arrays.equals(subjectUniqueID, that.subjectUniqueID)
            && Arrays.equals(keyUsage, that.keyUsage)
            && Arrays.equals(issuerAlternativeNames, that.issuerAlternativeNames)
            && Arrays.equals(subjectAlternativeNames, that.subjectAlternativeNames)
            && Arrays.equals(extendedKeyUsage, that.extendedKeyUsage);
   }

   /**
    * Covers exactly the fields that equals compares, so equal models give equal hashes.
    */
   @Override
   public int hashCode() {
      // Objects.hash takes the fourteen scalar fields, with version boxed, in one call. The arrays
      // are kept out of this call because Objects.hash would hash them by identity, not by
      // content.
      int result = Objects.hash(serialNumber, notAfter, notBefore, signature, version, issuerDN, subjectDN,
         sigAlgName, sigAlgOID, publicKey, publicKeyFormat, publicKeyAlgorithm, thumbprint, certificate);
      // Each array is folded in with the usual 31 multiplier. A null array adds
      // Arrays.hashCode(null) = 0 and an empty one adds 1, so with result 7 a null issuerUniqueID
      // gives 217 and an empty one gives 218, keeping the two cases apart as equals does. Overflow
      // just wraps, which a hash allows.
      result = 31 * result + Arrays.hashCode(issuerUniqueID);
      result = 31 * result + Arrays.hashCode(subjectUniqueID);
      result = 31 * result + Arrays.hashCode(keyUsage);
      result = 31 * result + Arrays.hashCode(issuerAlternativeNames);
      result = 31 * result + Arrays.hashCode(subjectAlternativeNames);
      result = 31 * result + Arrays.hashCode(extendedKeyUsage);
      return result;
   }

   /**
    * Builds multi-line text headed X509CertificateData. Each field is labelled, moved to its own
    * line by the leading newline and passed through StringUtils.indent with false. Fields are
    * separated by commas, and the closing brace sits on a final line.
    */
   @Override
   public String toString() {
      // Prints the certificate, public key and signature in full, so the output can be long; how
      // arrays and nulls appear is left to StringUtils.toStringMemberObject.
      return "X509CertificateData {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("serialNumber = ", serialNumber), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("notAfter = ", notAfter), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("notBefore = ", notBefore), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("signature = ", signature), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("issuerDN = ", issuerDN), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("subjectDN = ", subjectDN), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("sigAlgName = ", sigAlgName), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("sigAlgOID = ", sigAlgOID), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("publicKey = ", publicKey), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("publicKeyFormat = ", publicKeyFormat),
            false)
            + ","
            + StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("publicKeyAlgorithm = ", publicKeyAlgorithm), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("thumbprint = ", thumbprint), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", certificate), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("issuerUniqueID = ", issuerUniqueID),
            false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("subjectUniqueID = ", subjectUniqueID),
            false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("keyUsage = ", keyUsage), false)
            + ","
            + StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("issuerAlternativeNames = ", issuerAlternativeNames), false)
            + ","
            + StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("subjectAlternativeNames = ", subjectAlternativeNames), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("extendedKeyUsage = ", extendedKeyUsage),
            false)
            + "\n}";
   }
}
