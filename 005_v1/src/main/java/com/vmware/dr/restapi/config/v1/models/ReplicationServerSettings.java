/*
 * Holds the two IP addresses a replication server uses, one for replication traffic and one for
 * management traffic. It is the model that both the API schema and its response entity subtype
 * build on. Both values start null. The fluent methods set a field and return the same instance so
 * calls can be chained, while the plain setters serve bean-style binding. Equality, hashing and
 * the text form all cover exactly the two addresses.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.IpAddress;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(
   description = "This data object type describes the vSphere Replication Server filter and management traffic",
   subTypes = { ReplicationServerSettingsDrResponseEntity.class },
   extensions = {
      @Extension(
         name = "x-dr-deployment",
         properties = {
            @ExtensionProperty(
               name = "type",
               value = "HMS, HBR")
         })
   })
public class ReplicationServerSettings extends AbstractDrModel {
  // Null until set. The schema says it can be empty, and its getter carries the @IpAddress
  // constraint, as does the management address.
  private String filterIP = null;
  private String managementIP = null;


  public ReplicationServerSettings filterIP(String filterIP) {
    this.filterIP = filterIP;
    return this;
  }

  @Schema(description = "IP to be used for vSphere Replication Server replication traffic. Can be empty.")
  @IpAddress
  public String getFilterIP() {
    return filterIP;
  }

  public void setFilterIP(String filterIP) {
    this.filterIP = filterIP;
  }

  public ReplicationServerSettings managementIP(String managementIP) {
    this.managementIP = managementIP;
    return this;
  }

  @Schema(description = "IP to be used for vSphere Replication Server management traffic. Can be empty.")
  @IpAddress
  public String getManagementIP() {
    return managementIP;
  }

  public void setManagementIP(String managementIP) {
    this.managementIP = managementIP;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Because getClass was compared above, a response entity subtype never equals a plain
    // instance, even when both addresses match.
    ReplicationServerSettings replicationServerSettings = (ReplicationServerSettings) o;
    return Objects.equals(this.filterIP, replicationServerSettings.filterIP)
        &&
        Objects.equals(this.managementIP, replicationServerSettings.managementIP);
  }

  @Override
  public int hashCode() {
    return Objects.hash(filterIP, managementIP);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("ReplicationServerSettings {");

    // Each field goes on its own line after the opening brace, with a comma after the first and
    // none after the last.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("filterIP = ", filterIP), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("managementIP = ", managementIP), false));
    sb.append("\n}");
    return sb.toString();
  }
}
