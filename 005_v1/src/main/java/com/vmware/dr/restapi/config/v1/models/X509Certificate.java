/*
 * Holds the fields of an X.509 certificate as a plain mutable model for the configuration REST
 * API, each read and written through a getter and setter with no validation or conversion. The
 * Schema annotations on the getters supply the OpenAPI descriptions and examples, while the
 * setters carry none. equals, hashCode and toString all cover the same twenty fields and treat
 * arrays by content, so two models filled from the same certificate data compare equal even when
 * they hold distinct array instances.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

/**
 * A representation of the X509 certificate
 */
@Schema(description = "Certificate in X509 format.")
public class X509Certificate extends AbstractDrModel {

    /**
     * Kept as BigInteger because certificate serial numbers may exceed the range of a long.
     */
    private BigInteger serialNumber;
    /**
     * Date is mutable and both accessors pass the same instance through, so changing a returned
     * notAfter or notBefore alters this model and its hashCode.
     */
    private Date notAfter;
    private Date notBefore;
    /**
     * Every array field is stored by reference: the setter keeps the caller's array and the getter
     * hands the same one back, so a change made through either side shows up here, in equals and
     * in hashCode.
     */
    private byte[] signature;
    /**
     * Stays 0 until setVersion is called, since an int has no unset state; equals and hashCode
     * then treat it as a real version of 0.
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
     * For the boolean arrays, null and an empty array are different values to equals, because
     * Arrays.equals matches null only with null.
     */
    private boolean[] issuerUniqueID;
    private boolean[] subjectUniqueID;
    private boolean[] keyUsage;
    /**
     * equals compares these name arrays element by element in order, so the same names in a
     * different order make two models unequal.
     */
    private String[] issuerAlternativeNames;
    private String[] subjectAlternativeNames;
    private String[] extendedKeyUsage;

    /**
     * The certificate text and the separate decoded fields are set independently, so nothing here
     * keeps them in agreement with each other.
     */
    @Schema(description = "Certificate in PEM format.")
    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    @Schema(description = "Public key format of the certificate.", example = "X.509")
    public String getPublicKeyFormat() {
        return publicKeyFormat;
    }

    public void setPublicKeyFormat(String publicKeyFormat) {
        this.publicKeyFormat = publicKeyFormat;
    }

    @Schema(description = "Public key algorithm of the certificate.", example = "RSA")
    public String getPublicKeyAlgorithm() {
        return publicKeyAlgorithm;
    }

    public void setPublicKeyAlgorithm(String publicKeyAlgorithm) {
        this.publicKeyAlgorithm = publicKeyAlgorithm;
    }

