/*
 * Describes one node of the recovery inventory tree, a folder or a recovery plan, by id, name,
 * type, path and parent reference. Values come in through setters, with fluent variants only for
 * name and type. The getters carry the validation and schema annotations for the API. Equality,
 * hashing and toString all cover the same five fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@DrModel
@Schema(description = "Inventory object related to recovery, such as folder or recovery plan.",
        subTypes = {
                RecoveryInventoryItemDrResponseEntity.class
        })
public class RecoveryInventoryItem extends AbstractDrModel   {
    // id, name, type and path are protected, so subclasses and same-package classes can use them
    // without going through the getters.
    protected String id;

    protected String name;

    protected RecoveryInventoryItemType type;

    // path starts null and must be set before the @NotBlank check on getPath can pass validation.
    protected String path = null;

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Get path
     * @return path
     */
    @NotBlank
    @Schema(description = "Path to the inventory item.", required = true)
    public String getPath() {
        return path;
    }

    // A null parent means there is no parent reference, which the schema marks nullable; the field
    // still takes part in equals and hashCode.
    private String parent = null;

    /**
     * Get parent
     * @return parent
     */
    @MoRef
    @Schema(description = "Parent of the inventory item.", nullable = true)
    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * Get id
     * @return id
     */
    @NotBlank
    @MoRef(types = { "DrFolder", "DrRecoveryRecoveryPlan" })
    @Schema(description = "ID of the inventory item.", required = true)
    public String getId() {
        // setId has no fluent partner here, so the id must be set with the plain setter when
        // building an item in a chain.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get name
     * @return name
     */
    @NotBlank
    @Schema(description = "Name of the inventory item.", required = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // fluent setter
    public RecoveryInventoryItem name(String name) {
        setName(name);
        return this;
    }
    /**
     * Get type
     * @return type
     */
    @NotNull
    @Schema(required = true)
    public RecoveryInventoryItemType getType() {
        return type;
    }

    public void setType(RecoveryInventoryItemType type) {
        this.type = type;
    }

    // fluent setter
    public RecoveryInventoryItem type(RecoveryInventoryItemType type) {
        setType(type);
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecoveryInventoryItem recoveryInventoryItem = (RecoveryInventoryItem) o;
        // All five fields must match, so items with the same id but a different path or parent are
        // not equal.
        return Objects.equals(this.id, recoveryInventoryItem.id) &&
                Objects.equals(this.name, recoveryInventoryItem.name) &&
                Objects.equals(this.type, recoveryInventoryItem.type) &&
                Objects.equals(this.parent, recoveryInventoryItem.parent) &&
                Objects.equals(this.path, recoveryInventoryItem.path);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals checks, in a different order; only the set of
        // fields matters for staying consistent with equals.
        return java.util.Objects.hash(id, name, type, parent, path);
    }

    @Override
    public String toString() {

        // Prints the same five fields that equals compares, with path and parent last.
        return "RecoveryInventoryItem {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("path = ", path), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("parent = ", parent), false)
                + "\n" + '}';
    }
}
