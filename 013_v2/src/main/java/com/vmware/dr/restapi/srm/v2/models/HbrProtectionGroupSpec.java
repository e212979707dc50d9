/*
 * Request body listing the virtual machines to put under host-based replication when a protection
 * group is created or changed. The list is required, and each entry carries a MoRef annotation
 * limited to the VirtualMachine type. Equality and hashing depend only on that list.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotNull;

@Schema(nullable = true, description = "Host-based replication details for creation or modification of the protection group.")


public class HbrProtectionGroupSpec implements DrData {


    /**
     * Starts null. addVmsItem creates the list lazily, while vms and setVms store the caller's
     * list reference as given, so later changes to that list show up here.
     */
    @NotNull
    private List<@MoRef(types = {"VirtualMachine"}) String> vms = null;

    public HbrProtectionGroupSpec vms(List<String> vms) {
        this.setVms(vms);
        return this;
    }

    /**
     * Appends one VM id, creating an ArrayList first if none exists; duplicate ids are not
     * filtered.
     */
    public HbrProtectionGroupSpec addVmsItem(String vmsItem) {
        if (this.vms == null) {
            this.vms = new ArrayList<String>();
        }
        this.vms.add(vmsItem);
        return this;
    }

    /**
     * The list of VMs to protect with this protection group. 
     * @return vms
     **/
    @Schema(required = true, description = "The list of VMs to protect with this protection group.")
    public List<String> getVms() {
        return vms;
    }

    public void setVms(List<String> vms) {
        this.vms = vms;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HbrProtectionGroupSpec hbrProtectionGroupSpec = (HbrProtectionGroupSpec) o;
        return Objects.equals(this.vms, hbrProtectionGroupSpec.vms);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vms);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("HbrProtectionGroupSpec {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vms = ", vms), false));
        sb.append("\n}");
        return sb.toString();
    }
}