    @Schema(description = "Public key of the certificate.")
    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    @Schema(description = "Issuer distinguished name of the certificate.", example = "C=US, OU=DR Division, O=\"VMware, Inc.\", CN=\"VMware, Inc.\"")
    public String getIssuerDN() {
        return this.issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    @Schema(description = "Subject distinguished name of the certificate.", example = "C=US, OU=DR Division, O=\"VMware, Inc.\", CN=\"VMware, Inc.\"")
    public String getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    @Schema(description = "End date from the validity period of the certificate.")
    public Date getNotAfter() {
        return notAfter;
    }

    public void setNotAfter(Date notAfter) {
        this.notAfter = notAfter;
    }

    @Schema(description = "Start date from the validity period of the certificate.")
    public Date getNotBefore() {
        return notBefore;
    }

    public void setNotBefore(Date notBefore) {
        this.notBefore = notBefore;
    }

    @Schema(description = "Signature value (the raw signature bits) from the certificate.")
    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    @Schema(description = " Gets the signature algorithm name for the certificate signature algorithm.", example = "SHA256withRSA")
    public String getSigAlgName() {
        return sigAlgName;
    }

    public void setSigAlgName(String sigAlgName) {
        this.sigAlgName = sigAlgName;
    }

    @Schema(description = "Version number from the certificate.", example = "3")
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Schema(description = "Thumbprint of the certificate.")
    public String getThumbprint() {
        return thumbprint;
    }

    public void setThumbprint(String thumbprint) {
        this.thumbprint = thumbprint;
    }

    @Schema(description = "Issuer alternative names.")
    public String[] getIssuerAlternativeNames() {
        return issuerAlternativeNames;
    }

    public void setIssuerAlternativeNames(String[] issuerAlternativeNames) {
        this.issuerAlternativeNames = issuerAlternativeNames;
    }

    @Schema(description = "Subject alternative names.")
    public String[] getSubjectAlternativeNames() {
        return subjectAlternativeNames;
    }

    public void setSubjectAlternativeNames(String[] subjectAlternativeNames) {
        this.subjectAlternativeNames = subjectAlternativeNames;
    }

    @Schema(description = "Boolean array representing bits of the KeyUsage extension, (OID = 2.5.29.15).\n" +
            "The key usage extension defines the purpose (e.g., encipherment, signature, certificate signing) of the key contained in the certificate.\n" +
            "The ASN.1 definition for this is:\n" +
            "<pre>\n" +
            "KeyUsage ::= BIT STRING {\n" +
            "     digitalSignature        (0),\n" +
            "     nonRepudiation          (1),\n" +
            "     keyEncipherment         (2),\n" +
            "     dataEncipherment        (3),\n" +
            "     keyAgreement            (4),\n" +
            "     keyCertSign             (5),\n" +
            "     cRLSign                 (6),\n" +
            "     encipherOnly            (7),\n" +
            "     decipherOnly            (8) }\n" +
            "</pre>")
    public boolean[] getKeyUsage() {
        return keyUsage;
    }

    public void setKeyUsage(boolean[] keyUsage) {
        this.keyUsage = keyUsage;
    }

    @Schema(description = "Signature algorithm OID string from the certificate.\n" +
            "An OID is represented by a set of nonnegative whole numbers separated by periods.",
            example = "1.2.840.10040.4.3")
    public String getSigAlgOID() {
        return sigAlgOID;
    }

    public void setSigAlgOID(String sigAlgOID) {
        this.sigAlgOID = sigAlgOID;
    }

    @Schema(description = "Issuer unique ID.")
    public boolean[] getIssuerUniqueID() {
        return issuerUniqueID;
    }

    public void setIssuerUniqueID(boolean[] issuerUniqueID) {
        this.issuerUniqueID = issuerUniqueID;
    }

    @Schema(description = "Subject unique ID.")
    public boolean[] getSubjectUniqueID() {
        return subjectUniqueID;
    }

    public void setSubjectUniqueID(boolean[] subjectUniqueID) {
        this.subjectUniqueID = subjectUniqueID;
    }

    @Schema(description = "Indicates one or more purposes for which the certified public key may be used, in addition to or in place of the basic purposes indicated in the key usage extension field.")
    public String[] getExtendedKeyUsage() {
        return extendedKeyUsage;
    }

    public void setExtendedKeyUsage(String[] extendedKeyUsage) {
        this.extendedKeyUsage = extendedKeyUsage;
    }

    @Schema(description = "The serial number of the certificate. The serial number is an integer assigned by the certification authority to each certificate. It must be unique for each certificate issued by a given CA (i.e., the issuer name and serial number identify a unique certificate).")
    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(BigInteger serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Two models are equal only when all twenty fields match: object fields through
     * Objects.equals, which counts two nulls as equal, and arrays through Arrays.equals, which
     * compares length and then each element.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain X509Certificate, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        X509Certificate that = (X509Certificate) o;
        // The chain stops at the first mismatch, so the order of the checks affects only how soon
        // it stops, never the result.
        return version == that.version &&
                Objects.equals(serialNumber, that.serialNumber) &&
                Objects.equals(notAfter, that.notAfter) &&
                Objects.equals(notBefore, that.notBefore) &&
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

    /**
     * Objects.hash would hash an array by identity, so the arrays are left out of it and folded in
     * afterwards by content, which keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(serialNumber, notAfter, notBefore, version, issuerDN, subjectDN,
                sigAlgName, sigAlgOID, publicKey, publicKeyFormat, publicKeyAlgorithm, thumbprint, certificate);
        // Each step multiplies the running value by 31 and adds the array's content hash, with int
        // overflow wrapping silently, and a null array adds 0. For keyUsage holding only true,
        // Arrays.hashCode gives 31 * 1 + 1231 = 1262, which is what the keyUsage step adds.
        result = 31 * result + Arrays.hashCode(signature);
        result = 31 * result + Arrays.hashCode(issuerUniqueID);
        result = 31 * result + Arrays.hashCode(subjectUniqueID);
        result = 31 * result + Arrays.hashCode(keyUsage);
        result = 31 * result + Arrays.hashCode(issuerAlternativeNames);
        result = 31 * result + Arrays.hashCode(subjectAlternativeNames);
        result = 31 * result + Arrays.hashCode(extendedKeyUsage);
        return result;
    }

    /**
     * Builds a multi-line dump: each field's label and value go through
     * StringUtils.toStringMemberObject, get a newline prefix, pass through StringUtils.indent with
     * false, and are joined by commas, with the closing brace on its own line.
     */
    @Override
    public String toString() {
        // The header label is X509CertificateData rather than the class name.
        return "X509CertificateData {" +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("serialNumber = ", this.serialNumber), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("notAfter = ", this.notAfter), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("notBefore = ", this.notBefore), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("signature = ", this.signature), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("version = ", this.version), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("issuerDN = ", this.issuerDN), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("subjectDN = ", this.subjectDN), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("sigAlgName = ", this.sigAlgName), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("sigAlgOID = ", this.sigAlgOID), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("publicKey = ", this.publicKey), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("publicKeyFormat = ", this.publicKeyFormat), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("publicKeyAlgorithm = ", this.publicKeyAlgorithm), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("thumbprint = ", this.thumbprint), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("certificate = ", this.certificate), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("issuerUniqueID = ", this.issuerUniqueID), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("subjectUniqueID = ", this.subjectUniqueID), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("keyUsage = ", this.keyUsage), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("issuerAlternativeNames = ",
                                this.issuerAlternativeNames), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("subjectAlternativeNames = ",
                                this.subjectAlternativeNames), false) + "," +
                StringUtils.indent("\n" +
                        StringUtils.toStringMemberObject("extendedKeyUsage = ", this.extendedKeyUsage), false) +
                "\n}";
    }
}
