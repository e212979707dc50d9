/*
 * Public, concrete form of the package-private VirtualMachineInfoBase. It overrides getId and
 * getName only to mark them @NotBlank and required in the schema; the values still come from the
 * base fields. toString wraps the base output in a VirtualMachineInfo block.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

/**
 * General information about a virtual machine.
 */
public class VirtualMachineInfo extends VirtualMachineInfoBase {

   /**
    * The identifier of the virtual machine.
    * @return The VirtualMachine's identifier.
    */
   @Override
   @NotBlank
   @Schema(description = "The identifier of the virtual machine.", required = true)
   public String getId() {
      return super.getId();
   }

   /**
    * The name of the virtual machine.
    * @return The VirtualMachine's name.
    */
   @Override
   @NotBlank
   @Schema(description = "The name of the virtual machine.", required = true)
   public String getName() {
      // Because setName maps an empty or null input to the localized nameNotFound text, this
      // returns null only when no name was ever set.
      return super.getName();
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("VirtualMachineInfo {");
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
