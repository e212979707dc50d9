/*
 * Gives where a callout step sits in a plan: an index into the position specs and a Position
 * value, both required by the schema. The index is a primitive int, so an unset object reports 0,
 * which the @Min(0) constraint accepts; only negative values fail validation. Position has no such
 * default and is null until set, which @NotNull rejects. Unlike the other models, it implements no
 * DrData interface and has no fluent methods.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@Schema(description = "The position spec for the step if it is a callout, null otherwise.")
public class PlanCalloutPosition {

    @Min(0)
    @Schema(required = true, description = "The position spec index of the Callout.")
    public int getPositionSpecIndex() {
        return positionSpecIndex;
    }

    public void setPositionSpecIndex(int positionSpecIndex) {
        this.positionSpecIndex = positionSpecIndex;
    }

    private int positionSpecIndex;

    @NotNull
    @Schema(required = true, description = "The position spec position of the Callout.")
    public Position getPositionSpecPosition() {
        return positionSpecPosition;
    }

    public void setPositionSpecPosition(Position positionSpecPosition) {
        this.positionSpecPosition = positionSpecPosition;
    }

    private Position positionSpecPosition;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PlanCalloutPosition that = (PlanCalloutPosition) obj;
        return positionSpecIndex == that.positionSpecIndex
                && positionSpecPosition == that.positionSpecPosition;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, boxing the int index.
        return Objects.hash(positionSpecIndex, positionSpecPosition);
    }

    @Override
    public String toString() {
        // Builds the text in one expression: each field on its own indented line, a comma between
        // them, and the closing brace on a new line.
        return "PlanCalloutPosition {" + StringUtil
                .indent("\n" + StringUtils.toStringMemberObject("positionSpecIndex = ", positionSpecIndex), false)
                + ","
                + StringUtil
                .indent("\n" + StringUtils.toStringMemberObject("positionSpecPosition = ", positionSpecPosition),
                        false)
                + "\n}";
    }
}
