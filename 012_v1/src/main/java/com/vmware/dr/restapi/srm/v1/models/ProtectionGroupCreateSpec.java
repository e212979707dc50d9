/*
 * Adds the three values needed only when a protection group is created: a folder location, a
 * replication type and the protected-side VC GUID. Everything else comes from
 * ProtectionGroupEditSpec. Each value can be set through a bean setter or a fluent method that
 * returns this. Bean Validation checks the NotNull fields together with the inherited constraints.
 * Equality, hashing and the text form all combine these fields with the parent's.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.constraints.NotNull;

@Schema(description = "A spec to create the protection group.")
public class ProtectionGroupCreateSpec extends ProtectionGroupEditSpec implements DrData {
    /**
     * Optional, since no constraint requires it and nothing in this class fills it in when it
     * stays null. The MoRef annotation names DrFolder as the accepted type.
     */
    @MoRef(types = "DrFolder")
    private String location = null;

    /**
     * NotNull makes a missing type a validation failure. Nothing here checks that the type agrees
     * with which of abrSpec, hbrSpec or vvolSpec is set.
     */
    @NotNull
    private ProtectionGroupType replicationType = null;

    @NotNull
    private UUID protectedVcGuid = null;

    /**
     * These fluent methods return ProtectionGroupCreateSpec, but inherited ones such as name
     * return ProtectionGroupEditSpec. So spec.name(n).location(f) does not compile, and location,
     * replicationType and protectedVcGuid must come first in a chain.
     */
    public ProtectionGroupCreateSpec location(String location) {
        this.location = location;
        return this;
    }

    @Schema(description = "The target location where the protection group will be placed. If not specified - the root folder will be used.")
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ProtectionGroupCreateSpec replicationType(ProtectionGroupType replicationType) {
        this.replicationType = replicationType;
        return this;
    }

    @Schema(description = "Underlying replication type of the protection group. "
            + "<ul> "
            + "<li>UNKNOWN - Unknown replication "
            + "<li>ABR - Array-based replication "
            + "<li>HBR - Host-based replication "
            + "<li>VVOL - vVols-based replication "
            + "</ul>", required = true)
    public ProtectionGroupType getReplicationType() {
        return replicationType;
    }

    public void setReplicationType(ProtectionGroupType replicationType) {
        this.replicationType = replicationType;
    }

    public ProtectionGroupCreateSpec protectedVcGuid(UUID protectedVcGuid) {
        this.protectedVcGuid = protectedVcGuid;
        return this;
    }

    @Schema(description = "The GUID of the protected site VC.", required = true)
    public UUID getProtectedVcGuid() {
        return protectedVcGuid;
    }

    public void setProtectedVcGuid(UUID protectedVcGuid) {
        this.protectedVcGuid = protectedVcGuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because this compares exact classes, a create spec never equals an edit spec, even when
        // all inherited fields match. The super call then compares those inherited fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ProtectionGroupCreateSpec that = (ProtectionGroupCreateSpec) o;
        return Objects.equals(location, that.location)
                && replicationType == that.replicationType
                && Objects.equals(protectedVcGuid, that.protectedVcGuid);
    }

    @Override
    public int hashCode() {
        // Folding in super.hashCode matches equals, which also defers to the parent, so equal
        // specs hash alike.
        return Objects.hash(super.hashCode(), location, replicationType, protectedVcGuid);
    }

    @Override
    public String toString() {
        return "ProtectionGroupCreateSpec {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", location), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationType = ", replicationType), false) + "," +
                                StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedVcGuid = ", protectedVcGuid), false) +
                StringUtils.indent("\n" + "super = " + super.toString(), false) + "\n" +
                "}";
    }
}
