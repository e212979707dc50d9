/*
 * Holds the details of one vSphere Replication server as a mutable bean that the schema also
 * publishes as an API model. Each field has three accessors: a fluent setter that returns this so
 * calls can chain, a plain getter, and a void setter. equals, hashCode and toString all cover the
 * same ten declared fields, so all three must change together when a field is added. Nothing here
 * validates values, and any string, count or null is stored as given.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Detailed information about a vSphere Replication server.
 */

@Schema(description = "Information about the vSphere Replication server.", subTypes = ReplicationServerInfoDrResponseEntity.class)
@DrModel
public class ReplicationServerInfo extends AbstractDrModel {

   /**
    * Leaves every field at its Java default: null for the references, 0 for the count and false
    * for the flags.
    */
   public ReplicationServerInfo() {
   }

   /**
    * Server ID. Its getter marks it as a reference of type HmsRemoteHbrServer, and unlike the
    * other string fields its schema does not declare it nullable.
    */
   private
   String id;

   /**
    * A primitive, so an unset count reads as 0 and can never be null.
    */
   private
   int replicationCount;

   /**
    * Like the two flags after it, this is a primitive boolean that defaults to false, so an unset
    * value reads the same as an explicit false.
    */
   private
   boolean connected;

   private
   boolean decommissioned;

   private
   boolean internallyManaged;

   private
   UUID uuid;

   private
   String hostname;

   private
   String configurationUrl;

   private
   String name;

   /**
    * Stored as plain text rather than an exception object, so equality and hashing compare the
    * message strings.
    */
   private
   String fault;

   /**
    * Assigns the value and returns this. For example, new
    * ReplicationServerInfo().id(x).connected(true) builds a populated object in one expression.
    */
   public ReplicationServerInfo id(String _id) {
      this.id = _id;
      return this;
   }

   /**
    * The ID of the vSphere Replication server.
    * @return id
    */
   @MoRef(types = {"HmsRemoteHbrServer"})
   @Schema(description = "ID of the vSphere Replication server.")
   public String getId() {
      return id;
   }

   /**
    * Bean-style counterpart of id(...): it has the same effect but returns nothing, so it cannot
    * be chained.
    */
   public void setId(String id) {
      this.id = id;
   }

   public ReplicationServerInfo replicationCount(int _replicationCount) {
      this.replicationCount = _replicationCount;
      return this;
   }

   /**
    * The total number of replication groups currently protected by this VRMS.
    * @return replicationCount
    */
   @Schema(description = "The total number of replication groups currently protected by this VRMS.")
   public int getReplicationCount() {
      return replicationCount;
   }

   public void setReplicationCount(int replicationCount) {
      this.replicationCount = replicationCount;
   }

   public ReplicationServerInfo connected(boolean _connected) {
      this.connected = _connected;
      return this;
   }

   /**
    * When true, the vSphere Replication server is connected.
    * @return connected
    */
   @Schema(description = "Indicate whether the vSphere Replication server is connected.")
   public boolean getConnected() {
      return connected;
   }

   public void setConnected(boolean connected) {
      this.connected = connected;
   }

   public ReplicationServerInfo decommissioned(boolean _decommissioned) {
      this.decommissioned = _decommissioned;
      return this;
   }

   /**
    * When true, the vSphere Replication server is decommissioned.
    * @return decommissioned
    */
   @Schema(description = "Indicate whether the vSphere Replication server is decommissioned.")
   public boolean getDecommissioned() {
      return decommissioned;
   }

   public void setDecommissioned(boolean decommissioned) {
      this.decommissioned = decommissioned;
   }

   public ReplicationServerInfo internallyManaged(boolean _internallyManaged) {
      this.internallyManaged = _internallyManaged;
      return this;
   }

   /**
    * When true, this vSphere Replication server is internally managed in VRMS.
    * @return internallyManaged
    */
   @Schema(description = "Indicates that this vSphere Replication server is internally managed in VRMS.")
   public boolean getInternallyManaged() {
      return internallyManaged;
   }

   public void setInternallyManaged(boolean internallyManaged) {
      this.internallyManaged = internallyManaged;
   }

