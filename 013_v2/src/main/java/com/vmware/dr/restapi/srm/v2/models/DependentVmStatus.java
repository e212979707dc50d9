/*
 * Describes how a dependent protected VM relates to the source protected VM, by recovery plan and
 * priority group. DependentVm holds one of these in its status field. Unlike
 * DatastoreOverallStatus, the constants carry no string value and have no fromValue lookup.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description =
            "Dependent VM status.<br><ul>" +
                  "<li>OK - The dependent protected VM and the source protected VM are in the same plan and in the same priority group</li>" +
                  "<li>NOT_IN_PLAN - The dependent protected VM and the source protected VM are in different recovery plans</li>" +
                  "<li>LOWER_PRIORITY - The VMs are in the same recovery plan, but the dependent VM is in a lower priority group</li>" +
                  "<li>HIGHER_PRIORITY - The VMs are in the same recovery plan, but the dependent VM is in a higher priority group</li>"
                  +
                  "</ul>"
)
public enum DependentVmStatus {
   OK,

   NOT_IN_PLAN,

   LOWER_PRIORITY,

   HIGHER_PRIORITY
}
