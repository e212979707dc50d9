/*
 * Models the two addresses a vSphere Replication Server uses, one for filter traffic and one for
 * management traffic, as a DrModel whose response form is the listed entity subtype. Both getters
 * carry @IpAddress, so validation checks each value when it runs. The fluent methods call the
 * matching setters and return this, so either style sets the same state.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.IpAddress;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Configuration of vSphere Replication Server network.
 *
 */
@DrModel
@Schema(
      description = "This data object type describes the vSphere Replication Server filter and " +
                    "management traffic.",
      subTypes = { ReplicationServerSettingsDrResponseEntity.class },
      extensions = @Extension(
            name = "x-dr-deployment",
            properties = @ExtensionProperty(
                  name = "type",
                  value = "HMS, HBR")))
public class ReplicationServerSettings
      extends AbstractDrModel {

   // Address for replication traffic; null until set, and the schema describes it as allowed to be
   // empty.
   private String filterIP = null;

   // Address for management traffic; it has the same default and rules as filterIP.
   private String managementIP = null;


   public ReplicationServerSettings filterIP(String filterIP) {
      setFilterIP(filterIP);
      return this;
   }

   /**
    * IP to be used for vSphere Replication Server replication traffic. Can be empty.
    *
    * @return filterIP
    */
   @Schema(
         description = "IP to be used for vSphere Replication Server replication traffic. " +
                       "Can be empty.")
   @IpAddress
   public String getFilterIP() {
      return filterIP;
   }

   public void setFilterIP(String filterIP) {
      this.filterIP = filterIP;
   }

   public ReplicationServerSettings managementIP(String managementIP) {
      setManagementIP(managementIP);
      return this;
   }

   /**
    * IP to be used for vSphere Replication Server management traffic. Can be empty.
    *
    * @return managementIP
    */
   @Schema(
         description = "IP to be used for vSphere Replication Server management traffic. " +
                       "Can be empty.")
   @IpAddress
   public String getManagementIP() {
      return managementIP;
   }

   public void setManagementIP(String managementIP) {
      this.managementIP = managementIP;
   }

   // Compares only filterIP and managementIP with null-safe equality, so state inherited from
   // AbstractDrModel plays no part. Because it uses getClass, a
   // ReplicationServerSettingsDrResponseEntity never equals a plain instance holding the same
   // addresses.
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ReplicationServerSettings replicationServerSettings = (ReplicationServerSettings) o;
      return Objects.equals(this.filterIP, replicationServerSettings.filterIP)
            && Objects.equals(this.managementIP, replicationServerSettings.managementIP);
   }

   @Override
   public int hashCode() {
      // Built from the same two fields as equals, which keeps the equals and hashCode contract.
      return Objects.hash(filterIP, managementIP);
   }

   @Override
   public String toString() {
      // Each member gets a newline before it is passed to indent, so every member sits on its own
      // line between the opening brace and the closing "\n}", with commas between members.
      StringBuilder sb = new StringBuilder();
      sb.append("ReplicationServerSettings {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("filterIP = ", filterIP), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("managementIP = ", managementIP), false));
      sb.append("\n}");
      return sb.toString();
   }
}
