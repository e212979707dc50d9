/*
 * Flattens a java.security.cert.X509Certificate into a mutable DrData bean of plain values (dates,
 * distinguished names, algorithm names, key details, extension arrays and a SHA-256 thumbprint),
 * stored next to the certificate text it came from. fromX509Cert is the only method here that
 * reads a certificate: it fills the fields in turn and catches failures for each optional
 * extension and for the thumbprint separately, so one unreadable part leaves only its own field
 * unset. The private getValueOf helpers turn null or empty results into zero-length arrays, and
 * getThumbprint hashes the DER encoding. originalPublicKey and trustedIssuer are filled only
 * through their setters.
 */
package com.vmware.dr.configservice.certificate.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class X509CertificateData implements DrData {

    /**
     * Receives a warning, with its stack trace, for each certificate property that fromX509Cert
     * fails to read.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(X509CertificateData.class);
    /**
     * This name is passed to MessageDigest.getInstance. SHA-256 yields 32 bytes, which print as 64
     * hex characters in the thumbprint.
     */
    private static final String THUMBPRINT_ALGORITHM = "SHA-256";

    // X509Certificate params

    private BigInteger _serialNumber; // x509Cert.getSerialNumber()
    private Date _notAfter; // x509Cert.getNotAfter()
    private Date _notBefore; // x509Cert.getNotBefore()
    private byte[] _signature; // x509Cert.getSignature()
    private int _version; // x509Cert.getVersion()
    private String _issuerDN; // x509Cert.getIssuerDN().getName()
    private String _subjectDN; // x509Cert.getSubjectDN().getName()
    private String _sigAlgName; // x509Cert.getSigAlgName()
    private String _sigAlgOID; // x509Cert.getSigAlgOID()
    private String _publicKey; // x509Cert.getPublicKey().toString()
    /**
     * _publicKey keeps only the key's toString text, while this field holds the key object itself.
     * fromX509Cert never sets it, so it stays null unless setOriginalPublicKey is called.
     */
    private PublicKey _originalPublicKey;

    private String _publicKeyFormat; // x509Cert.getPublicKey().getFormat()
    private String _publicKeyAlgorithm; // x509Cert.getPublicKey().getAlgorithm()
    /**
     * Uppercase hex of the SHA-256 digest of the DER encoding, as produced by getThumbprint. It is
     * null if hashing failed or if the bean was built without a certificate object.
     */
    private String _thumbprint;
    /**
     * The certificate text passed to fromX509Cert, stored unchanged next to the parsed values,
     * even when no X509Certificate was supplied.
     */
    private String _certificate;
    /**
     * Set only through setTrustedIssuer; fromX509Cert leaves it null.
     */
    private String _trustedIssuer;

    private boolean[] _issuerUniqueID; // x509Cert.getIssuerUniqueID()
    private boolean[] _subjectUniqueID; // x509Cert.getSubjectUniqueID()
    private boolean[] _keyUsage; // x509Cert.getKeyUsage()
    private String[] _issuerAlternativeNames; // x509Cert.getIssuerAlternativeNames()
    private String[] _subjectAlternativeNames; // x509Cert.getSubjectAlternativeNames()
    private String[] _extendedKeyUsage; // x509Cert.getExtendedKeyUsage()

    /**
     * With a null cert, only the text is stored, and every other field keeps its default: null
     * references, and 0 for the version. The extended key usage, both alternative-name reads and
     * the thumbprint each sit in their own try block, so a failure there is logged as a warning
     * and leaves only that field null. The getters after these blocks run without guards, so they
     * assume the certificate yields a public key and both distinguished names.
     */
    public static X509CertificateData fromX509Cert(X509Certificate cert, String certificate) {
        X509CertificateData result = new X509CertificateData();
        if (cert == null) {
            result.setCertificate(certificate);
            return result;
        }

        try {
            // The list helper turns an absent extension into an empty array, so this field is null
            // only when parsing throws.
            result._extendedKeyUsage = getValueOf(cert.getExtendedKeyUsage());
        } catch (CertificateParsingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
        }
        try {
            // Each entry of the returned collection is itself a List, holding an Integer name type
            // followed by the name. map(Object::toString) stores each entry as text such as "[2,
            // name]". A missing or empty extension leaves the field null, not an empty array as
            // with the extended key usage.
            if (CollectionUtils.isNotEmpty(cert.getIssuerAlternativeNames())) {
                result._issuerAlternativeNames = cert.getIssuerAlternativeNames()
                        .stream()
                        .map(Object::toString)
                        .collect(Collectors.toList())
                        .toArray(new String[cert.getIssuerAlternativeNames().size()]);
            }
        } catch (CertificateParsingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
        }

        try {
            // Uses the same conversion as the issuer names: each general-name list becomes one
            // string, and an absent or empty extension leaves the field null.
            if (CollectionUtils.isNotEmpty(cert.getSubjectAlternativeNames())) {
                result._subjectAlternativeNames = cert.getSubjectAlternativeNames()
                        .stream()
                        .map(Object::toString)
                        .collect(Collectors.toList())
                        .toArray(new String[cert.getSubjectAlternativeNames().size()]);
            }
        } catch (CertificateParsingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
        }

        try {
            result._thumbprint = getThumbprint(cert);
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
        }

        // None of the calls from here to the return throws a checked exception, so these
        // assignments always run once the optional reads above are done.
        result._serialNumber = cert.getSerialNumber();
        result._publicKey = cert.getPublicKey().toString();
        result._publicKeyAlgorithm = cert.getPublicKey().getAlgorithm();
        result._publicKeyFormat = cert.getPublicKey().getFormat();
        result._issuerDN = cert.getIssuerDN().getName();
        result._notAfter = cert.getNotAfter();
        result._notBefore = cert.getNotBefore();
        result._sigAlgName = cert.getSigAlgName();
        result._sigAlgOID = cert.getSigAlgOID();
        result._signature = cert.getSignature();
        result._subjectDN = cert.getSubjectDN().getName();
        result._version = cert.getVersion();
        result._certificate = certificate;
        // An absent boolean array becomes a zero-length array, so after a full parse these three
        // fields are never null.
        result._subjectUniqueID = getValueOf(cert.getSubjectUniqueID());
        result._issuerUniqueID = getValueOf(cert.getIssuerUniqueID());
        result._keyUsage = getValueOf(cert.getKeyUsage());
        return result;
    }

    /**
     * Hashes the complete DER encoding and prints the 32-byte digest as uppercase hex, a
     * 64-character string. It throws NoSuchAlgorithmException if the runtime has no SHA-256
     * provider, and CertificateEncodingException if the certificate cannot be encoded.
     */
    private static String getThumbprint(X509Certificate cert) throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest md = MessageDigest.getInstance(THUMBPRINT_ALGORITHM);
        byte[] der = cert.getEncoded();
        md.update(der);
        byte[] digest = md.digest();
        String digestHex = DatatypeConverter.printHexBinary(digest);
        return digestHex.toUpperCase();
    }

    /**
     * Returns the given array itself rather than a copy when it is present, and a new zero-length
     * array for null, so callers can read its length without a null check.
     */
    private static boolean[] getValueOf(boolean[] property) {
        if (property == null) {
            return new boolean[0];
        } else {
            return property;
        }
    }

    /**
     * A null list and an empty list both yield a zero-length array. Otherwise each element goes,
     * in order, into a new array of exactly the list's size; for example, a two-entry list gives a
     * two-element array.
     */
    private static String[] getValueOf(List<String> property) {
        if (CollectionUtils.isEmpty(property)) {
            return new String[0];
        } else {
            return property.stream().map(Object::toString).collect(Collectors.toList()).toArray(new String[property.size()]);
        }
    }

    public X509CertificateData() {
    }

    public PublicKey getOriginalPublicKey() {
        return _originalPublicKey;
    }

    public void setOriginalPublicKey(PublicKey originalPublicKey) {
        this._originalPublicKey = originalPublicKey;
    }

    public String getTrustedIssuer() {
        return _trustedIssuer;
    }

    public void setTrustedIssuer(String trustedIssuer) {
        this._trustedIssuer = trustedIssuer;
    }

    public String getCertificate() {
        return _certificate;
    }

    public void setCertificate(String certificate) {
        this._certificate = certificate;
    }

    public String getPublicKeyFormat() {
        return _publicKeyFormat;
    }

    public void setPublicKeyFormat(String publicKeyFormat) {
        this._publicKeyFormat = publicKeyFormat;
    }

    public String getPublicKeyAlgorithm() {
        return _publicKeyAlgorithm;
    }

    public void setPublicKeyAlgorithm(String publicKeyAlgorithm) {
        this._publicKeyAlgorithm = publicKeyAlgorithm;
    }

    public String getPublicKey() {
        return _publicKey;
    }

    public void setPublicKey(String publicKey) {
        this._publicKey = publicKey;
    }

    public String getIssuerDN() {
        return _issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this._issuerDN = issuerDN;
    }

    public String getSubjectDN() {
        return _subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this._subjectDN = subjectDN;
    }

    public Date getNotAfter() {
        return _notAfter;
    }

    public void setNotAfter(Date notAfter) {
        this._notAfter = notAfter;
    }

    public Date getNotBefore() {
        return _notBefore;
    }

    public void setNotBefore(Date notBefore) {
        this._notBefore = notBefore;
    }

    public byte[] getSignature() {
        return _signature;
    }

    public void setSignature(byte[] signature) {
        this._signature = signature;
    }

    public String getSigAlgName() {
        return _sigAlgName;
    }

    public void setSigAlgName(String sigAlgName) {
        this._sigAlgName = sigAlgName;
    }

    public int getVersion() {
        return _version;
    }

    public void setVersion(int version) {
        this._version = version;
    }

    public String getThumbprint() {
        return _thumbprint;
    }

    /**
     * Stores the value exactly as given, with no hex or uppercase formatting like getThumbprint's,
     * so comparisons against computed thumbprints depend on the caller's casing.
     */
    public void setThumbprint(String thumbprint) {
        this._thumbprint = thumbprint;
    }

    public String[] getIssuerAlternativeNames() {
        return _issuerAlternativeNames;
    }

    public void setIssuerAlternativeNames(String[] issuerAlternativeNames) {
        this._issuerAlternativeNames = issuerAlternativeNames;
    }

    public String[] getSubjectAlternativeNames() {
        return _subjectAlternativeNames;
    }

    public void setSubjectAlternativeNames(String[] subjectAlternativeNames) {
        this._subjectAlternativeNames = subjectAlternativeNames;
    }

    public boolean[] getKeyUsage() {
        return _keyUsage;
    }

    public void setKeyUsage(boolean[] keyUsage) {
        this._keyUsage = keyUsage;
    }

    public String getSigAlgOID() {
        return _sigAlgOID;
    }

    public void setSigAlgOID(String sigAlgOID) {
        this._sigAlgOID = sigAlgOID;
    }

    public boolean[] getIssuerUniqueID() {
        return _issuerUniqueID;
    }

    public void setIssuerUniqueID(boolean[] issuerUniqueID) {
        this._issuerUniqueID = issuerUniqueID;
    }

    public boolean[] getSubjectUniqueID() {
        return _subjectUniqueID;
    }

    public void setSubjectUniqueID(boolean[] subjectUniqueID) {
        this._subjectUniqueID = subjectUniqueID;
    }

    public String[] getExtendedKeyUsage() {
        return _extendedKeyUsage;
    }

    public void setExtendedKeyUsage(String[] extendedKeyUsage) {
        this._extendedKeyUsage = extendedKeyUsage;
    }

    public BigInteger getSerialNumber() {
        return _serialNumber;
    }

    public void setSerialNumber(BigInteger serialNumber) {
        this._serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // Prints all 22 fields, one per line, in declaration order, including the full certificate
        // text and the signature bytes, so the output can be long. A new field does not appear
        // here until it is added to this concatenation by hand.
        return "X509CertificateData {" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_serialNumber = ", _serialNumber), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
                "_notAfter = ", _notAfter), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_notBefore = ", _notBefore), false) + "," + StringUtil.indent("\n" + StringUtils
                .toStringMemberObject("_signature = ", _signature), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_version = ", _version), false) + "," + StringUtil.indent("\n" + StringUtils
                .toStringMemberObject("_issuerDN = ", _issuerDN), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_subjectDN = ", _subjectDN), false) + "," + StringUtil.indent("\n" +
                StringUtils.toStringMemberObject("_sigAlgName = ", _sigAlgName), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_sigAlgOID = ", _sigAlgOID), false) + "," + StringUtil
                .indent("\n" + StringUtils.toStringMemberObject("_publicKey = ", _publicKey), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_originalPublicKey = ",
                _originalPublicKey), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_publicKeyFormat = ", _publicKeyFormat), false) + "," + StringUtil.indent("\n" + StringUtils
                .toStringMemberObject("_publicKeyAlgorithm = ", _publicKeyAlgorithm), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_thumbprint = ", _thumbprint), false) + "," + StringUtil
                .indent("\n" + StringUtils.toStringMemberObject("_certificate = ", _certificate), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_trustedIssuer = ", _trustedIssuer), false)
                + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_issuerUniqueID = ", _issuerUniqueID), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_subjectUniqueID = ",
                _subjectUniqueID), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_keyUsage = ", _keyUsage), false) + "," + StringUtil.indent("\n" + StringUtils
                .toStringMemberObject("_issuerAlternativeNames = ", _issuerAlternativeNames), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_subjectAlternativeNames = ",
                _subjectAlternativeNames), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_extendedKeyUsage = ", _extendedKeyUsage), false) + "\n" + "}";
    }
}
