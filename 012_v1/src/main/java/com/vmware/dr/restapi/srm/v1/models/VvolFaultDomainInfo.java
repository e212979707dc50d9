/*
 * Describes one fault domain as a REST model: an id, a name, a description, and two lists of
 * warning and error messages. Scalar values are set fluently or with setters. The two lists can be
 * replaced whole or grown one message at a time with the add methods. equals and hashCode compare
 * all five properties, and toString prints them one per line.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@DrModel
@Schema(
      description = "Details about a VVOL fault domain",
      subTypes = {
         VvolFaultDomainInfoDrResponseEntity.class
      }
   )
public class VvolFaultDomainInfo  extends AbstractDrModel {
   private String id = null;
   // Both message lists start as null, so getWarnings and getErrors return null, not an empty
   // list, until something is set or added.
   private List<String> warnings = null;
   private List<String> errors = null;
   private String name = null;
   private String description = null;

   /**
    * Id of the fault domain
    */
   public VvolFaultDomainInfo id(String id) {
      this.id = id;
      return this;
   }


   @Schema(description = "Id of the fault domain")
   public String getId() {
      return id;
   }

    public void setId(String id){
       this.id = id;
    }


   /**
    * Array of warning messages about the fault domain
    */
   public VvolFaultDomainInfo warnings(List<String> warnings) {
      this.warnings = warnings;
      return this;
   }

   // Lazily creates an ArrayList on the first add. Later adds go into whatever list is held,
   // including one passed to warnings or setWarnings, which is stored without copying. Null and
   // repeated messages are appended as given.
   public VvolFaultDomainInfo addWarningsItem(String warningsItem) {
      if(this.warnings == null) {
        this.warnings = new ArrayList<>();
      }
      this.warnings.add(warningsItem);
      return this;
   }

   @Schema(description = "Array of warning messages about the fault domain")
   public List<String> getWarnings() {
      return warnings;
   }

    public void setWarnings(List<String> warnings){
       this.warnings = warnings;
    }


   /**
    * Array of error messages about the fault domain
    */
   public VvolFaultDomainInfo errors(List<String> errors) {
      this.errors = errors;
      return this;
   }

   // Works like addWarningsItem for the error list: for example, two calls on a fresh object leave
   // errors holding both messages in call order.
   public VvolFaultDomainInfo addErrorsItem(String errorsItem) {
      if(this.errors == null) {
        this.errors = new ArrayList<>();
      }
      this.errors.add(errorsItem);
      return this;
   }

   @Schema(description = "Array of error messages about the fault domain")
   public List<String> getErrors() {
      return errors;
   }

    public void setErrors(List<String> errors){
       this.errors = errors;
    }


   /**
    * Name of the fault domain
    */
   public VvolFaultDomainInfo name(String name) {
      this.name = name;
      return this;
   }


   @Schema(description = "Name of the fault domain")
   public String getName() {
      return name;
   }

    public void setName(String name){
       this.name = name;
    }


   /**
    * Description of the fault domain
    */
   public VvolFaultDomainInfo description(String description) {
      this.description = description;
      return this;
   }


   @Schema(description = "Description of the fault domain")
   public String getDescription() {
      return description;
   }

    public void setDescription(String description){
       this.description = description;
    }



   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // The exact-class check means a VvolFaultDomainInfoDrResponseEntity and a
      // VvolFaultDomainInfo with the same values are never equal.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      VvolFaultDomainInfo vvolFaultDomainInfo = (VvolFaultDomainInfo) o;

      // Compares the properties in a different order from their declarations, which does not
      // change the result. Lists match only with equal elements in the same order, and two null
      // values count as equal.
      return Objects.equals(this.id, vvolFaultDomainInfo.id)
      && Objects.equals(this.description, vvolFaultDomainInfo.description)
      && Objects.equals(this.warnings, vvolFaultDomainInfo.warnings)
      && Objects.equals(this.errors, vvolFaultDomainInfo.errors)
      && Objects.equals(this.name, vvolFaultDomainInfo.name);
   }

   @Override
   public int hashCode() {
     // Hashes exactly the five properties compared in equals, so equal objects always produce the
     // same hash.
     return Objects.hash(id, description, warnings, errors, name);
   }


   @Override
   public String toString() {
     StringBuilder sb = new StringBuilder();
     sb.append("VvolFaultDomainInfo {");

     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("warnings = ", warnings), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errors = ", errors), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false));
     sb.append("\n}");
     return sb.toString();
   }

}
