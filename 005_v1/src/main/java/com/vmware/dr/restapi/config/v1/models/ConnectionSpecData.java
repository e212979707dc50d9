/*
 * Holds the addresses and certificate thumbprints needed to connect to a service, as a mutable
 * AbstractDrModel that ConfigurationInfo nests as its connection. Fluent methods assign a value
 * and return this for chaining, and plain setters do the same without returning. The getters carry
 * the rules: pscUri, pscThumbprint and vcThumbprint must be non-null and non-empty, and
 * vcInstanceId must be non-null. equals, hashCode and toString cover the same four fields in
 * declaration order.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Contains connection information for a service. If not set the connection parameters will be read from the current DR solution
 * configuration if it exists.
 */
@Schema(
        description = "Contains connection information for a service. If not set the connection parameters will be read from the current DR solution configuration if it exists."
        , extensions = {
        @Extension(properties = {
                @ExtensionProperty(name="type", value="HMS, SRM")
        }, name = "x-dr-deployment")
}
)
public class ConnectionSpecData extends AbstractDrModel {

    // Stored exactly as given. Any default port or parsing of the URI happens outside this class,
    // so "host" and "host:443" are different values for equals.
    private String pscUri = null;
    // Thumbprints are plain strings compared exactly, so the same thumbprint written in a
    // different letter case or with different separators counts as a different value.
    private String pscThumbprint = null;
    // Typed as UUID, so only a well-formed UUID object or null can be stored here, and a null
    // fails the NotNull check on the getter. Like the other three fields, it starts null, so a new
    // instance fails validation until each field is set.
    private UUID vcInstanceId = null;
    private String vcThumbprint = null;

    public ConnectionSpecData pscUri(String pscUri) {
        this.pscUri = pscUri;
        return this;
    }

    /**
     * The PSC node URI. FQDN + optional port. If port not specified 443 will be used.
     * @return pscUri
    **/
    @Schema(
            required = true, description = "The PSC node URI. FQDN + optional port. If port not specified 443 will be used."
    )
    @NotEmpty
    public String getPscUri() {
        return pscUri;
    }

    public void setPscUri(String pscUri) {
        this.pscUri = pscUri;
    }

    public ConnectionSpecData pscThumbprint(String pscThumbprint) {
        this.pscThumbprint = pscThumbprint;
        return this;
    }

    /**
     * Thumbprint of the PSC node's certificate. When the correct value is provided, all security checks of the certificate are off.
     * @return pscThumbprint
    **/
    @Schema(
            required = true, description = "Thumbprint of the PSC node's certificate. When the correct value is provided, all security checks of the certificate are off."
    )
    @NotEmpty
    public String getPscThumbprint() {
        return pscThumbprint;
    }

    public void setPscThumbprint(String pscThumbprint) {
        this.pscThumbprint = pscThumbprint;
    }

    public ConnectionSpecData vcInstanceId(UUID vcInstanceId) {
        this.vcInstanceId = vcInstanceId;
        return this;
    }

    /**
     * Identifier of the MGMT node to register with. If not specified, the configuration service will assume that embedded environment is
     * used and will look for MGMT node services at the PSC node address.
     * @return vcInstanceId
    **/
    @Schema(
            required = true, description = "Identifier of the MGMT node to register with. If not specified, the configuration service will assume that embedded environment is used and will look for MGMT node services at the PSC node address."
    )
    @Valid
    @NotNull
    public UUID getVcInstanceId() {
        return vcInstanceId;
    }

    public void setVcInstanceId(UUID vcInstanceId) {
        this.vcInstanceId = vcInstanceId;
    }

    public ConnectionSpecData vcThumbprint(String vcThumbprint) {
        this.vcThumbprint = vcThumbprint;
        return this;
    }

    /**
     * Thumbprint of the MGMT node's certificate.
     * @return vcThumbprint
    **/
    @Schema(
            required = true, description = "Thumbprint of the MGMT node's certificate."
    )
    @NotEmpty
    public String getVcThumbprint() {
        return vcThumbprint;
    }

    public void setVcThumbprint(String vcThumbprint) {
        this.vcThumbprint = vcThumbprint;
    }


    // Matches only the exact same class with all four fields equal via Objects.equals.
    // ConfigurationInfo.equals relies on this method for its connection field, so changing it
    // changes when two ConfigurationInfo objects are equal.
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        ConnectionSpecData connectionSpecData = (ConnectionSpecData)other;
        return Objects.equals(this.pscUri, connectionSpecData.pscUri)
         && Objects.equals(this.pscThumbprint, connectionSpecData.pscThumbprint)
         && Objects.equals(this.vcInstanceId, connectionSpecData.vcInstanceId)
         && Objects.equals(this.vcThumbprint, connectionSpecData.vcThumbprint)
         ;
    }

    // Hashes the four fields that equals compares. Mutating any of them after the object is
    // inserted into a hash-based collection leaves it under a stale hash.
    @Override
    public int hashCode() {
        return Objects.hash(
            pscUri,
            pscThumbprint,
            vcInstanceId,
            vcThumbprint
        );
    }


    // Produces the class name and a brace, then each field as its own newline-prefixed entry built
    // by toStringMemberObject and indent. The entries are separated by commas and closed with a
    // final brace.
    @Override
    public String toString() {
        return "ConnectionSpecData {"
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("pscUri = ", pscUri), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("pscThumbprint = ", pscThumbprint), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcInstanceId = ", vcInstanceId), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcThumbprint = ", vcThumbprint), false)
        + "\n}";
    }

}
