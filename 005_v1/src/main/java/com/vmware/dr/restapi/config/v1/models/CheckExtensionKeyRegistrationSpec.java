/*
 * Pairs an extension key with a VcConnectionSpec as the input for checking whether that key is
 * registered, and implements DrData. Fluent methods assign a value and return this, while the
 * getters carry the validation rules. The key must be non-null and non-empty, and the connection
 * spec must be non-null and is itself validated through Valid cascading. equals, hashCode and
 * toString cover both fields in the same order.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Data to be used to check extension key registration
 */
@Schema(
        description = "Data to be used to check extension key registration"
        , extensions = {
        @Extension(properties = {
                @ExtensionProperty(name="type", value="HMS, SRM")
        }, name = "x-dr-deployment")
}
)
public class CheckExtensionKeyRegistrationSpec implements DrData {

    private String extensionKey = null;
    // Starts null, so a new instance fails the NotNull check until a spec is supplied. Equality
    // and hashing of this object depend on VcConnectionSpec's own equals and hashCode.
    private VcConnectionSpec connectionSpec = null;

    public CheckExtensionKeyRegistrationSpec extensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
        return this;
    }

    /**
     * The extension key to be checked.
     * @return extensionKey
    **/
    @Schema(
            required = true, description = "The extension key to be checked."
    )
    @NotEmpty
    public String getExtensionKey() {
        return extensionKey;
    }

    public void setExtensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
    }

    public CheckExtensionKeyRegistrationSpec connectionSpec(VcConnectionSpec connectionSpec) {
        this.connectionSpec = connectionSpec;
        return this;
    }

    @Schema(
            required = true
    )
    @NotNull
    @Valid
    public VcConnectionSpec getConnectionSpec() {
        return connectionSpec;
    }

    public void setConnectionSpec(VcConnectionSpec connectionSpec) {
        this.connectionSpec = connectionSpec;
    }


    // Equal only for the exact same class with both fields equal via Objects.equals; a null key on
    // both sides counts as a match.
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        CheckExtensionKeyRegistrationSpec checkExtensionKeyRegistrationSpec = (CheckExtensionKeyRegistrationSpec)other;
        return Objects.equals(this.extensionKey, checkExtensionKeyRegistrationSpec.extensionKey)
         && Objects.equals(this.connectionSpec, checkExtensionKeyRegistrationSpec.connectionSpec)
         ;
    }

    // Hashes the same two fields that equals compares, so changing either one after storing the
    // object in a hash-based collection makes it unreachable there.
    @Override
    public int hashCode() {
        return Objects.hash(
            extensionKey,
            connectionSpec
        );
    }


    @Override
    public String toString() {
        return "CheckExtensionKeyRegistrationSpec {"
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("extensionKey = ", extensionKey), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("connectionSpec = ", connectionSpec), false)
        + "\n}";
    }

}
