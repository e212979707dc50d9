/*
 * Names the point during recovery at which a callout runs: before the recovery workload is powered
 * on, after it is powered on, or as a recovery step placed anywhere in the sequence. Callout
 * stores one of these in stepType.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Definition for types of callout step type.
 *
 */
@Schema(description = "Callout step type."
      + "<ul>"
      + "<li>PRE_POWER_ON - The callout is converted into a job during recovery and executed after the recovery workload is configured, but before it is powered on.</li>"
      + "<li>POST_POWER_ON - The callout is converted into a job during recovery and executed after the recovery workload is powered on.</li>"
      + "<li>RECOVERY_STEP - Callout specified at any place during recovery workload.</li>"
      + "</ul>")
public enum CalloutStepType {
   PRE_POWER_ON,
   POST_POWER_ON,
   RECOVERY_STEP
}
