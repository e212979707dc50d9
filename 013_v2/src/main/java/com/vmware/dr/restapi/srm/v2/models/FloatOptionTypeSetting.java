/*
 * Describes a floating-point advanced setting by its default value and its allowed minimum and
 * maximum. Values come in through setters, or through fluent methods that call the setter and
 * return this. They are stored exactly as given, with no check that min <= defaultValue <= max.
 * equals, hashCode and toString cover the same three fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Float settings details.
 */

@Schema(description = "Float settings details.")
public class FloatOptionTypeSetting implements DrData {

    /**
     * These are primitive doubles, so a setting that was never set reads as 0.0 and never as null.
     */
    private double defaultValue;
    private double min;
    private double max;

    public FloatOptionTypeSetting() {
    }

    public FloatOptionTypeSetting defaultValue(double defaultValue) {
        setDefaultValue(defaultValue);
        return this;
    }

    /**
     * Default value of the advanced setting.
     *
     * @return defaultValue
     */
    @Schema(description = "Default value of the advanced setting.",
            required = true)
    public double getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public FloatOptionTypeSetting min(double min) {
        setMin(min);
        return this;
    }

    /**
     * Min value of the advanced setting.
     *
     * @return min
     */
    @Schema(description = "Min value of the advanced setting.",
            required = true)
    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public FloatOptionTypeSetting max(double max) {
        setMax(max);
        return this;
    }

    /**
     * Max value of the advanced setting.
     *
     * @return max
     */
    @Schema(description = "Max value of the advanced setting.",
            required = true)
    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        FloatOptionTypeSetting floatOptionTypeSetting = (FloatOptionTypeSetting) o;
        // Objects.equals boxes each double into a Double, whose equals compares bit patterns. Two
        // settings with NaN defaults are therefore equal, while one with min 0.0 and one with min
        // -0.0 are not.
        return Objects.equals(this.defaultValue, floatOptionTypeSetting.defaultValue) &&
                Objects.equals(this.min, floatOptionTypeSetting.min) &&
                Objects.equals(this.max, floatOptionTypeSetting.max);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the same three values, so the hash agrees with the bitwise equality
        // above, including the NaN and -0.0 cases.
        return Objects.hash(defaultValue, min, max);
    }

    @Override
    public String toString() {
        // Uses the project's StringUtils.indent rather than the vmomi StringUtil, and ends with a
        // newline before the closing brace.
        return new StringBuilder("FloatOptionTypeSetting {")
                .append(StringUtils.indent(new StringBuilder("\n").append(StringUtils.toStringMemberObject("defaultValue = ", defaultValue)).toString(), false)).append(",")
                .append(StringUtils.indent(new StringBuilder("\n").append(StringUtils.toStringMemberObject("min = ", min)).toString(), false)).append(",")
                .append(StringUtils.indent(new StringBuilder("\n").append(StringUtils.toStringMemberObject("max = ", max)).toString(), false)).append("\n")
                .append("}").toString();
    }
}
