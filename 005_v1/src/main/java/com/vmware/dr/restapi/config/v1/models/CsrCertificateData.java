/*
 * Carries a signed PEM server certificate plus an optional list of intermediate CA certificates,
 * and serves as the csrFormat choice of InstallCertificateSpec. The certificate is required
 * through @NotEmpty, while the chain has no constraint and may stay null.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotEmpty;

@Schema(description = "Signed certificate data based on a generated CSR.")
public class CsrCertificateData implements DrData {

    private String certificate = null;

    /**
     * Stays null until caChain, setCaChain or addCaChainItem assigns it; the list passed in is
     * stored by reference, not copied.
     */
    private List<String> caChain = null;

    public CsrCertificateData certificate(String certificate) {
        this.certificate = certificate;
        return this;
    }

    @Schema(required = true, description = "New server certificate to be used in PEM format.")
    @NotEmpty
    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public CsrCertificateData caChain(List<String> caChain) {
        this.caChain = caChain;
        return this;
    }

    /**
     * Creates an ArrayList on first use, so adding "A" then "B" to a fresh object yields ["A",
     * "B"]. If a list was supplied earlier through caChain or setCaChain, the item is appended to
     * that caller's list, and an unmodifiable list would throw UnsupportedOperationException here.
     */
    public CsrCertificateData addCaChainItem(String caChainItem) {
        if (this.caChain == null) {
            this.caChain = new ArrayList<>();
        }
        this.caChain.add(caChainItem);
        return this;
    }

    @Schema(description = "A list of intermediate CA certificates used to sign server certificate in PEM format.")
    public List<String> getCaChain() {
        return caChain;
    }

    public void setCaChain(List<String> caChain) {
        this.caChain = caChain;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CsrCertificateData csrCertificateData = (CsrCertificateData) o;
        // A null chain and an empty chain are not equal here, since Objects.equals(null,
        // emptyList) is false.
        return Objects.equals(this.certificate, csrCertificateData.certificate) && Objects.equals(this.caChain,
                csrCertificateData.caChain);
    }

    @Override
    public int hashCode() {
        return Objects.hash(certificate, caChain);
    }

    @Override
    public String toString() {

        var sb = new StringBuilder();
        sb.append("CsrCertificateData {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", certificate), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("caChain = ", caChain), false));

        sb.append("\n}");
        return sb.toString();
    }
}
