/*
 * Holds the editable fields of a protection group: a name, an optional description and up to three
 * replication-specific sub-specs. Bean Validation constraints sit on both the fields and the
 * getters, so a validator checks the name for blankness on the field and for length on the getter.
 * The nested specs are validated in turn through Valid. Each property has a getter, a setter and a
 * fluent method returning this. ProtectionGroupCreateSpec builds on this class and calls its
 * equals and hashCode.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

@Schema(description = "A spec to edit the protection group.")
public class ProtectionGroupEditSpec implements DrData {
    /**
     * NotBlank rejects null, empty and whitespace-only names. The getter adds a maximum of 80
     * characters, so a name must pass both checks.
     */
    @NotBlank // Cannot be empty
    private String      name         = null;
    /**
     * Optional. The Size constraint on its getter caps it at 4096 characters and, like any Size
     * constraint, lets null through.
     */
    private String      description  = null;
    /**
     * Valid cascades validation into a nested spec only when it is non-null. So any mix of the
     * three sub-specs passes here, including none at all.
     */
    @Valid
    private AbrProtectionGroupSpec  abrSpec  = null;
    @Valid
    private HbrProtectionGroupSpec  hbrSpec  = null;
    @Valid
    private VvolProtectionGroupSpec vvolSpec = null;

    public ProtectionGroupEditSpec name(String name) {
        this.name = name;
        return this;
    }

    @Size(max = 80)
    @Schema(description = "The name of the group.", required = true, maxLength=80)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProtectionGroupEditSpec description(String description) {
        this.description = description;
        return this;
    }

    @Size(max = 4096)
    @Schema(description = "The description of the group.", maxLength=4096)
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

   public ProtectionGroupEditSpec abrSpec(AbrProtectionGroupSpec abrSpec) {
       this.abrSpec = abrSpec;
       return this;
   }

   @Schema
   public AbrProtectionGroupSpec getAbrSpec() {
       return abrSpec;
   }

   public void setAbrSpec(AbrProtectionGroupSpec abrSpec) {
       this.abrSpec = abrSpec;
   }

    public ProtectionGroupEditSpec hbrSpec(HbrProtectionGroupSpec hbrSpec) {
        this.hbrSpec = hbrSpec;
        return this;
    }

    @Schema
    public HbrProtectionGroupSpec getHbrSpec() {
        return hbrSpec;
    }

    public void setHbrSpec(HbrProtectionGroupSpec hbrSpec) {
        this.hbrSpec = hbrSpec;
    }

    public ProtectionGroupEditSpec vvolSpec(VvolProtectionGroupSpec vvolSpec) {
        this.vvolSpec = vvolSpec;
        return this;
    }

    @Schema
    public VvolProtectionGroupSpec getVvolSpec() {
        return vvolSpec;
    }

    public void setVvolSpec(VvolProtectionGroupSpec vvolSpec) {
        this.vvolSpec = vvolSpec;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the exact class keeps equals symmetric with ProtectionGroupCreateSpec, whose
        // equals calls this one before comparing its own fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProtectionGroupEditSpec protectionGroupEditSpec = (ProtectionGroupEditSpec) o;
        return Objects.equals(name, protectionGroupEditSpec.name) &&
                Objects.equals(description, protectionGroupEditSpec.description) &&
                Objects.equals(abrSpec, protectionGroupEditSpec.abrSpec) &&
                Objects.equals(hbrSpec, protectionGroupEditSpec.hbrSpec) &&
                Objects.equals(vvolSpec, protectionGroupEditSpec.vvolSpec);  }

    @Override
    public int hashCode() {
        // Must list the same fields that equals compares; changing one without the other breaks
        // hash-based collections.
        return Objects.hash(name, description, abrSpec, hbrSpec, vvolSpec);
    }

    @Override
    public String toString() {
        return "ProtectionGroupEditSpec {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("abrSpec = ", abrSpec), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("hbrSpec = ", hbrSpec), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("vvolSpec = ", vvolSpec), false) + "\n" +
                "}";
    }
}
