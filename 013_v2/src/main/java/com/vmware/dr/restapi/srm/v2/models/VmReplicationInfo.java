/*
 * Extends the virtual machine information model with the VM's replication status; responses use
 * VmReplicationInfoDrResponseEntity, named in the schema's subTypes. The status is set by a fluent
 * method or a setter and is marked for bean validation as required on the getter. equals(),
 * hashCode() and toString() all fold in the parent's versions, so inherited fields take part in
 * comparison and output.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

@DrModel
@Schema(description = "Information about replicated virtual machine.",
        subTypes = VmReplicationInfoDrResponseEntity.class)

public class VmReplicationInfo extends VirtualMachineInfo implements DrData {

  
  private VrReplicationStatus replicationStatus = null;

  /**
   * @param replicationStatus
   * @return this instance
   */
  public VmReplicationInfo replicationStatus(VrReplicationStatus replicationStatus) {
    setReplicationStatus(replicationStatus);
    return this;
  }

  /**
   * Virtual machine VR replication status
   * @return replicationStatus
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The parent's fields must match first; only then is the single field added here compared.
    if (!super.equals(o)) {
      return false;
    }
    VmReplicationInfo other = (VmReplicationInfo) o;
    return Objects.equals(replicationStatus, other.replicationStatus);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), replicationStatus);
  }

  @Override
  public String toString() {
    // Puts replicationStatus first, then the parent's toString() nested under "super =".
    return "VmReplicationInfo {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationStatus = ",
                    replicationStatus), false) +
            "," + StringUtils.indent("\nsuper = " + super.toString(), false) +
            "\n}";
  }
}
