/*
 * Carries the default, lower bound and upper bound of a long-valued advanced setting as a plain
 * data object. Each fluent method goes through its setter and returns this, so calls chain, e.g.
 * new LongOptionTypeSetting().min(0).max(100).defaultValue(10). Values are stored exactly as
 * given. Nothing here compares the default against min or max, and an unset field reads as 0.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/** Long settings details. */
@Schema(
        description = "Long settings details."
)
public class LongOptionTypeSetting implements DrData {

    /**
     * Primitive fields, so a freshly built instance reports 0 for default, min and max rather than
     * null.
     */
    private long defaultValue;
    private long min;
    private long max;

    public LongOptionTypeSetting defaultValue(long defaultValue) {
        setDefaultValue(defaultValue);
        return this;
    }

     /**
     * Default value of the advanced setting.
     *
     * @return defaultValue
     */
    @Schema(
            description = "Default value of the advanced setting.",
            required = true
    )
    public long getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public LongOptionTypeSetting min(long min) {
        setMin(min);
        return this;
    }

     /**
     * Min value of the advanced setting.
     *
     * @return min
     */
    @Schema(
            description = "Min value of the advanced setting.",
            required = true
    )
    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public LongOptionTypeSetting max(long max) {
        setMax(max);
        return this;
    }

     /**
     * Max value of the advanced setting.
     *
     * @return max
     */
    @Schema(
            description = "Max value of the advanced setting.",
            required = true
    )
    public long getMax() {
        return max;
    }

    public void setMax(long max) {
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
        LongOptionTypeSetting longOptionTypeSetting = (LongOptionTypeSetting) o;
        // Objects.equals boxes each long and compares by value, so two instances holding 0, 5 and
        // 10 match field for field. The getClass check above keeps an instance of a subclass from
        // matching a plain LongOptionTypeSetting.
        return Objects.equals(this.defaultValue, longOptionTypeSetting.defaultValue) &&
        Objects.equals(this.min, longOptionTypeSetting.min) &&
        Objects.equals(this.max, longOptionTypeSetting.max);
    }

    @Override
    public int hashCode() {
        return Objects.hash(defaultValue, min, max);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LongOptionTypeSetting {");
        // Each member goes on its own line through StringUtils.indent, with a comma after every
        // member except the last and the closing brace on a new line.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("defaultValue = ", defaultValue), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("min = ", min), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("max = ", max), false));
        sb.append("\n}");
        return sb.toString();
    }

}
