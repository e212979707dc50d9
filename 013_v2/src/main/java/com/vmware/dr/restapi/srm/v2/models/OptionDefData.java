/*
 * Describes one Site Recovery Manager advanced setting: its key, a human-readable label and
 * summary, and an OptionType giving its kind and limits. Constraints sit on the getters. Bean
 * validation therefore requires a non-blank summary and key and a present optionType, and it
 * cascades into that optionType. Label carries no constraint. All four fields start null, and each
 * fluent method delegates to its setter and returns this for chaining.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
* Definition of a Site Recovery Manager advanced setting.
*/
@Schema(
    description = "Definition of a Site Recovery Manager advanced setting."
)
public class OptionDefData implements DrData {

    private String label;

    private String summary;

    private String key;

    private OptionType optionType;

    public OptionDefData label(String label) {
        setLabel(label);
        return this;
    }

    /**
     * Label of the advanced setting.
     *
     * @return label
     */
    @Schema(
        description =
            "Label of the advanced setting."
    )
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public OptionDefData summary(String summary) {
        setSummary(summary);
        return this;
    }

    /**
     * Summary of the advanced setting.
     *
     * @return summary
     */
    @Schema(
        description =
            "Summary of the advanced setting.",
        required = true
    )
    @NotBlank
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public OptionDefData key(String key) {
        setKey(key);
        return this;
    }

    /**
     * ID of the advanced setting.
     *
     * @return key
     */
    @Schema(
        description =
            "ID of the advanced setting.",
        required = true
    )
    @NotBlank
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public OptionDefData optionType(OptionType optionType) {
        setOptionType(optionType);
        return this;
    }

    /**
     * Details about the advanced setting.
     *
     * @return optionType
     */
    @Schema(
        required = true
    )
    @Valid
    @NotNull
    public OptionType getOptionType() {
        return optionType;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OptionDefData optionDefData = (OptionDefData) o;
        // All four fields are compared null-safely, so the key alone does not decide equality: two
        // definitions with the same key but different summaries are unequal.
        return Objects.equals(this.label, optionDefData.label) &&
        Objects.equals(this.summary, optionDefData.summary) &&
        Objects.equals(this.key, optionDefData.key) &&
        Objects.equals(this.optionType, optionDefData.optionType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, summary, key, optionType);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OptionDefData {");
        // Fields appear in declaration order, each indented on its own line, with commas between
        // them and none after optionType.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("label = ", label), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("summary = ", summary), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("key = ", key), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("optionType = ", optionType), false));
        sb.append("\n}");
        return sb.toString();

    }

}
