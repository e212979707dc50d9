/*
 * Enumerates how a callout acts: a prompt that pauses recovery until acknowledged, a command run
 * inside the recovered VM, or a command run on the Site Recovery Manager server.
 * CalloutModifySpec.validate requires a zero timeout for PROMPT.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Callout type." +
      "<ul>" +
      "<li>PROMPT - If the callout is a prompt, it will pause the execution of the " +
      "recovery script and will display a message until the user acknowledges it.</li>" +
      "<li>RUN_ON_VM - The callout must run inside the recovered VM.</li>" +
      "<li>RUN_ON_SRM_SERVER - The callout must run inside the Site Recovery Manager virtual machine.</li>" +
      "</ul>"
)
public enum CalloutType {
   PROMPT,
   RUN_ON_VM,
   RUN_ON_SRM_SERVER
}
