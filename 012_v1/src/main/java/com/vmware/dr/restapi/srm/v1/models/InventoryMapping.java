/*
 * Read model of one inventory mapping: a primary object mapped to a secondary object, the display
 * names of both, and how the reverse direction is mapped. Every field has a setter and a chainable
 * method that returns this, so a mapping can be built as new
 * InventoryMapping().id(u).primaryObject(p).secondaryObject(s). The class enforces no relation
 * between fields, and the NotNull constraints apply only when a bean validator runs. Equality,
 * hashing and toString all cover the same eight fields, so a new field must be added to all three.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.constraints.NotNull;

public class InventoryMapping extends AbstractDrModel {

   /**
    * Required in the schema but null until set; a mapping without an id still constructs and
    * compares normally.
    */
   @NotNull()
   private UUID id = null;
   public InventoryMapping id(UUID id) {
      this.id = id;
      return this;
   }

   /**
    * The description is empty, so the id carries no text in the generated schema.
    */
   @Schema(required = true, description = "")
   public UUID getId() {
      return id;
   }
   public void setId(UUID id) {
      this.id = id;
   }

   /**
    * Object references are plain strings; nothing here checks that primaryObject and
    * secondaryObject differ or refer to real objects.
    */
   @MoRef()
   private String primaryObject = null;
   public InventoryMapping primaryObject(String primaryObject) {
      this.primaryObject = primaryObject;
      return this;
   }

   @Schema(description = "An ID of the object that is mapped.")
   public String getPrimaryObject() {
      return primaryObject;
   }
   public void setPrimaryObject(String primaryObject) {
      this.primaryObject = primaryObject;
   }

   @MoRef()
   private String secondaryObject = null;
   public InventoryMapping secondaryObject(String secondaryObject) {
      this.secondaryObject = secondaryObject;
      return this;
   }

   @Schema(description = "An ID of the object that is mapped to.")
   public String getSecondaryObject() {
      return secondaryObject;
   }
   public void setSecondaryObject(String secondaryObject) {
      this.secondaryObject = secondaryObject;
   }

   /**
    * Names are kept apart from the references and are not derived from them, so a caller must set
    * both to keep them in step.
    */
   private String primaryObjectName = null;
   public InventoryMapping primaryObjectName(String primaryObjectName) {
      this.primaryObjectName = primaryObjectName;
      return this;
   }

   @Schema(description = "The name of the primary object.")
   public String getPrimaryObjectName() {
      return primaryObjectName;
   }
   public void setPrimaryObjectName(String primaryObjectName) {
      this.primaryObjectName = primaryObjectName;
   }

   private String secondaryObjectName = null;
   public InventoryMapping secondaryObjectName(String secondaryObjectName) {
      this.secondaryObjectName = secondaryObjectName;
      return this;
   }

   @Schema(description = "The name of the secondary object.")
   public String getSecondaryObjectName() {
      return secondaryObjectName;
   }
   public void setSecondaryObjectName(String secondaryObjectName) {
      this.secondaryObjectName = secondaryObjectName;
   }

   /**
    * Required; the three cases in the schema description are not computed here, the value is
    * whatever the caller sets.
    */
   @NotNull()
   private ReverseMappingType reverseMappingType = null;
   public InventoryMapping reverseMappingType(ReverseMappingType reverseMappingType) {
      this.reverseMappingType = reverseMappingType;
      return this;
   }

   @Schema(required = true, description = "The type of the mapping between secondary and primary objects (reverse mapping).\n"
                                       + "\n"
                                       + "If there is no reverse mapping, will return NO.\n"
                                       + "\n"
                                       + "If there is reverse mapping between the same entities, will return YES.\n"
                                       + "\n"
                                       + "If the secondary object has mapping to a different object than the primary, will return DIFFERENT.")
   public ReverseMappingType getReverseMappingType() {
      return reverseMappingType;
   }
   public void setReverseMappingType(ReverseMappingType reverseMappingType) {
      this.reverseMappingType = reverseMappingType;
   }

   /**
    * The setters accept a value here whatever reverseMappingType holds, and nothing clears it when
    * the type is changed away from DIFFERENT.
    */
   @MoRef()
   private String reverseRecoveryObject = null;
   public InventoryMapping reverseRecoveryObject(String reverseRecoveryObject) {
      this.reverseRecoveryObject = reverseRecoveryObject;
      return this;
   }

   @Schema(description = "Reference to the reverse recovery object if reverseMappingType == DIFFERENT.")
   public String getReverseRecoveryObject() {
      return reverseRecoveryObject;
   }
   public void setReverseRecoveryObject(String reverseRecoveryObject) {
      this.reverseRecoveryObject = reverseRecoveryObject;
   }

   /**
    * Like primaryObjectName, independent of the reference it names.
    */
   private String reverseRecoveryObjectName = null;
   public InventoryMapping reverseRecoveryObjectName(String reverseRecoveryObjectName) {
      this.reverseRecoveryObjectName = reverseRecoveryObjectName;
      return this;
   }

   @Schema(description = "Name of the reverse recovery object if reverseMappingType == DIFFERENT.")
   public String getReverseRecoveryObjectName() {
      return reverseRecoveryObjectName;
   }
   public void setReverseRecoveryObjectName(String reverseRecoveryObjectName) {
      this.reverseRecoveryObjectName = reverseRecoveryObjectName;
   }

   /**
    * Compares every field including id, so two mappings of the same objects with different ids are
    * unequal; the getClass check keeps subclasses from matching this type.
    */
   @Override
   public boolean equals(Object o) {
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
    * Hashes the same eight fields that equals compares, keeping the two consistent for use as keys
    * in hash-based collections.
    */
   @Override
   public int hashCode() {
      return Objects.hash(id, primaryObject, secondaryObject, primaryObjectName, secondaryObjectName, reverseMappingType, reverseRecoveryObject, reverseRecoveryObjectName);
   }

   @Override
   public String toString() {
      // Lists the fields in declaration order, each on its own line, with commas between them and
      // the closing brace on a final line.
      return "InventoryMapping {" +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", this.id), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("primaryObject = ", this.primaryObject), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("secondaryObject = ", this.secondaryObject), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("primaryObjectName = ", this.primaryObjectName), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("secondaryObjectName = ", this.secondaryObjectName), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("reverseMappingType = ", this.reverseMappingType), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("reverseRecoveryObject = ", this.reverseRecoveryObject), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("reverseRecoveryObjectName = ", this.reverseRecoveryObjectName), false) +
         "\n}";
   }
}
