package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Dependent VM status
 */
@Schema(description = "Dependent VM status." +
      "<br>" +
      "<ul>" +
      "<li>OK - The dependent protected VM and the source protected VM are in the same plan and in the same priority group</li>" +
      "<li>NOT_IN_PLAN - The dependent protected VM and the source protected VM are in different recovery plans</li>" +
      "<li>LOWER_PRIORITY - The VMs are in the same recovery plan, but the dependent VM is in a lower priority group</li>" +
      "<li>HIGHER_PRIORITY - The VMs are in the same recovery plan, but the dependent VM is in a higher priority group</li>" +
      "</ul>")
public enum DependentVmStatus {
   // Dependent vm and vm are in the same recovery plan and priority group
   OK,
   // Dependent vm and vm are not in the same recovery plan
   NOT_IN_PLAN,
   // Dependent vm is in a lower priority group than vm
   LOWER_PRIORITY,
   // Dependent vm is in a higher priority group than vm
   HIGHER_PRIORITY
}
