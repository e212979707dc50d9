/*
 * Enumerates when a callout runs during recovery: before the recovered workload powers on, after
 * it powers on, or as a step placed anywhere in the recovery. The Schema description carries these
 * meanings into the published API model.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Callout step type." +
      "<ul>" +
      "<li>PRE_POWER_ON - Means that the callout will be converted into a job during " +
      "the recovery and executed after the recovery workload is configured, but " +
      "before it is powered on. </li>" +
      "<li>POST_POWER_ON - Means that the callout will be converted into a job during " +
      "the recovery and executed after the recovery workload is powered on. </li>" +
      "<li>RECOVERY_STEP - Callout specified at any place during the recovery workload.</li>" +
      "</ul>"
)
public enum CalloutStepType {
   PRE_POWER_ON,
   POST_POWER_ON,
   RECOVERY_STEP
}
