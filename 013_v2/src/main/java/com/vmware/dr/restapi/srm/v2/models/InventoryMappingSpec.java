/*
 * Request body naming two object IDs, a source and a target, for which an inventory mapping is
 * asked. Both fields are @NotNull and start null, so a spec passes Bean Validation only after both
 * are set through the setters or the chaining methods. equals, hashCode and toString use just this
 * pair.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * Request for inventory mapping.
 */
public class InventoryMappingSpec implements DrData {

    /**
     * Enforced only by Bean Validation; setMappingSourceObject itself accepts null without
     * complaint.
     */
    @NotNull
    @MoRef
    private String mappingSourceObject = null;

    @NotNull
    @MoRef
    private String mappingTargetObject = null;

    /**
     * Calls the setter and returns this, so spec.mappingSourceObject(a).mappingTargetObject(b)
     * builds a full request in one expression.
     */
    public InventoryMappingSpec mappingSourceObject(String mappingSourceObject) {
        setMappingSourceObject(mappingSourceObject);
        return this;
    }

    /**
     * Mapping of the source object.
     *
     */

    @Schema(description = "Mapping of the source object.", required = true)
    public String getMappingSourceObject() {
        return mappingSourceObject;
    }

    public void setMappingSourceObject(String mappingSourceObject) {
        this.mappingSourceObject = mappingSourceObject;
    }

    public InventoryMappingSpec mappingTargetObject(String mappingTargetObject) {
        setMappingTargetObject(mappingTargetObject);
        return this;
    }

    /**
     * Mapping the target object.
     *
     */

    @Schema(description = "Mapping the target object.", required = true)
    public String getMappingTargetObject() {
        return mappingTargetObject;
    }

    public void setMappingTargetObject(String mappingTargetObject) {
        this.mappingTargetObject = mappingTargetObject;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InventoryMappingSpec inventoryMappingSpec = (InventoryMappingSpec) o;
        // Order matters: a spec with source A and target B does not equal one with source B and
        // target A, and the two usually hash differently too.
        return Objects.equals(mappingSourceObject, inventoryMappingSpec.mappingSourceObject) &&
                Objects.equals(mappingTargetObject, inventoryMappingSpec.mappingTargetObject);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mappingSourceObject, mappingTargetObject);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the source line before the target line, each labelled and indented, joined by a
        // comma and closed by a brace.
        sb.append("InventoryMappingSpec {").append(StringUtils.indent
        ("\n" + StringUtils.toStringMemberObject("mappingSourceObject = ", mappingSourceObject), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("mappingTargetObject = ", mappingTargetObject), false))
                .append("\n}");

        return sb.toString();
    }

}
