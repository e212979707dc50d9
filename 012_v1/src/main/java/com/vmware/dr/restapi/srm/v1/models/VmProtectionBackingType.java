/*
 * Lists the backing types a protected VM device can have. The Schema text explains each constant,
 * and no custom name mapping is declared here, so each constant is known by its own name.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Backing type of the device. &lt;ul&gt; &lt;li&gt;FILE: file-backed type of device&lt;/li&gt; "
            + "&lt;li&gt;RDM: Raw-disk mapping (RDM) type of device&lt;/li&gt; "
            + "&lt;li&gt;CLIENT: Client device&lt;/li&gt; "
            + "&lt;li&gt;HOST: Host device&lt;/li&gt; &lt;/ul&gt;"
)
public enum VmProtectionBackingType {
  FILE,
  RDM,
  CLIENT,
  HOST
}
