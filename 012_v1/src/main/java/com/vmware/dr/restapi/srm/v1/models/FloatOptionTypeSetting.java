/*
 * Holds a numeric option's default value and its lower and upper bounds as three doubles. The
 * fields are filled either through the fluent methods, which return this so calls can be chained,
 * or through plain setters. Equality, hashing and toString all cover the same three fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * The float settings details.
 *
 */

@Schema(description = "The float settings details.")
public class FloatOptionTypeSetting implements DrData {
    /**
     * These are primitive doubles, so an unset field reads as 0.0 rather than null, and nothing
     * here checks that min <= defaultValue <= max.
     */
    private double defaultValue;
    private double min;
    private double max;

    /**
     * This fluent setter lets new FloatOptionTypeSetting().min(1).max(10).defaultValue(5) build a
     * whole setting in one expression.
     */
    public FloatOptionTypeSetting defaultValue(double defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * Get defaultValue
     * @return defaultValue
     **/
    @Schema(description = "")
    public double getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public FloatOptionTypeSetting min(double min) {
        this.min = min;
        return this;
    }

    /**
     * Get min
     * @return min
     **/
    @Schema(description = "")
    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public FloatOptionTypeSetting max(double max) {
        this.max = max;
        return this;
    }

    /**
     * Get max
     * @return max
     **/
    @Schema(description = "")
    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FloatOptionTypeSetting floatOptionTypeSetting = (FloatOptionTypeSetting) o;
        // Objects.equals boxes each double and uses Double.equals, which compares bit patterns:
        // two NaN defaults count as equal, while 0.0 and -0.0 do not.
        return Objects.equals(this.defaultValue, floatOptionTypeSetting.defaultValue)
                && Objects.equals(this.min, floatOptionTypeSetting.min)
                && Objects.equals(this.max, floatOptionTypeSetting.max);
    }

    @Override
    public int hashCode() {
        // The three values are boxed into an array for Objects.hash, which follows the same Double
        // semantics that equals relies on, so the two stay consistent.
        return Objects.hash(defaultValue, min, max);
    }

    @Override
    public String toString() {

        // Each member goes on its own line and passes through StringUtils.indent, with commas
        // between members and the closing brace on a final line.
        StringBuilder sb = new StringBuilder();
        sb.append("FloatOptionTypeSetting {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("defaultValue = ",
                defaultValue), false));
        sb.append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("min = ", min),
                false));
        sb.append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("max = ", max),
                false));
        sb.append("\n}");
        return sb.toString();
    }
}
