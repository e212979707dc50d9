/*
 * Picks one of three ways to install a certificate: generate a self-signed one, install one signed
 * from a generated CSR, or install a PKCS#12 bundle. Each way is a separate nullable field, and
 * the class stores all three independently. The rule that only one is set comes from the schema
 * description, not from any check here. The @Valid getters make Bean Validation descend into
 * whichever nested object is present.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

@Schema(description = "Specification to install new certificate <br /> * selfsignedFormat - Generate and install new self-signed certificate. <br /> * csrFormat - Install signed certificate based on a generated CSR. <br /> * pkcs12Format - Install PKCS#12 certificate. <br /> Initialize ONLY the property corresponding to the desired certificate installation format. Leave rest of the fields null or unset.")
public class InstallCertificateSpec implements DrData {

    private CertificateSigningRequestInputData selfsignedFormat = null;

    private CsrCertificateData csrFormat = null;

    private Pkcs12CertificateData pkcs12Format = null;

    /**
     * Fluent setters return this, so a caller can write new
     * InstallCertificateSpec().csrFormat(data). Setting a second format does not clear the first.
     */
    public InstallCertificateSpec selfsignedFormat(CertificateSigningRequestInputData selfsignedFormat) {
        this.selfsignedFormat = selfsignedFormat;
        return this;
    }

    @Valid
    public CertificateSigningRequestInputData getSelfsignedFormat() {
        return selfsignedFormat;
    }

    public void setSelfsignedFormat(CertificateSigningRequestInputData selfsignedFormat) {
        this.selfsignedFormat = selfsignedFormat;
    }

    public InstallCertificateSpec csrFormat(CsrCertificateData csrFormat) {
        this.csrFormat = csrFormat;
        return this;
    }

    @Valid
    public CsrCertificateData getCsrFormat() {
        return csrFormat;
    }

    public void setCsrFormat(CsrCertificateData csrFormat) {
        this.csrFormat = csrFormat;
    }

    public InstallCertificateSpec pkcs12Format(Pkcs12CertificateData pkcs12Format) {
        this.pkcs12Format = pkcs12Format;
        return this;
    }

    @Valid
    public Pkcs12CertificateData getPkcs12Format() {
        return pkcs12Format;
    }

    public void setPkcs12Format(Pkcs12CertificateData pkcs12Format) {
        this.pkcs12Format = pkcs12Format;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InstallCertificateSpec installCertificateSpec = (InstallCertificateSpec) o;
        // All three fields take part, so two specs with the same csrFormat are not equal if only
        // one of them also carries a pkcs12Format.
        return Objects.equals(this.selfsignedFormat, installCertificateSpec.selfsignedFormat) && Objects.equals(
                this.csrFormat, installCertificateSpec.csrFormat) && Objects.equals(this.pkcs12Format,
                installCertificateSpec.pkcs12Format);
    }

    @Override
    public int hashCode() {
        return Objects.hash(selfsignedFormat, csrFormat, pkcs12Format);
    }

    @Override
    public String toString() {

        var sb = new StringBuilder();
        sb.append("InstallCertificateSpec {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("selfsignedFormat = ", selfsignedFormat), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("csrFormat = ", csrFormat), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pkcs12Format = ", pkcs12Format), false));

        sb.append("\n}");
        return sb.toString();
    }
}
