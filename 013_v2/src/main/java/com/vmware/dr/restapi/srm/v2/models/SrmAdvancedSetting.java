/*
 * Holds one advanced setting as three parts: its value type, its definition and its current value.
 * Each part is required, and bean validation checks this on the getters. Fluent methods such as
 * type(...) call the matching setter and return this, so a setting can be built in one chained
 * expression. equals, hashCode and toString all use the same three fields. Because equals requires
 * the exact same runtime class, a SrmAdvancedSettingDrResponseEntity never equals a plain
 * instance.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@DrModel
@Schema(description = "Site Recovery Manager advanced setting.",
        subTypes = {SrmAdvancedSettingDrResponseEntity.class} )
public class SrmAdvancedSetting extends AbstractDrModel {

    private SrmAdvancedSettingType type;
    private OptionDefData definition;
    private OptionValueData value;

    /**
     * Data type of the value for the advanced setting.
     *
     * <ul>
     * <li>BOOL - Logical data type.
     * <li>CHOICE - Enumeration data type.
     * <li>FLOAT - Fractional number data type.
     * <li>INTEGER - Whole number data type.
     * <li>LONG - Whole number data type.
     * <li>STRING - String data type.
     * </ul>
     **/
    public SrmAdvancedSetting type(SrmAdvancedSettingType type) {
        setType(type);
        return this;
    }

    @NotNull
    @Schema(required = true)
    public SrmAdvancedSettingType getType() {
        return type;
    }

    public void setType(SrmAdvancedSettingType type) {
        this.type = type;
    }

    /**
     * Definition of the advanced setting.
     **/
    public SrmAdvancedSetting definition(OptionDefData definition) {
        setDefinition(definition);
        return this;
    }

    // @Valid makes validation descend into the definition object so its own constraints are
    // checked; @NotNull only rejects a missing one.
    @Valid
    @NotNull
    @Schema(required = true)
    public OptionDefData getDefinition() {
        return definition;
    }

    public void setDefinition(OptionDefData definition) {
        this.definition = definition;
    }

    /**
     * Value of the advanced setting.
     **/
    public SrmAdvancedSetting value(OptionValueData value) {
        setValue(value);
        return this;
    }

    @Valid
    @NotNull
    @Schema(required = true)
    public OptionValueData getValue() {
        return value;
    }

    public void setValue(OptionValueData value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() instead of using instanceof keeps equals symmetric between this
        // class and its response-entity subclass; the inherited meta field is not compared.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SrmAdvancedSetting srmAdvancedSetting = (SrmAdvancedSetting) o;
        return Objects.equals(this.type, srmAdvancedSetting.type) &&
                Objects.equals(this.definition, srmAdvancedSetting.definition) &&
                Objects.equals(this.value, srmAdvancedSetting.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal settings hash alike.
        return Objects.hash(type, definition, value);
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("SrmAdvancedSetting {");
        // Each field is rendered on its own indented line through StringUtils and followed by a
        // comma; the last field has no comma before the closing brace.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("definition = ", definition), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("value = ", value), false));
        sb.append("\n}");
        return sb.toString();
    }

}
