/*
 * Models a certificate warning about a server as three nullable properties: a server GUID, a
 * server URL and a certificate. Each property has a fluent method that returns this for chaining,
 * alongside a plain bean setter, and both write the same field. The getters carry the Schema
 * descriptions used in the API document. Equality and hashing use exactly these three fields, and
 * toString prints them as an indented block.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.hms.v2.models.X509Certificate;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

@Schema(description = "Information about certificate warning")
public class CertificateWarning extends AbstractDrModel {
    /**
     * All three fields default to null and are never validated, so a partly filled warning is a
     * legal value.
     */
    private UUID serverGuid = null;
    private String serverUrl = null;
    /**
     * X509Certificate has no import, so it resolves to the model class of that name in this
     * package, not java.security.cert.X509Certificate.
     */
    private X509Certificate certificate = null;

    /**
     * Fluent form of setServerGuid. Because it returns this, calls can chain, as in new
     * CertificateWarning().serverGuid(id).serverUrl(url).
     */
    public CertificateWarning serverGuid(UUID serverGuid) {
        this.serverGuid = serverGuid;
        return this;
    }

    @Schema(description = "The server identifier to which this warning is about")
    public UUID getServerGuid() {
        return serverGuid;
    }

    public void setServerGuid(UUID serverGuid) {
        this.serverGuid = serverGuid;
    }

    public CertificateWarning serverUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    @Schema(description = "The server URL to which this warning is all about")
    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public CertificateWarning certificate(X509Certificate certificate) {
        this.certificate = certificate;
        return this;
    }

    @Schema(description = "Gets the certificate information")
    public X509Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass rather than instanceof means an instance of a subclass never
        // equals a plain CertificateWarning. Any state inherited from AbstractDrModel is ignored.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CertificateWarning certificateWarning = (CertificateWarning) o;
        return Objects.equals(serverGuid, certificateWarning.serverGuid) &&
                Objects.equals(serverUrl, certificateWarning.serverUrl) &&
                Objects.equals(certificate, certificateWarning.certificate);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps equal objects hashing
        // equally.
        return Objects.hash(serverGuid, serverUrl, certificate);
    }

    @Override
    public String toString() {
        // Builds the header, then each member on its own new line passed through
        // StringUtils.indent, with commas between members and a closing brace on a final new line.
        return "CertificateWarning {"
                + StringUtils.indent("\n"
                + StringUtils.toStringMemberObject("serverGuid = ", serverGuid),
                false) + ","
                + StringUtils.indent("\n"
                + StringUtils.toStringMemberObject("serverUrl = ", serverUrl),
                false) + ","
                + StringUtils.indent("\n"
                + StringUtils.toStringMemberObject("certificate = ", certificate), false)
                + "\n}";
    }
}
