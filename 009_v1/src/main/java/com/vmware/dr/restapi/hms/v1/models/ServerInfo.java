/*
 * Describes one server as a mutable bean: UUID id, URL, name, a three-level status, its
 * certificates, related certificate warnings and a version string. Each field has a getter, a
 * setter and a fluent method returning this. Certificate warnings can also be appended one at a
 * time, with the list created on first use. equals, hashCode and toString cover all seven fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.hms.v2.models.X509Certificate;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Information about a given server.
 */
@Schema(description = "Information about a given server.")
public class ServerInfo extends AbstractDrModel {    
    /**
     * Status of the server.
     */
    public enum ServerStatusEnum {
        OK,
        WARNING,
        ERROR;
    }

    /**
     * Held as a UUID, unlike the String id of ReplicationServerInfo.
     */
    private UUID id = null;

    private String url = null;

    private String name = null;

    private ServerStatusEnum serverStatus = null;

    /**
     * Both lists start null rather than empty, so callers of the getters must handle null.
     */
    private List<X509Certificate> certificates = null;

    private List<CertificateWarning> certificateWarnings = null;

    private String version = null;

    /**
     * Returns the set id for this ServerInfo.
     */
    public ServerInfo id(UUID id) {
        this.id = id;
        return this;
    }

    /**
     * Get id
     * @return id
     **/
    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Returns the set url for this ServerInfo.
     */
    public ServerInfo url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Get url
     * @return url
     **/
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the set name for this ServerInfo.
     */
    public ServerInfo name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the server.
     * @return name
     **/
    @Schema(description = "Name of the server.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the set serverStatus for this ServerInfo.
     */
    public ServerInfo serverStatus(ServerStatusEnum serverStatus) {
        this.serverStatus = serverStatus;
        return this;
    }

    /**
     * Status of the server.
     * @return serverStatus
     **/
    @Schema(description = "Status of the server.")
    public ServerStatusEnum getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(ServerStatusEnum serverStatus) {
        this.serverStatus = serverStatus;
    }

    /**
     * Returns the set certificates for this ServerInfo.
     */
    public ServerInfo certificate(List<X509Certificate> certificate) {
        this.certificates = certificate;
        return this;
    }

    /**
     * Certificates of the current server.
     * @return certificates
     **/
    @Schema(description = "Certificates of the current server.")
    public List<X509Certificate> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<X509Certificate> certificates) {
        this.certificates = certificates;
    }

    /**
     * Returns the set certificateWarnings for this ServerInfo.
     */
    public ServerInfo certificateWarnings(List<CertificateWarning> certificateWarnings) {
        // Stores the caller's list itself, so later addCertificateWarningsItem calls append into
        // that same list.
        this.certificateWarnings = certificateWarnings;
        return this;
    }

    /**
     * Appends one warning, creating the list if needed. Example: after setCertificateWarnings with
     * a one-item list, this call leaves that list holding 2 items, and the caller sees the change.
     */
    public ServerInfo addCertificateWarningsItem(CertificateWarning certificateWarningsItem) {
        // Creates an ArrayList only on first use; once a list exists it is never replaced here.
        if (this.certificateWarnings == null) {
            this.certificateWarnings = new ArrayList<CertificateWarning>();
        }
        // Null items and duplicates are added as given. If the stored list is unmodifiable, add
        // throws UnsupportedOperationException.
        this.certificateWarnings.add(certificateWarningsItem);
        return this;
    }

    /**
     * A list of certificate warnings that are related to the server.
     * @return certificateWarnings
     **/
    @Schema(description = "A list of certificate warnings that are related to the server.")
    public List<CertificateWarning> getCertificateWarnings() {
        return certificateWarnings;
    }

    public void setCertificateWarnings(List<CertificateWarning> certificateWarnings) {
        this.certificateWarnings = certificateWarnings;
    }

    /**
     * Returns the set version for this ServerInfo.
     */
    public ServerInfo version(String version) {
        // Unlike the other fluent methods, this one delegates to setVersion, so a subclass
        // overriding setVersion also changes the fluent path.
        this.setVersion(version);
        return this;
    }

    /**
     * The version of the server instance.
     * @return version
     **/
    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns true if both objects are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ServerInfo serverInfo = (ServerInfo) o;
        // Lists are compared with List.equals, so order matters: the same certificates in a
        // different order make two instances unequal. A null list and an empty list also differ.
        return Objects.equals(this.id, serverInfo.id) &&
                Objects.equals(this.url, serverInfo.url) &&
                Objects.equals(this.name, serverInfo.name) &&
                Objects.equals(this.serverStatus, serverInfo.serverStatus) &&
                Objects.equals(this.certificates, serverInfo.certificates) &&
                Objects.equals(this.certificateWarnings, serverInfo.certificateWarnings) &&
                Objects.equals(this.version, serverInfo.version);
    }


    /**
     * Returns the hash code for the given object.
     */
    @Override
    public int hashCode() {
        // Covers the same seven fields as equals, so equal instances hash alike; list hashes
        // depend on element order too.
        return Objects.hash(id, url, name, serverStatus, certificates, certificateWarnings, version);
    }

    /**
     * Returns the string presentation of the object.
     */
    @Override
    public String toString() {
        // Each field becomes a labelled line built by StringUtils.toStringMemberObject and passed
        // through indent, with commas between fields and none after version.
        return "ServerInfo {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("url = ", url), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverStatus = ", serverStatus), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificates = ", certificates), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificateWarnings = ", certificateWarnings), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false) +
                "\n" +
                "}";
    }

}
