/*
 * Describes an advanced setting's type as a set of optional per-kind settings objects, plus a
 * read-only flag. There is one slot each for boolean, choice, float, integer, long and string.
 * Nothing here requires exactly one slot to be filled, so any combination, including none, is
 * stored as given. The @Valid getters cascade bean validation into whichever slots are set.
 * Equality and hashing cover every slot and the flag. toString uses its own four-space layout
 * rather than the StringUtils layout seen in LongOptionTypeSetting.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

/**
 * Details of the advanced setting type.
 */
@Schema(
        description = "Details of the advanced setting type."
)
public class OptionType implements DrData {

    private BooleanOptionTypeSetting booleanSetting;

    private ChoiceOptionTypeSetting choiceSetting;

    private FloatOptionTypeSetting floatSettings;

    private IntegerOptionTypeSetting integerSettings;

    private LongOptionTypeSetting longSettings;

    private StringOptionTypeSetting stringSettings;

    /**
     * Primitive boolean, so an instance that was never configured reports false, meaning not
     * read-only.
     */
    private boolean valueIsReadonly;

    /**
     * Like every fluent method here, it goes through the setter and returns this, so slots can be
     * chained, e.g. new OptionType().longSettings(s).valueIsReadonly(true).
     */
    public OptionType booleanSetting(BooleanOptionTypeSetting booleanSetting) {
        setBooleanSetting(booleanSetting);
        return this;
    }

     /**
     * Details of the settings of the advanced setting type (boolean).
     *
     * @return booleanSetting
     */
    @Valid
    public BooleanOptionTypeSetting getBooleanSetting() {
        return booleanSetting;
    }

    public void setBooleanSetting(BooleanOptionTypeSetting booleanSetting) {
        this.booleanSetting = booleanSetting;
    }

    public OptionType choiceSetting(ChoiceOptionTypeSetting choiceSetting) {
        setChoiceSetting(choiceSetting);
        return this;
    }

     /**
     * Details of the settings of the advanced setting type (choice).
     *
     * @return choiceSetting
     */
    @Valid
    public ChoiceOptionTypeSetting getChoiceSetting() {
        return choiceSetting;
    }

    public void setChoiceSetting(ChoiceOptionTypeSetting choiceSetting) {
        this.choiceSetting = choiceSetting;
    }

    public OptionType floatSettings(FloatOptionTypeSetting floatSettings) {
        setFloatSettings(floatSettings);
        return this;
    }

     /**
     * Details of the settings of the advanced setting type (float).
     *
     * @return floatSettings
     */
    @Valid
    public FloatOptionTypeSetting getFloatSettings() {
        return floatSettings;
    }

    public void setFloatSettings(FloatOptionTypeSetting floatSettings) {
        this.floatSettings = floatSettings;
    }

    public OptionType integerSettings(IntegerOptionTypeSetting integerSettings) {
        setIntegerSettings(integerSettings);
        return this;
    }

     /**
     * Details of the settings of the advanced setting type (integer).
     *
     * @return integerSettings
     */
    @Valid
    public IntegerOptionTypeSetting getIntegerSettings() {
        return integerSettings;
    }

    public void setIntegerSettings(IntegerOptionTypeSetting integerSettings) {
        this.integerSettings = integerSettings;
    }


    public OptionType longSettings(LongOptionTypeSetting longSettings) {
        setLongSettings(longSettings);
        return this;
    }

     /**
     * Details of the settings of the advanced setting type (long).
     *
     * @return longSettings
     */
    @Valid
    public LongOptionTypeSetting getLongSettings() {
        return longSettings;
    }

    public void setLongSettings(LongOptionTypeSetting longSettings) {
        this.longSettings = longSettings;
    }

    public OptionType stringSettings(StringOptionTypeSetting stringSettings) {
        setStringSettings(stringSettings);
        return this;
    }

     /**
     * Details of the settings of the advanced setting type (string).
     *
     * @return stringSettings
     */
    @Valid
    public StringOptionTypeSetting getStringSettings() {
        return stringSettings;
    }

    public void setStringSettings(StringOptionTypeSetting stringSettings) {
        this.stringSettings = stringSettings;
    }

    public OptionType valueIsReadonly(boolean valueIsReadonly) {
        setValueIsReadonly(valueIsReadonly);
        return this;
    }

    /**
     * Whether the advanced setting is read-only.
     *
     * @return valueIsReadonly
     */
    @Schema(
        description = "Whether the advanced setting is read-only."
    )
    public boolean isValueIsReadonly() {
        return valueIsReadonly;
    }

    public void setValueIsReadonly(boolean valueIsReadonly) {
        this.valueIsReadonly = valueIsReadonly;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OptionType optionType = (OptionType) o;
        // Every slot takes part. valueIsReadonly is boxed to Boolean for Objects.equals, so two
        // otherwise identical types that differ only in the flag are unequal.
        return Objects.equals(this.booleanSetting, optionType.booleanSetting) &&
        Objects.equals(this.choiceSetting, optionType.choiceSetting) &&
        Objects.equals(this.floatSettings, optionType.floatSettings) &&
        Objects.equals(this.integerSettings, optionType.integerSettings) &&
        Objects.equals(this.longSettings, optionType.longSettings) &&
        Objects.equals(this.stringSettings, optionType.stringSettings) &&
        Objects.equals(this.valueIsReadonly, optionType.valueIsReadonly);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven values that equals compares, in declaration order, so equal
        // instances always hash alike.
        return Objects.hash(booleanSetting, choiceSetting, floatSettings, integerSettings, longSettings, stringSettings, valueIsReadonly);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Uses a different layout from the StringUtils-based toString methods: a class header,
        // then one four-space-indented label per line, with each value passed through
        // toIndentedString.
        sb.append("class OptionType {\n");

        sb.append("    booleanSetting: ").append(toIndentedString(booleanSetting)).append("\n");
        sb.append("    choiceSetting: ").append(toIndentedString(choiceSetting)).append("\n");
        sb.append("    floatSettings: ").append(toIndentedString(floatSettings)).append("\n");
        sb.append("    integerSettings: ").append(toIndentedString(integerSettings)).append("\n");
        sb.append("    longSettings: ").append(toIndentedString(longSettings)).append("\n");
        sb.append("    stringSettings: ").append(toIndentedString(stringSettings)).append("\n");
        // The boolean goes through toIndentedString too. It boxes to Boolean and prints true or
        // false, which contains no newline to re-indent.
        sb.append("    valueIsReadonly: ").append(toIndentedString(valueIsReadonly)).append("\n");
        sb.append("}");
        return sb.toString();
    }
    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A missing slot prints as the word null instead of raising a NullPointerException from
        // o.toString.
        if (o == null) {
            return "null";
        }
        // Indenting every line after the first keeps nested output aligned. A nested value
        // printing as the three lines "A {", "x" and "}" gets four spaces before x and before the
        // closing brace, so its inner lines sit under the four-space label.
        return o.toString().replace("\n", "\n    ");
    }
}
