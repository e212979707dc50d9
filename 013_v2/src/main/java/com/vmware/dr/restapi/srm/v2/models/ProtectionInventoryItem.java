/*
 * Describes one node of the protection inventory tree, a folder or a protection group, by id,
 * name, type, path and parent reference. Values arrive through setters, with fluent variants for
 * id, name and type. The getters carry the validation and schema annotations that define the API
 * contract. Equality and hashing use only id, name and type, while toString prints all five
 * fields.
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
@Schema(description = "Inventory object related to protection, such as folder or protection group.",
        subTypes = {
                ProtectionInventoryItemDrResponseEntity.class
        })
public class ProtectionInventoryItem extends AbstractDrModel   {
    // id, name, type and path are protected, so subclasses and classes in this package can read
    // them without going through the getters.
    protected String id;

    protected String name;

    protected ProtectionInventoryItemType type;

   protected String path;

  /**
   * Get path
   * @return path
  */
  @NotBlank
  @Schema(description = "Path to the inventory item.", required = true)
  public String getPath() {
    // The @NotBlank constraint is checked only when a Bean Validation validator runs over the
    // object; setPath itself accepts null or blank values.
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }


    // parent stays null for an item with no parent reference, as the nullable schema allows; it
    // has no fluent setter.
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
    @MoRef(types = { "DrFolder", "DrReplicationVmProtectionGroup" })
    @Schema(description = "ID of the inventory item.", required = true)
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // fluent setter
    public ProtectionInventoryItem id(String id) {
        setId(id);
        return this;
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
    public ProtectionInventoryItem name(String name) {
        setName(name);
        return this;
    }
    /**
     * Get type
     * @return type
     */
    @NotNull
    @Schema(description = "Type of the inventory item.", required = true)
    public ProtectionInventoryItemType getType() {
        return type;
    }

    public void setType(ProtectionInventoryItemType type) {
        this.type = type;
    }

    // fluent setter
    public ProtectionInventoryItem type(ProtectionInventoryItemType type) {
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
        ProtectionInventoryItem protectionInventoryItem = (ProtectionInventoryItem) o;
        // path and parent are left out, so two items with the same id, name and type are equal and
        // hash alike even when their path or parent differ.
        return Objects.equals(this.id, protectionInventoryItem.id) &&
                Objects.equals(this.name, protectionInventoryItem.name) &&
                Objects.equals(this.type, protectionInventoryItem.type);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal items always produce the same hash code.
        return java.util.Objects.hash(id, name, type);
    }

    @Override
    public String toString() {

        // Unlike equals, the text includes path and parent, so two equal items can still print
        // differently.
        return "ProtectionInventoryItem {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false) +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("path = ", path), false) +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("parent = ", parent), false)
                + "\n" + '}';
    }
}