   public ReplicationServerInfo uuid(UUID _uuid) {
      this.uuid = _uuid;
      return this;
   }

   /**
    * The UUID of the VR server.
    * @return uuid
    */
   @Schema(description = "The UUID of the VR server.", nullable = true)
   public UUID getUuid() {
      // Returns null when no UUID was set, which matches the nullable schema declaration.
      return uuid;
   }

   public void setUuid(UUID uuid) {
      this.uuid = uuid;
   }

   public ReplicationServerInfo hostname(String _hostname) {
      this.hostname = _hostname;
      return this;
   }

   /**
    * The network host name as set in the vSphere Replication server appliance.
    * @return hostname
    */
   @Schema(description = "The network host name as set in the vSphere Replication server appliance.", nullable = true)
   public String getHostname() {
      return hostname;
   }

   public void setHostname(String hostname) {
      this.hostname = hostname;
   }

   public ReplicationServerInfo configurationUrl(String _configurationUrl) {
      this.configurationUrl = _configurationUrl;
      return this;
   }

   /**
    * The URL of the configuration UI for this VR server, if known.
    * @return configurationUrl
    */
   @Schema(description = "URL of the configuration UI for the server, if known.", nullable = true)
   public String getConfigurationUrl() {
      return configurationUrl;
   }

   public void setConfigurationUrl(String configurationUrl) {
      this.configurationUrl = configurationUrl;
   }

   public ReplicationServerInfo name(String _name) {
      this.name = _name;
      return this;
   }

   /**
    * The name of the server.
    * @return name
    */
   @Schema(description = "The name of the server.", nullable = true)
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public ReplicationServerInfo fault(String _fault) {
      this.fault = _fault;
      return this;
   }

   /**
    * The fault, which occurred during retrieval of data.
    * @return fault
    */
   @Schema(description = "The fault, which occurred during retrieval of data.", nullable = true)
   public String getFault() {
      return fault;
   }

   public void setFault(String fault) {
      this.fault = fault;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || this.getClass() != o.getClass()) {
         return false;
      }
      // The cast cannot fail, because the getClass check above admits only objects of exactly this
      // runtime class. As a result, a ReplicationServerInfoDrResponseEntity never equals a plain
      // ReplicationServerInfo, even when their fields match.
      ReplicationServerInfo obj = (ReplicationServerInfo)o;
      // Compares only the ten fields declared here, boxing the primitives for Objects.equals.
      // Inherited state, such as the meta field the entity subclass reads, is not compared.
      return Objects.equals(this.replicationCount,
                            obj.replicationCount) &&
         Objects.equals(this.connected, obj.connected) &&
         Objects.equals(this.decommissioned, obj.decommissioned) &&
         Objects.equals(this.internallyManaged, obj.internallyManaged) &&
         Objects.equals(this.uuid, obj.uuid) &&
         Objects.equals(this.hostname, obj.hostname) &&
         Objects.equals(this.configurationUrl, obj.configurationUrl) &&
         Objects.equals(this.name, obj.name) &&
         Objects.equals(this.id, obj.id) &&
         Objects.equals(this.fault, obj.fault);
   }

   @Override
   public int hashCode() {
      // Hashes the same ten fields that equals compares, so equal objects always hash alike. The
      // argument order differs from equals, which is harmless, but reordering it changes every
      // hash value.
      return Objects.hash(replicationCount, connected, decommissioned, internallyManaged, uuid, hostname, configurationUrl, name, fault, id);
   }

   @Override
   public String toString()  {
      // Builds one labelled line per field, each passed through StringUtils.indent and followed by
      // a comma. The last field, fault, gets no comma before the closing brace.
      StringBuilder sb = new StringBuilder();
      sb.append("ReplicationServerInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationCount = ", replicationCount), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("connected = ", connected), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("decommissioned = ", decommissioned), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("internallyManaged = ", internallyManaged), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("uuid = ", uuid), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("hostname = ", hostname), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("configurationUrl = ", configurationUrl), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("fault = ", fault), false));
      sb.append("\n}");
      return sb.toString();
   }


}
