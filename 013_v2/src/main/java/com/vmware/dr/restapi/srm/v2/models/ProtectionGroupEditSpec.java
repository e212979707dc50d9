/*
 * Request body for editing a protection group, and also the base class of the create spec. It
 * carries a required name, an optional description and three nested per-replication-type specs,
 * each checked by Bean Validation when the object is validated. The fluent methods delegate to the
 * setters and return this. equals, hashCode and toString cover all five fields, so subclasses
 * reuse them through super.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

/**
 * A spec to edit the protection group.
 */
@Schema(
   description = "A spec to edit the protection group."
)
public class ProtectionGroupEditSpec implements DrData {

   /**
    * The name of the group.
    */
   @NotBlank
   private String name = null;

   /**
    * The description of the group.
    */
   private String description = null;

   @Valid
   private AbrProtectionGroupSpec abrSpec = null;

   @Valid
   private HbrProtectionGroupSpec hbrSpec = null;

   @Valid
   private VvolProtectionGroupSpec vvolSpec = null;

   public ProtectionGroupEditSpec name(String name) {
      setName(name);
      return this;
   }

   /**
    * The name of the group.
    */
   @Size(max=80)
   @Schema(
            description =
               "The name of the group.",
            required=true,
            maxLength=80
         )
         public String getName() {
            // The getter's @Size(max=80) works with @NotBlank on the field. A null, empty or
            // all-whitespace name fails @NotBlank, and an 81-character name fails the size check.
            return name;
         }

   public void setName(String name) {
      this.name = name;
   }

   public ProtectionGroupEditSpec description(String description) {
      setDescription(description);
      return this;
   }

   /**
    * The description of the group.
    */
   @Size(max=4096)
   @Schema(
            description =
               "The description of the group.",
            maxLength=4096,
            nullable=true
         )
         public String getDescription() {
            // @Size ignores null, so a missing description passes. A 4097-character description
            // fails the limit.
            return description;
         }

   public void setDescription(String description) {
      this.description = description;
   }

   public ProtectionGroupEditSpec abrSpec(AbrProtectionGroupSpec abrSpec) {
      setAbrSpec(abrSpec);
      return this;
   }

   @Schema(
            description =
               "",
            nullable=true
         )
         public AbrProtectionGroupSpec getAbrSpec() {
            return abrSpec;
         }

   public void setAbrSpec(AbrProtectionGroupSpec abrSpec) {
      this.abrSpec = abrSpec;
   }

   public ProtectionGroupEditSpec hbrSpec(HbrProtectionGroupSpec hbrSpec) {
      setHbrSpec(hbrSpec);
      return this;
   }

   @Schema(
            description =
               "",
            nullable=true
         )
         public HbrProtectionGroupSpec getHbrSpec() {
            return hbrSpec;
         }

   public void setHbrSpec(HbrProtectionGroupSpec hbrSpec) {
      this.hbrSpec = hbrSpec;
   }

   public ProtectionGroupEditSpec vvolSpec(VvolProtectionGroupSpec vvolSpec) {
      setVvolSpec(vvolSpec);
      return this;
   }

   @Schema(
            description =
               "",
            nullable=true
         )
         public VvolProtectionGroupSpec getVvolSpec() {
            return vvolSpec;
         }

   public void setVvolSpec(VvolProtectionGroupSpec vvolSpec) {
      this.vvolSpec = vvolSpec;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // The exact-class check keeps equals symmetric with the create-spec override: an edit spec
      // and a create spec are never equal, whatever their fields.
      if (o == null || (this.getClass() != o.getClass())) {
         return false;
      }
      ProtectionGroupEditSpec protectionGroupEditSpec = (ProtectionGroupEditSpec) o;
      return Objects.equals(this.name, protectionGroupEditSpec.name) &&
          Objects.equals(this.description, protectionGroupEditSpec.description) &&
          Objects.equals(this.abrSpec, protectionGroupEditSpec.abrSpec) &&
          Objects.equals(this.hbrSpec, protectionGroupEditSpec.hbrSpec) &&
          Objects.equals(this.vvolSpec, protectionGroupEditSpec.vvolSpec);
   }

   @Override
   public int hashCode() {
      // Hashes exactly the five fields that equals compares, so equal specs always produce equal
      // hashes.
      return Objects.hash(name, description, abrSpec, hbrSpec, vvolSpec);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("ProtectionGroupEditSpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("abrSpec = ", abrSpec), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("hbrSpec = ", hbrSpec), false)).append(",");
      // The last field is appended without a trailing comma, so the closing brace follows it
      // directly.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vvolSpec = ", vvolSpec), false));
      sb.append("\n}");
      return sb.toString();
   }
}
