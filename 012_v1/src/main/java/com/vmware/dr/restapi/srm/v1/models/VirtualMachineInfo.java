/*
 * Public model of a virtual machine. It reuses the package-private VirtualMachineInfoBase and
 * tightens its id and name for validation and documentation.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

public class VirtualMachineInfo extends VirtualMachineInfoBase
{

   /**
    * This override exists only to attach NotBlank and required = true; the value still comes
    * unchanged from the base field.
    */
   @Override
   @NotBlank
   @Schema(description = "The identifier of the virtual machine",
      required = true)
   public String getId()
   {
      return super.getId();
   }

   @Override
   @NotBlank
   @Schema(description = "The name of the virtual machine", required = true)
   public String getName()
   {
      return super.getName();
   }

   @Override
   public String toString()
   {

      StringBuilder sb = new StringBuilder();
      sb.append("VirtualMachineInfo {");
      // This wraps the base toString, which lists id, name, template and insideVapp.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }

}
