/*
 * Describes one VVOL fault domain as a mutable bean: its id, name and description, plus lists of
 * warning and error messages. Each property has a setter and a fluent method that calls the setter
 * and returns this. The two list properties also have add methods that create the list on first
 * use. equals, hashCode and toString cover the same five fields, so a new field needs to be added
 * to all three.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Schema(description = "Details about a VVOL fault domain",
        subTypes = {
                VvolFaultDomainInfoDrResponseEntity.class
        })
@DrModel
public class VvolFaultDomainInfo extends AbstractDrModel {
   // Every field starts as null. Warnings and errors therefore read as null rather than as an
   // empty list until an add method or a setter has run.
   private String id = null;
   private List<String> warnings = null;
   private List<String> errors = null;
   private String name = null;
   private String description = null;


   // The fluent form routes through setId, so overriding the setter changes chained calls too. The
   // other fluent methods work the same way.
   public VvolFaultDomainInfo id(String id) {
      setId(id);
      return this;
   }

   /**
    * Id of the fault domain
    * @return id
    */

   @Schema(description = "Id of the fault domain")
   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public VvolFaultDomainInfo warnings(List<String> warnings) {
      setWarnings(warnings);
      return this;
   }

   // The first call creates an ArrayList. Later calls append to whatever list is held, including
   // one set from outside, which must then accept add. Duplicates are kept.
   public VvolFaultDomainInfo addWarningsItem(String warningsItem) {
      if (this.warnings == null) {
         warnings = new ArrayList<>();
      }
      warnings.add(warningsItem);
      return this;
   }

   /**
    * Array of warning messages about the fault domain
    * @return warnings
    */

   @Schema(description = "Array of warning messages about the fault domain", nullable = true)
   public List<String> getWarnings() {
      return warnings;
   }

   // Keeps the given list reference rather than a copy.
   public void setWarnings(List<String> warnings) {
      this.warnings = warnings;
   }

   public VvolFaultDomainInfo errors(List<String> errors) {
      setErrors(errors);
      return this;
   }

   // Uses the same lazy creation as addWarningsItem, applied to the errors list.
   public VvolFaultDomainInfo addErrorsItem(String errorsItem) {
      if (this.errors == null) {
         errors = new ArrayList<>();
      }
      errors.add(errorsItem);
      return this;
   }

   /**
    * Array of error messages about the fault domain
    * @return errors
    */

   @Schema(description = "Array of error messages about the fault domain", nullable = true)
   public List<String> getErrors() {
      return errors;
   }

   public void setErrors(List<String> errors) {
      this.errors = errors;
   }

   public VvolFaultDomainInfo name(String name) {
      setName(name);
      return this;
   }

   /**
    * Name of the fault domain
    * @return name
    */
   @Schema(description = "Name of the fault domain")
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public VvolFaultDomainInfo description(String description) {
      setDescription(description);
      return this;
   }

   /**
    * Description of the fault domain
    * @return description
    */

   @Schema(description = "Description of the fault domain", nullable = true)
   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Because getClass is compared, the response entity subclass never equals a plain
      // VvolFaultDomainInfo.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      VvolFaultDomainInfo vvolFaultDomainInfo = (VvolFaultDomainInfo) o;
      // Fields are compared in a different order from their declaration, but the set is the same
      // five used by hashCode. List fields are compared element by element, in order.
      return Objects.equals(this.id, vvolFaultDomainInfo.id) &&
            Objects.equals(this.description, vvolFaultDomainInfo.description) &&
            Objects.equals(this.warnings, vvolFaultDomainInfo.warnings) &&
            Objects.equals(this.errors, vvolFaultDomainInfo.errors) &&
            Objects.equals(this.name, vvolFaultDomainInfo.name);
   }

   @Override
   public int hashCode() {
      // Uses the same fields as equals, so equal objects hash alike.
      return Objects.hash(id, description, warnings, errors, name);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("VvolFaultDomainInfo {");

      // Prints one line per member in declaration order, which differs from the order equals uses.
      // Only the last entry has no trailing comma.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("warnings = ", warnings), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errors = ", errors), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false));
      sb.append("\n}");
      return sb.toString();
   }
}
