/*
 * Request body naming a source object and the object it is to be mapped to, set through setters or
 * chainable methods. Both are required by NotNull constraints, which take effect only when a bean
 * validator runs; equality and hashing use the two fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

public class InventoryMappingSpec implements DrData {

   /**
    * A plain string reference; no format or existence check happens in this class.
    */
   @NotNull()
   @MoRef()
   private String mappingSourceObject = null;
   public InventoryMappingSpec mappingSourceObject(String mappingSourceObject) {
      this.mappingSourceObject = mappingSourceObject;
      return this;
   }

   @Schema(required = true, description = "Mapping of the source object.")
   public String getMappingSourceObject() {
      return mappingSourceObject;
   }
   public void setMappingSourceObject(String mappingSourceObject) {
      this.mappingSourceObject = mappingSourceObject;
   }

   /**
    * Same constraints as mappingSourceObject; the two values are not compared with each other
    * here.
    */
   @NotNull()
   @MoRef()
   private String mappingTargetObject = null;
   public InventoryMappingSpec mappingTargetObject(String mappingTargetObject) {
      this.mappingTargetObject = mappingTargetObject;
      return this;
   }

   @Schema(required = true, description = "Mapping the target object.")
   public String getMappingTargetObject() {
      return mappingTargetObject;
   }
   public void setMappingTargetObject(String mappingTargetObject) {
      this.mappingTargetObject = mappingTargetObject;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Two specs are equal only when both references match exactly and the classes are identical;
      // the string comparison is case-sensitive.
      InventoryMappingSpec inventoryMappingSpec = (InventoryMappingSpec) o;
      return Objects.equals(mappingSourceObject, inventoryMappingSpec.mappingSourceObject) &&
         Objects.equals(mappingTargetObject, inventoryMappingSpec.mappingTargetObject);
   }

   @Override
   public int hashCode() {
      return Objects.hash(mappingSourceObject, mappingTargetObject);
   }

   @Override
   public String toString() {
      // Source then target, each on a new line.
      return "InventoryMappingSpec {" +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("mappingSourceObject = ", this.mappingSourceObject), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("mappingTargetObject = ", this.mappingTargetObject), false) +
         "\n}";
   }
}
