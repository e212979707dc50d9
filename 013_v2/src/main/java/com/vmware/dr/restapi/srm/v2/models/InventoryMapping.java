/*
 * Models one inventory mapping: an id, a primary object mapped to a secondary object, the display
 * names of both, and a description of the mapping in the opposite direction. The reverse side is
 * summarised by reverseMappingType, and per the schema text reverseRecoveryObject and its name
 * matter only when that type is DIFFERENT. Fields marked @MoRef hold object ID strings while the
 * name fields hold readable text, so a complete record needs both kinds set. Setters store
 * whatever they receive; the @NotNull marks on id and reverseMappingType are enforced only by a
 * Bean Validation pass, not by this class.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.constraints.NotNull;

/**
 * Inventory Mapping with the mapped (pair) object.
 */
public class InventoryMapping extends AbstractDrModel {

    @NotNull
    private UUID id = null;

    /**
     * ID of the object being mapped; its readable label is kept separately in primaryObjectName.
     */
    @MoRef
    private String primaryObject = null;

    /**
     * ID of the object the primary one maps to; its label is kept in secondaryObjectName.
     */
    @MoRef
    private String secondaryObject = null;

    private String primaryObjectName = null;

    private String secondaryObjectName = null;

    @NotNull
    private ReverseMappingType reverseMappingType = null;

    /**
     * Meaningful only in the DIFFERENT case per its schema text; the schema declares it nullable,
     * and no code here ties its value to reverseMappingType.
     */
    @MoRef
    private String reverseRecoveryObject = null;

    private String reverseRecoveryObjectName = null;

    /**
     * Each chaining method calls the matching setter and returns the same instance, so
     * m.id(u).primaryObject(p).secondaryObject(s) fills three fields in one expression.
     */
    public InventoryMapping id(UUID id) {
        setId(id);
        return this;
    }

    /**
     * Get id
     *
     * @return id
     */

    @Schema(description = "", required = true)
    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public InventoryMapping primaryObject(String primaryObject) {
        setPrimaryObject(primaryObject);
        return this;
    }

    /**
     * An ID of the object that is mapped.
     *
     * @return primaryObject
     */

    @Schema(description = "An ID of the object that is mapped.")
    public String getPrimaryObject() {
        return primaryObject;
    }

    public void setPrimaryObject(String primaryObject) {
        this.primaryObject = primaryObject;
    }

    public InventoryMapping secondaryObject(String secondaryObject) {
        setSecondaryObject(secondaryObject);
        return this;
    }

    /**
     * An ID of the object that is mapped to.
     *
     * @return secondaryObject
     */

    @Schema(description = "An ID of the object that is mapped to.")
    public String getSecondaryObject() {
        return secondaryObject;
    }

    public void setSecondaryObject(String secondaryObject) {
        this.secondaryObject = secondaryObject;
    }

    public InventoryMapping primaryObjectName(String primaryObjectName) {
        setPrimaryObjectName(primaryObjectName);
        return this;
    }

    /**
     * The name of the primary object.
     *
     * @return primaryObjectName
     */

    @Schema(description = "The name of the primary object.")
    public String getPrimaryObjectName() {
        return primaryObjectName;
    }

    public void setPrimaryObjectName(String primaryObjectName) {
        this.primaryObjectName = primaryObjectName;
    }

    public InventoryMapping secondaryObjectName(String secondaryObjectName) {
        setSecondaryObjectName(secondaryObjectName);
        return this;
    }

    /**
     * The name of the secondary object.
     *
     * @return secondaryObjectName
     */

    @Schema(description = "The name of the secondary object.")
    public String getSecondaryObjectName() {
        return secondaryObjectName;
    }

    public void setSecondaryObjectName(String secondaryObjectName) {
        this.secondaryObjectName = secondaryObjectName;
    }

    public InventoryMapping reverseMappingType(ReverseMappingType reverseMappingType) {
        setReverseMappingType(reverseMappingType);
        return this;
    }

