/*
 * Holds the data for one certificate warning: a server's GUID, its URL and the certificate it
 * presented, each null until set. Values go in through chained fluent calls or plain setters, both
 * of which just overwrite the field. They come out through getters or straight from the public
 * fields. equals, hashCode and toString all read the same three fields, so two warnings with equal
 * GUID, URL and certificate compare equal and hash alike.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Information about the certificate warning.
 */
@Schema(description = "Information about the certificate warning.")
public class CertificateWarning extends AbstractDrModel {

    /**
     * Public and null by default, so code can read or write it without the accessors; equals and
     * hashCode always see whatever value is current.
     */
    public UUID serverGuid = null;

    public String serverUrl = null;

    public X509Certificate certificate = null;

    /**
     * Returns this so calls chain, e.g. new CertificateWarning().serverGuid(g).serverUrl(u) sets
     * both fields on one object.
     */
    public CertificateWarning serverGuid(UUID serverGuid) {
        this.serverGuid = serverGuid;
        return this;
    }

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
        // Uses getClass rather than instanceof, so an instance of any subclass never equals a
        // plain CertificateWarning.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CertificateWarning certificateWarning = (CertificateWarning) o;
        return Objects.equals(this.serverGuid, certificateWarning.serverGuid)
                && Objects.equals(this.serverUrl, certificateWarning.serverUrl)
                && Objects.equals(this.certificate, certificateWarning.certificate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serverGuid, serverUrl, certificate);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CertificateWarning {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverGuid = ", serverGuid), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverUrl = ", serverUrl), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", certificate), false));
        sb.append("\n}");
        return sb.toString();
    }

}
