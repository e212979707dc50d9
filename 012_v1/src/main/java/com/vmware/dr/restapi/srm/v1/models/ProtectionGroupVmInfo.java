/*
 * Describes one VM inside a protection group for the REST layer: the VM fields inherited from
 * VirtualMachineInfo plus a protection settings summary, protection status details and the vVol
 * replication groups the VM belongs to. Each field has a fluent method that returns this for
 * chaining and a plain bean setter, and both write the same field. Equality, hashing and the text
 * form all call the superclass first so the inherited VM fields take part, then add the three
 * fields declared here.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;
import java.util.Objects;

/**
 * Details about a VM and its protection settings within a protection group.
 */
@DrModel
@Schema(description = "Details about a VM and its protection settings within a protection group.",
        subTypes = ProtectionGroupVmInfoDrResponseEntity.class)
public class ProtectionGroupVmInfo extends VirtualMachineInfo implements DrData {

    /**
     * All three fields start null and nothing here fills in defaults, so every getter can return
     * null until a setter runs.
     */
    private VmProtectionSettingsSummary protectionInfo = null;
    private VmProtectionStatusDetails protectionStatusDetails;
    /**
     * Exposed as the property vvolReplicationGroupData through its getter and setter, not under
     * the field's own name; the array is stored and returned by reference, so a caller's later
     * changes to its elements show through this object.
     */
    private ExtendedVvolReplicationGroupData[] vvolReplicationGroup = null;

    /**
     * Fluent form of setProtectionInfo; returning this lets calls chain, for example new
     * ProtectionGroupVmInfo().protectionInfo(summary).protectionStatusDetails(status).
     */
    public ProtectionGroupVmInfo protectionInfo(VmProtectionSettingsSummary protectionInfo) {
        this.protectionInfo = protectionInfo;
        return this;
    }

    /**
     * Get protectionInfo
     * @return protectionInfo
     **/
    public VmProtectionSettingsSummary getProtectionInfo() {
        return protectionInfo;
    }

    public void setProtectionInfo(VmProtectionSettingsSummary protectionInfo) {
        this.protectionInfo = protectionInfo;
    }

    public ProtectionGroupVmInfo protectionStatusDetails(VmProtectionStatusDetails status) {
        this.protectionStatusDetails = status;
        return this;
    }

    /**
     * Get protectionStatusDetails
     * @return protectionStatusDetails
     **/
    public VmProtectionStatusDetails getProtectionStatusDetails() {
        return protectionStatusDetails;
    }

    public void setProtectionStatusDetails(VmProtectionStatusDetails status) {
        this.protectionStatusDetails = status;
    }

    @Schema(description = "VMware vSphere Virtual Volumes (vVols) replication groups this VM is part of. Null if the VM is not part of the vVols protection group.")
    public ExtendedVvolReplicationGroupData[] getVvolReplicationGroupData() {
        return vvolReplicationGroup;
    }

    public void setVvolReplicationGroupData(ExtendedVvolReplicationGroupData[] vvolReplicationGroup) {
        this.vvolReplicationGroup = vvolReplicationGroup;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes exactly means a ProtectionGroupVmInfoDrResponseEntity never equals a
        // plain ProtectionGroupVmInfo holding the same values, which keeps equals symmetric
        // between the two.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ProtectionGroupVmInfo that = (ProtectionGroupVmInfo) o;
        // Arrays.equals compares the replication groups element by element, and two null arrays
        // count as equal; Objects.equals would only match the very same array object.
        return Objects.equals(this.protectionInfo, that.protectionInfo) &&
                Objects.equals(this.protectionStatusDetails, that.protectionStatusDetails) &&
                Arrays.equals(this.vvolReplicationGroup, that.vvolReplicationGroup);
    }

    @Override
    public int hashCode() {
        // The array is folded in separately with Arrays.hashCode so that content-equal arrays give
        // the same hash, matching the element-wise test in equals.
        int result = Objects.hash(super.hashCode(), this.protectionInfo, this.protectionStatusDetails);
        result = 31 * result + Arrays.hashCode(this.vvolReplicationGroup);
        return result;
    }

    @Override
    public String toString()  {
        return "ProtectionGroupVmInfo {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionInfo = ", this.protectionInfo), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionStatusDetails = ", this.protectionStatusDetails), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("vvolReplicationGroup = ", this.vvolReplicationGroup), false) +
                StringUtils.indent("\nsuper = " + super.toString(), false) +
                "\n}";
    }
}
