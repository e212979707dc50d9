/*
 * Describes the appliance configuration: site and host naming, the extension key, connection data,
 * credentials, organization details, a clock tolerance and the local server UUID. It extends
 * AbstractDrModel and is marked with DrModel. Its Schema names ConfigurationInfoDrResponseEntity
 * as a subtype, which is the form that adds the _meta property when this data is returned. Values
 * are set through chaining fluent methods or plain setters, and validation sits on the getters,
 * where adminEmail, connection and credentials are required and the last two are validated
 * recursively. equals, hashCode and toString all cover the same ten fields in declaration order.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Information about the current appliance configuration.
 */
@DrModel

@Schema(
        description = "Information about the current appliance configuration."
        , subTypes =  com.vmware.dr.restapi.config.v1.models.ConfigurationInfoDrResponseEntity.class
        , extensions = {
        @Extension(properties = {
                @ExtensionProperty(name="type", value="HMS, SRM")
        }, name = "x-dr-deployment")
}
)
public class ConfigurationInfo extends AbstractDrModel {

    // Starts null. A null name is stored and returned as is; this class does not look up any
    // existing configuration.
    private String siteName = null;
    // Required: NotEmpty rejects both null and the empty string, and Email then checks the address
    // form of any non-null value.
    private String adminEmail = null;
    private String hostName = null;
    private String extensionKey = null;
    // connection and credentials start null, so a new instance fails their NotNull checks until
    // both are set. Valid then applies the nested objects' own constraints, such as the required
    // URI and thumbprints of ConnectionSpecData.
    private ConnectionSpecData connection = null;
    private Credentials credentials = null;
    private String organization = null;
    private String description = null;
    // The only field with a numeric default: 3 with scale 0. BigDecimal equality also compares
    // scale, so an instance holding new BigDecimal("3.0") is not equal to a fresh one, although
    // both mean three seconds.
    private BigDecimal clockToleranceSeconds = new BigDecimal(3);
    // Starts null and is compared and hashed like every other field, so two otherwise identical
    // objects with different server UUIDs are unequal.
    private UUID localServerUuid = null;

    public ConfigurationInfo siteName(String siteName) {
        this.siteName = siteName;
        return this;
    }

    /**
     * The DR site name. If not set, the site name will be read from the current DR configuration if it exists
     * @return siteName
    **/
    @Schema(
            description = "The DR site name. If not set, the site name will be read from the current DR configuration if it exists."
    )
    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    // Fluent methods such as this one make the same assignment as the matching setter and return
    // this. For example, new ConfigurationInfo().adminEmail(a).connection(c).credentials(k) builds
    // an object that passes the three required checks, provided a is a well-formed address and c
    // and k are themselves valid.
    public ConfigurationInfo adminEmail(String adminEmail) {
        this.adminEmail = adminEmail;
        return this;
    }

    /**
     * Administrator email.
     * @return adminEmail
    **/
    @Schema(
            required = true, description = "Administrator email."
    )
    @NotEmpty
    @Email
    public String getAdminEmail() {
        return adminEmail;
    }

    public void setAdminEmail(String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public ConfigurationInfo hostName(String hostName) {
        this.hostName = hostName;
        return this;
    }

    /**
     * The appliance FQDN. Used when registering with the infrastructure and management nodes. If not set, the DNS name will be used.
     * @return hostName
    **/
    @Schema(
            description = "The appliance FQDN. Used when registering with the infrastructure and management nodes. If not set, the DNS name will be used."
    )
    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public ConfigurationInfo extensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
        return this;
    }

    /**
     * The solution extension key. For vSphere Replication &quot;com.vmware.vcHms&quot; must be used. If not set, the default extension
     * key value of &quot;com.vmware.vcDr&quot; will be used
     * @return extensionKey
    **/
    @Schema(
            example = "com.vmware.vcHms",
            description = "The solution extension key. For vSphere Replication \"com.vmware.vcHms\" must be used. If not set, the default extension key value of \"com.vmware.vcDr\" will be used."
    )
    public String getExtensionKey() {
        return extensionKey;
    }

