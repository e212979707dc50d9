/*
 * Model for a replicated virtual machine that adds a VR replication status to the VM details
 * inherited from VirtualMachineInfo. The fluent method and the setter both assign the status field
 * directly. equals and hashCode check the parent first and then the status. toString prints the
 * status followed by the parent's output.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

@DrModel
@Schema(description = "Information about replicated virtual machine", subTypes = {VmReplicationInfoDrResponseEntity.class})
public class VmReplicationInfo extends VirtualMachineInfo implements DrData {

    // Null until set. The @NotNull on its getter marks it as required in the schema and for
    // validation.
    private VrReplicationStatus replicationStatus = null;

    /**
     * Replication status. See {@link #getReplicationStatus()}.
     *
     * @param replicationStatus VR replication status
     *
     * @return a reference to the current object
     */
    public VmReplicationInfo replicationStatus(VrReplicationStatus replicationStatus) {
        this.replicationStatus = replicationStatus;
        return this;
    }

    /**
     *
     * @return {@link VrReplicationStatus}
     *
     **/
    @Schema(description = "Virtual machine VR replication status")
    @NotNull
    public VrReplicationStatus getReplicationStatus() {
        return replicationStatus;
    }
    public void setReplicationStatus(VrReplicationStatus replicationStatus) {
        this.replicationStatus = replicationStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Because of the getClass comparison, a VmReplicationInfoDrResponseEntity never equals a
        // plain VmReplicationInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Inherited VM details must match before the replication status is compared.
        if (!super.equals(o)) {
            return false;
        }

        VmReplicationInfo that = (VmReplicationInfo)o;
        return Objects.equals(this.replicationStatus, that.replicationStatus);
    }

    @Override
    public int hashCode() {
        // Combines the parent's hash with the status, matching what equals compares.
        return Objects.hash(super.hashCode(), this.replicationStatus);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The replication status comes first, then the inherited VM details under "super =".
        sb.append("VmReplicationInfo {")
          .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("replicationStatus = ", this.replicationStatus ), false)).append(",")
          .append(StringUtils.indent("\nsuper = "+ super.toString(), false)).append("\n}");
        return sb.toString();
    }

}
