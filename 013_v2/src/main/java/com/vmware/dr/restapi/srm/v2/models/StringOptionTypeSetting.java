/*
 * Describes a string-typed setting: an optional set of allowed characters and a required,
 * non-blank default value. The fluent methods call the setters and return this so calls can chain.
 * equals, hashCode and toString all use the same two fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.validation.constraints.NotBlank;

/**
 * String settings details.
 **/
@Schema(description = "String settings details.")
public class StringOptionTypeSetting implements DrData {

    /**
     * Goes through setValidCharacters, so the same copying rules apply here.
     */
    public StringOptionTypeSetting validCharacters(final Collection<String> validCharacters) {
        this.setValidCharacters(validCharacters);
        return this;
    }

    /**
     * List of valid characters.
     *
     * @return validCharacters
     */
    @Schema(description = "List of valid characters.", nullable = true)
    public Set<String> getValidCharacters() {
        // Returns the held set itself, so changes made through the returned set alter this object.
        return this.validCharacters;
    }

    public void setValidCharacters(Collection<String> validCharacters) {
        // Copies into a new HashSet, so duplicates collapse and order is lost: for example, [a, b,
        // a] becomes a two-element set. Later changes to the caller's collection don't reach this
        // object. Null stays null.
        this.validCharacters = validCharacters == null ? null : new HashSet<>(validCharacters);
    }

    private Set<String> validCharacters;

    public StringOptionTypeSetting defaultValue(final String defaultValue) {
        this.setDefaultValue(defaultValue);
        return this;
    }

    /**
     * Default value of the advanced setting.
     *
     * @return defaultValue
     */
    @NotBlank
    @Schema(description = "Default value of the advanced setting.", required = true)
    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    private String defaultValue;

    @Override
    public boolean equals(final java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }
        StringOptionTypeSetting stringOptionTypeSetting = (StringOptionTypeSetting) o;
        // Set equality ignores order, so settings built from [a, b] and [b, a] are equal; the
        // getClass check keeps subclass instances from ever matching.
        return Objects.equals(this.validCharacters, stringOptionTypeSetting.validCharacters) &&
            Objects.equals(this.defaultValue, stringOptionTypeSetting.defaultValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(validCharacters, defaultValue);
    }

    @Override
    public String toString() {
        return "StringOptionTypeSetting {"
            + StringUtils.indent("\n"
                                     + StringUtils.toStringMemberObject(
                "validCharacters = ", this.validCharacters), false) + ","
            + StringUtils.indent("\n"
                                     + StringUtils.toStringMemberObject(
                "defaultValue = ", this.defaultValue), false) + "\n}";
    }
}
