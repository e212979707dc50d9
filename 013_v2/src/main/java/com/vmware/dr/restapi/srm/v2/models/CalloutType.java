/*
 * Names what a callout does: pause recovery with a message until someone acknowledges it, or run a
 * command inside the recovered VM or the recovery server's VM. CalloutModifySpec allows a nonzero
 * timeout only for the two run types.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Definition for types of callout.
 *
 */
@Schema(description = "Callout type."
      + "<ul>"
      + "<li>PROMPT - If the callout is a prompt, it will pause the execution of the recovery script and will display a message until the user acknowledges it.</li>"
      + "<li>RUN_ON_VM - The callout must run inside the recovered VM.</li>"
      + "<li>RUN_ON_SRM_SERVER - The callout must run inside the Site Recovery Manager virtual machine.</li>"
      + "</ul>")
public enum CalloutType {
   PROMPT,
   RUN_ON_VM,
   RUN_ON_SRM_SERVER
}
