/*
 * Holds the state of one vSphere Replication server as a mutable bean. Each field has a getter, a
 * setter and a same-named fluent method that assigns it and returns this, so values can be
 * chained. equals, hashCode and toString all cover the same ten fields. The schema lists
 * ReplicationServerInfoDrResponseEntity as the subtype that adds the "_meta" metadata.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Information about the vSphere Replication server.
 */
@DrModel
@Schema(description = "Information about the vSphere Replication server.",
subTypes = {ReplicationServerInfoDrResponseEntity.class})
public class ReplicationServerInfo extends AbstractDrModel {    
    // The MoRef annotation tags this identifier with the HmsRemoteHbrServer type. It stays null
    // until id or setId assigns it.
    @MoRef(types = {"HmsRemoteHbrServer"})
    private String id = null;

    // Primitive, so it defaults to 0 and is never null; a freshly built instance reads as zero
    // replication groups, not as unknown.
    private int replicationCount;

    // This and the next two flags are primitives that default to false, so an unset flag cannot be
    // told apart from an explicit false.
    private boolean connected;

    private boolean decommissioned;

    private boolean internallyManaged;

    // The reference fields from here on start null. equals treats two nulls as equal through
    // Objects.equals.
    private UUID uuid = null;

    private String hostname = null;

    private String configurationUrl = null;

    private String name = null;

    // Holds the fault as plain text, not a structured error. It stays null until fault or setFault
    // is called.
    private String fault = null;

    /**
     * Returns the set identifier for this ReplicationServerInfo.
     */
    public ReplicationServerInfo id(String id) {
        this.id = id;
        return this;
    }

    /**
     * The identifier of the vSphere Replication server.
     * @return id
     **/
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the set replicationCount for this ReplicationServerInfo.
     */
    public ReplicationServerInfo replicationCount(int replicationCount) {
        this.replicationCount = replicationCount;
        return this;
    }

    /**
     * The total number of replication groups currently protected by this VRMS.
     * @return count
     **/
    @Schema(description = "The total number of replication groups currently protected by this VRMS.")
    public int getReplicationCount() {
        return replicationCount;
    }

    public void setReplicationCount(int replicationCount) {
        this.replicationCount = replicationCount;
    }

    /**
     * Returns the set connected for this ReplicationServerInfo.
     */
    public ReplicationServerInfo connected(boolean connected) {
        this.connected = connected;
        return this;
    }

    /**
     * Indicates whether the VR server is connected.
     * @return connected
     **/
    @Schema(description = "Indicates whether the VR server is connected.")
    public boolean getConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Returns the set decommissioned for this ReplicationServerInfo.
     */
    public ReplicationServerInfo decommissioned(boolean decommissioned) {
        this.decommissioned = decommissioned;
        return this;
    }

    /**
     * A flag denoting whether the vSphere Replication server is decommissioned.
     * @return decommissioned
     **/
    @Schema(description = "A flag denoting whether the vSphere Replication server is decommissioned.")
    public boolean getDecommissioned() {
        return decommissioned;
    }

    public void setDecommissioned(boolean decommissioned) {
        this.decommissioned = decommissioned;
    }

    /**
     * Returns the set internallyManaged for this ReplicationServerInfo.
     */
    public ReplicationServerInfo internallyManaged(boolean internallyManaged) {
        this.internallyManaged = internallyManaged;
        return this;
    }

    /**
     * Indicates that this VR server is internally managed in VRMS.
     * @return internallyManaged
     **/
    @Schema(description = "Indicates that this VR server is internally managed in VRMS.")
    public boolean getInternallyManaged() {
        return internallyManaged;
    }

    public void setInternallyManaged(boolean internallyManaged) {
        this.internallyManaged = internallyManaged;
    }

    /**
     * Returns the set uuid for this ReplicationServerInfo.
     */
    public ReplicationServerInfo uuid(UUID uuid) {
        // Stores the caller's UUID reference directly.
        this.uuid = uuid;
        return this;
    }

    /**
     * The UUID of the VR server.
     * @return uuid
     **/
    @Schema(description = "The UUID of the VR server.")
    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns the set hostname for this ReplicationServerInfo.
     */
    public ReplicationServerInfo hostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    /**
     * The network host name as set in the VR server appliance.
     * @return hostname
     **/
    @Schema(description = "The network host name as set in the VR server appliance.")
    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Returns the set configurationUrl for this ReplicationServerInfo.
     */
    public ReplicationServerInfo configurationUrl(String configurationUrl) {
        this.configurationUrl = configurationUrl;
        return this;
    }

    /**
     * URL of the configuration UI for the server, if known.
     * @return configurationUrl
     **/
    @Schema(description = "URL of the configuration UI for the server, if known.")
    public String getConfigurationUrl() {
        return configurationUrl;
    }

    public void setConfigurationUrl(String configurationUrl) {
        this.configurationUrl = configurationUrl;
    }

    /**
     * Returns the set name for this ReplicationServerInfo.
     */
    public ReplicationServerInfo name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the server.
     * @return name
     **/
    @Schema(description = "Name of the server.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the set fault for this ReplicationServerInfo.
     */
    public ReplicationServerInfo fault(String fault) {
        // Any string, including null, replaces the previous fault.
        this.fault = fault;
        return this;
    }

    /**
     * A fault, which occurred during retrieval of data.
     * @return fault
     **/
    @Schema(description = "A fault, which occurred during retrieval of data.")
    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    /**
     * Returns true if both objects are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReplicationServerInfo replicationServerInfo = (ReplicationServerInfo) o;
        // Primitive fields are autoboxed for Objects.equals. A field added to the class must also
        // be added here, in hashCode and in toString, or equal objects could hash differently.
        return Objects.equals(this.replicationCount, replicationServerInfo.replicationCount) &&
                Objects.equals(this.connected, replicationServerInfo.connected) &&
                Objects.equals(this.decommissioned, replicationServerInfo.decommissioned) &&
                Objects.equals(this.internallyManaged, replicationServerInfo.internallyManaged) &&
                Objects.equals(this.uuid, replicationServerInfo.uuid) &&
                Objects.equals(this.hostname, replicationServerInfo.hostname) &&
                Objects.equals(this.configurationUrl, replicationServerInfo.configurationUrl) &&
                Objects.equals(this.name, replicationServerInfo.name) &&
                Objects.equals(this.id, replicationServerInfo.id) &&
                Objects.equals(this.fault, replicationServerInfo.fault);
    }


    /**
     * Returns the hash code for the given object.
     */
    @Override
    public int hashCode() {
        // Covers the same ten fields as equals, so equal instances get equal hashes. The argument
        // order still determines the value, so reordering it changes every hash.
        return Objects.hash(replicationCount, connected, decommissioned, internallyManaged, uuid, hostname, configurationUrl, name, fault, id);
    }

    /**
     * Returns the string presentation of the object.
     */
    @Override
    public String toString() {
        // Each field becomes a labelled line built by StringUtils.toStringMemberObject and passed
        // through indent. Lines are joined by commas, with no comma after the last field, fault.
        return "ReplicationServerInfo {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationCount = ", replicationCount), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("connected = ", connected), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("decommissioned = ", decommissioned), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("internallyManaged = ", internallyManaged), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("uuid = ", uuid), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("hostname = ", hostname), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("configurationUrl = ", configurationUrl), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("fault = ", fault), false) +
                "\n" +
                "}";
    }

}