    public void setExtensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
    }

    public ConfigurationInfo connection(ConnectionSpecData connection) {
        this.connection = connection;
        return this;
    }

    @Valid
    @NotNull
    public ConnectionSpecData getConnection() {
        return connection;
    }

    public void setConnection(ConnectionSpecData connection) {
        this.connection = connection;
    }

    public ConfigurationInfo credentials(Credentials credentials) {
        this.credentials = credentials;
        return this;
    }

    @Valid
    @NotNull
    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public ConfigurationInfo organization(String organization) {
        this.organization = organization;
        return this;
    }

    /**
     * Organization name.
     * @return organization
    **/
    @Schema(
            description = "Organization name."
    )
    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public ConfigurationInfo description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Plugin description.
     * @return description
    **/
    @Schema(
            description = "Plugin description."
    )
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Accepts any BigDecimal, including null or negative values, with no range check here. Passing
    // null replaces the default of 3.
    public ConfigurationInfo clockToleranceSeconds(BigDecimal clockToleranceSeconds) {
        this.clockToleranceSeconds = clockToleranceSeconds;
        return this;
    }

    /**
     * The allowed server clock tolerance in seconds. If not set, the default value of 3 seconds will be used. This parameter will be used
     * only when validating the VC server where DR solution will be registered. Clock difference between the DR virtual appliance and
     * vCenter Server should not exceed this value, otherwise validation (or configuration) will fail.
     * @return clockToleranceSeconds
    **/
    @Schema(
            description = "The allowed server clock tolerance in seconds. If not set, the default value of 3 seconds will be used. This parameter will be used only when validating the VC server where DR solution will be registered. Clock difference between the DR virtual appliance and vCenter Server should not exceed this value, otherwise validation (or configuration) will fail."
    )
    @Valid
    public BigDecimal getClockToleranceSeconds() {
        return clockToleranceSeconds;
    }

    public void setClockToleranceSeconds(BigDecimal clockToleranceSeconds) {
        this.clockToleranceSeconds = clockToleranceSeconds;
    }

    // The schema text says the server fills this when it returns the object; nothing in this class
    // fills it, so it stays null until a caller sets it.
    public ConfigurationInfo localServerUuid(UUID localServerUuid) {
        this.localServerUuid = localServerUuid;
        return this;
    }

    /**
     * UUID of the local DR server. Filled when the server is returning this data object.
     * @return localServerUuid
    **/
    @Schema(
            description = "UUID of the local DR server. Filled when the server is returning this data object."
    )
    @Valid
    public UUID getLocalServerUuid() {
        return localServerUuid;
    }

    public void setLocalServerUuid(UUID localServerUuid) {
        this.localServerUuid = localServerUuid;
    }


    // Uses getClass rather than instanceof, so a ConfigurationInfoDrResponseEntity never equals a
    // plain ConfigurationInfo, even with all ten fields identical. Fields are compared with
    // Objects.equals, which is null-safe on both sides, and the nested connection and credentials
    // are compared with their own equals.
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        ConfigurationInfo configurationInfo = (ConfigurationInfo)other;
        return Objects.equals(this.siteName, configurationInfo.siteName)
         && Objects.equals(this.adminEmail, configurationInfo.adminEmail)
         && Objects.equals(this.hostName, configurationInfo.hostName)
         && Objects.equals(this.extensionKey, configurationInfo.extensionKey)
         && Objects.equals(this.connection, configurationInfo.connection)
         && Objects.equals(this.credentials, configurationInfo.credentials)
         && Objects.equals(this.organization, configurationInfo.organization)
         && Objects.equals(this.description, configurationInfo.description)
         && Objects.equals(this.clockToleranceSeconds, configurationInfo.clockToleranceSeconds)
         && Objects.equals(this.localServerUuid, configurationInfo.localServerUuid)
         ;
    }

    // Hashes exactly the fields that equals compares, so equal objects share a hash. Because the
    // fields are mutable, the hash changes whenever a setter runs.
    @Override
    public int hashCode() {
        return Objects.hash(
            siteName,
            adminEmail,
            hostName,
            extensionKey,
            connection,
            credentials,
            organization,
            description,
            clockToleranceSeconds,
            localServerUuid
        );
    }


    // Renders each of the ten fields through toStringMemberObject and indent, each on a new line
    // and separated by commas. The entries sit between the class name with an opening brace and a
    // final closing brace.
    @Override
    public String toString() {
        return "ConfigurationInfo {"
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("siteName = ", siteName), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("adminEmail = ", adminEmail), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("hostName = ", hostName), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("extensionKey = ", extensionKey), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("connection = ", connection), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("credentials = ", credentials), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("organization = ", organization), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("clockToleranceSeconds = ", clockToleranceSeconds), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("localServerUuid = ", localServerUuid), false)
        + "\n}";
    }

}
