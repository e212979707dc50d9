/*
 * Describes an integer advanced setting through its default, minimum and maximum values, all
 * primitive ints that read 0 until set. Values are stored exactly as given: nothing here checks
 * that min does not exceed max or that the default lies between them. The chaining methods go
 * through the setters and return this instance, and equals, hashCode and toString all use the same
 * three fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Integer settings details.
 */

@Schema(description = "Integer settings details.")
public class IntegerOptionTypeSetting implements DrData {

    /**
     * Being primitive, an unset default reads as 0 and cannot be told apart from an explicit 0.
     */
    private int defaultValue;

    private int min;

    private int max;

    /**
     * Calls setDefaultValue and returns this, so e.g. s.defaultValue(5).min(1).max(10) sets all
     * three in one expression.
     */
    public IntegerOptionTypeSetting defaultValue(int defaultValue) {
        setDefaultValue(defaultValue);
        return this;
    }

    /**
     * Default value of the advanced setting.
     *
     */

    @Schema(description = "Default value of the advanced setting.", required = true)
    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public IntegerOptionTypeSetting min(int min) {
        setMin(min);
        return this;
    }

    /**
     * Min value of the advanced setting.
     *
     */

    @Schema(description = "Min value of the advanced setting.", required = true)
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public IntegerOptionTypeSetting max(int max) {
        setMax(max);
        return this;
    }

    /**
     * Max value of the advanced setting.
     *
     */

    @Schema(description = "Max value of the advanced setting.", required = true)
    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IntegerOptionTypeSetting integerOptionTypeSetting = (IntegerOptionTypeSetting) o;
        // Objects.equals boxes each int and compares by value, so defaultValue 5 against 5 gives
        // true, just as == would.
        return Objects.equals(defaultValue, integerOptionTypeSetting.defaultValue) &&
                Objects.equals(min, integerOptionTypeSetting.min) &&
                Objects.equals(max, integerOptionTypeSetting.max);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the three ints into an array and combines their hashes, keeping the
        // result consistent with equals.
        return Objects.hash(defaultValue, min, max);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IntegerOptionTypeSetting {").append(StringUtils.indent
        ("\n" + StringUtils.toStringMemberObject("defaultValue = ", defaultValue), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("min = ", min), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("max = ", max), false))
                .append("\n}");

        return sb.toString();
    }

}