    /**
     * The type of the mapping between secondary and primary objects (reverse
     * mapping).
     *
     * If there is no reverse mapping, will return NO.
     *
     * If there is reverse mapping between the same entities, will return YES.
     *
     * If the secondary object has mapping to a different object than the
     * primary, will return DIFFERENT.
     *
     */

    @Schema(description = "The type of the mapping between secondary and primary objects (reverse mapping).\n"
            + "\n"
            + "If there is no reverse mapping, will return NO.\n"
            + "\n"
            + "If there is reverse mapping between the same entities, will return YES.\n"
            + "\n"
            + "If the secondary object has mapping to a different object than the primary, will return DIFFERENT.", required = true)
    public ReverseMappingType getReverseMappingType() {
        return reverseMappingType;
    }

    /**
     * Stores the type without checking it against reverseRecoveryObject, so callers keep the two
     * consistent themselves.
     */
    public void setReverseMappingType(ReverseMappingType reverseMappingType) {
        this.reverseMappingType = reverseMappingType;
    }

    public InventoryMapping reverseRecoveryObject(String reverseRecoveryObject) {
        setReverseRecoveryObject(reverseRecoveryObject);
        return this;
    }

    /**
     * Reference to the reverse recovery object if reverseMappingType ==
     * DIFFERENT.
     *
     * @return reverseRecoveryObject
     */

    @Schema(description = "Reference to the reverse recovery object if reverseMappingType == DIFFERENT.", nullable = true)
    public String getReverseRecoveryObject() {
        return reverseRecoveryObject;
    }

    public void setReverseRecoveryObject(String reverseRecoveryObject) {
        this.reverseRecoveryObject = reverseRecoveryObject;
    }

    public InventoryMapping reverseRecoveryObjectName(String reverseRecoveryObjectName) {
        setReverseRecoveryObjectName(reverseRecoveryObjectName);
        return this;
    }

    /**
     * Name of the reverse recovery object if reverseMappingType == DIFFERENT.
     *
     * @return reverseRecoveryObjectName
     */

    @Schema(description = "Name of the reverse recovery object if reverseMappingType == DIFFERENT.", nullable = true)
    public String getReverseRecoveryObjectName() {
        return reverseRecoveryObjectName;
    }

    public void setReverseRecoveryObjectName(String reverseRecoveryObjectName) {
        this.reverseRecoveryObjectName = reverseRecoveryObjectName;
    }

    /**
     * Compares all eight fields, names included, so two mappings between the same objects but with
     * different ids or display names are unequal; getClass() keeps subclasses from equalling this
     * class.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InventoryMapping inventoryMapping = (InventoryMapping) o;
        return Objects.equals(id, inventoryMapping.id) &&
                Objects.equals(primaryObject, inventoryMapping.primaryObject) &&
                Objects.equals(secondaryObject, inventoryMapping.secondaryObject) &&
                Objects.equals(primaryObjectName, inventoryMapping.primaryObjectName) &&
                Objects.equals(secondaryObjectName, inventoryMapping.secondaryObjectName) &&
                Objects.equals(reverseMappingType, inventoryMapping.reverseMappingType) &&
                Objects.equals(reverseRecoveryObject, inventoryMapping.reverseRecoveryObject) &&
                Objects.equals(reverseRecoveryObjectName, inventoryMapping.reverseRecoveryObjectName);
    }

    /**
     * Hashes the same eight fields that equals compares, so equal mappings always produce the same
     * hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, primaryObject, secondaryObject, primaryObjectName, secondaryObjectName, reverseMappingType, reverseRecoveryObject, reverseRecoveryObjectName);
    }

    /**
     * Emits one labelled, indented line per field in declaration order, joined by commas and
     * closed by a newline and a brace.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InventoryMapping {").append(StringUtils.indent
        ("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("primaryObject = ", primaryObject), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("secondaryObject = ", secondaryObject), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("primaryObjectName = ", primaryObjectName), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("secondaryObjectName = ", secondaryObjectName), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("reverseMappingType = ", reverseMappingType), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("reverseRecoveryObject = ", reverseRecoveryObject), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("reverseRecoveryObjectName = ", reverseRecoveryObjectName), false))
                .append("\n}");

        return sb.toString();
    }

}
