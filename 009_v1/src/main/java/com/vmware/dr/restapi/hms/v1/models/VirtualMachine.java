/*
 * Holds the data returned for one virtual machine: its id, name, power and connection state,
 * template and privilege flags, who manages it, and its disks. Each field can be filled in two
 * ways. A chained method sets the field and returns the same object, so calls can be strung
 * together; a plain setter does the same without returning anything. Getters return the stored
 * value unchanged. The two nested enums map fixed strings to constants, and equals, hashCode and
 * toString all cover the same eight fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Information about a virtual machine
 */
@Schema(
        description = "Information about a virtual machine",
        subTypes = {VirtualMachineDrResponseEntity.class}
)
@DrModel()
public class VirtualMachine extends AbstractDrModel {

    // Starts null, as do name, the two states and managedByInfo, so a new object reports null for
    // each of them until it is set.
    @MoRef(types = {"VirtualMachine"})
    private String id = null;

    private String name = null;

    /**
     * Power state of the VM
     */
    public enum PowerStateEnum {
        POWERED_OFF("poweredOff"),

        POWERED_ON("poweredOn"),

        SUSPENDED("suspended");


        /**
         * The string each constant stands for; within this enum it is read only by fromValue.
         */
        private final String value;

        PowerStateEnum(String value) {
            this.value = value;
        }


        public static PowerStateEnum fromValue(String value) {
            // Scans the constants in declaration order and returns the first whose string equals
            // the argument exactly. So "poweredOn" gives POWERED_ON, while "PoweredOn", an unknown
            // string or null all give null rather than an exception.
            for (PowerStateEnum b : PowerStateEnum.values()) {
                if (String.valueOf(b.value).equals(value)) {
                    return b;
                }
            }
            return null;
        }
    }

    private PowerStateEnum powerState = null;

    /**
     * Connection state
     */
    public enum ConnectionStateEnum {
        CONNECTED("connected"),

        DISCONNECTED("disconnected"),

        ORPHANED("orphaned"),

        INACCESSIBLE("inaccessible"),

        INVALID("invalid");


        private final String value;

        ConnectionStateEnum(String value) {
            this.value = value;
        }


        public static ConnectionStateEnum fromValue(String value) {
            // Same lookup as PowerStateEnum.fromValue: "orphaned" gives ORPHANED, while any case
            // difference, unknown text or null yields null, so callers must check the result.
            for (ConnectionStateEnum b : ConnectionStateEnum.values()) {
                if (String.valueOf(b.value).equals(value)) {
                    return b;
                }
            }
            return null;
        }
    }

    private ConnectionStateEnum connectionState = null;

    // Primitive, so it defaults to false and can never be null, unlike the object fields; a value
    // that was never set and an explicit false look the same.
    private boolean template;

    private VirtualMachineManagedByInfo managedByInfo = null;

    // Like template, a primitive that reads false until set.
    private boolean vrPrivilegeGranted;

    // Created empty here, so addDisksItem works on a new object without any setup; disks and
    // setDisks replace it with the caller's list itself, not a copy.
    private List<VmDisk> disks = new ArrayList<VmDisk>();

    /**
     * Unique identifier of the VM
     *
     * @param id
     * @return virtualMachine
     */
    public VirtualMachine id(String id) {
        // Assigns and returns this so calls chain, e.g. new VirtualMachine().id(x).name(y); every
        // chained method in this class follows the same pattern.
        this.id = id;
        return this;
    }

    /**
     * Unique identifier of the VM
     *
     * @return id
     */
    @Schema(description = "Unique identifier of the VM")
    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    /**
     * @param name
     * @return virtualMachine
     */
    public VirtualMachine name(String name) {
        this.name = name;
        return this;
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * Power state of the VM
     *
     * @param powerState
     * @return virtualMachine
     */
    public VirtualMachine powerState(PowerStateEnum powerState) {
        this.powerState = powerState;
        return this;
    }

    /**
     * Power state of the VM
     *
     * @return powerState
     */
    @Schema(description = "Power state of the VM")
    public PowerStateEnum getPowerState() {
        return powerState;
    }


    public void setPowerState(PowerStateEnum powerState) {
        this.powerState = powerState;
    }


    /**
     * Connection state
     *
     * @param connectionState
     * @return virtualMachine
     */
    public VirtualMachine connectionState(ConnectionStateEnum connectionState) {
        this.connectionState = connectionState;
        return this;
    }

    /**
     * Connection state
     *
     * @return connectionState
     */
    @Schema(description = "Connection state")
    public ConnectionStateEnum getConnectionState() {
        return connectionState;
    }


    public void setConnectionState(ConnectionStateEnum connectionState) {
        this.connectionState = connectionState;
    }


    /**
     * @param template
     * @return virtualMachine
     */
    public VirtualMachine template(boolean template) {
        this.template = template;
        return this;
    }

    /**
     * @return template
     */
    public boolean getTemplate() {
        return template;
    }


    public void setTemplate(boolean template) {
        this.template = template;
    }


    /**
     * @param managedByInfo
     * @return virtualMachine
     */
    public VirtualMachine managedByInfo(VirtualMachineManagedByInfo managedByInfo) {
        this.managedByInfo = managedByInfo;
        return this;
    }

    /**
     * @return managedByInfo
     */
    public VirtualMachineManagedByInfo getManagedByInfo() {
        return managedByInfo;
    }


    public void setManagedByInfo(VirtualMachineManagedByInfo managedByInfo) {
        this.managedByInfo = managedByInfo;
    }


    /**
     * A flag to indicate whether the current user has the VirtualMachine.Hbr.ConfigureReplication privilege.
     *
     * @param vrPrivilegeGranted
     * @return virtualMachine
     */
    public VirtualMachine vrPrivilegeGranted(boolean vrPrivilegeGranted) {
        this.vrPrivilegeGranted = vrPrivilegeGranted;
        return this;
    }

    /**
     * A flag to indicate whether the current user has the VirtualMachine.Hbr.ConfigureReplication privilege.
     *
     * @return vrPrivilegeGranted
     */
    @Schema(description = "A flag to indicate whether the current user has the VirtualMachine.Hbr.ConfigureReplication privilege.")
    public boolean getVrPrivilegeGranted() {
        return vrPrivilegeGranted;
    }


    public void setVrPrivilegeGranted(boolean vrPrivilegeGranted) {
        this.vrPrivilegeGranted = vrPrivilegeGranted;
    }


    /**
     * @param disks
     * @return virtualMachine
     */
    public VirtualMachine disks(List<VmDisk> disks) {
        this.disks = disks;
        return this;
    }

    public VirtualMachine addDisksItem(VmDisk disksItem) {
        // Appends to whatever list disks currently holds. After disks(null) or setDisks(null) this
        // throws NullPointerException, and a list that rejects add, such as one from List.of,
        // throws UnsupportedOperationException.
        this.disks.add(disksItem);
        return this;
    }

    /**
     * @return disks
     */
    public List<VmDisk> getDisks() {
        // Returns the live list, so changes made through it change this object and its equals and
        // hashCode results.
        return disks;
    }


    public void setDisks(List<VmDisk> disks) {
        this.disks = disks;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        // Requires the exact same runtime class, so a VirtualMachine and a
        // VirtualMachineDrResponseEntity with identical fields are never equal; only the eight
        // fields below are compared, nothing inherited.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VirtualMachine virtualMachine = (VirtualMachine) o;
        // Objects.equals boxes the two booleans and treats two nulls as equal; disks is compared
        // element by element through List.equals, and managedByInfo through
        // VirtualMachineManagedByInfo.equals.
        return Objects.equals(this.id, virtualMachine.id) &&
                Objects.equals(this.name, virtualMachine.name) &&
                Objects.equals(this.powerState, virtualMachine.powerState) &&
                Objects.equals(this.connectionState, virtualMachine.connectionState) &&
                Objects.equals(this.template, virtualMachine.template) &&
                Objects.equals(this.managedByInfo, virtualMachine.managedByInfo) &&
                Objects.equals(this.vrPrivilegeGranted, virtualMachine.vrPrivilegeGranted) &&
                Objects.equals(this.disks, virtualMachine.disks);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal objects get equal hashes.
        // Changing a field, or editing the disks list in place, changes the hash, which matters
        // while the object sits in a hash set or map.
        return Objects.hash(id, name, powerState, connectionState, template, managedByInfo, vrPrivilegeGranted, disks);
    }

    @Override
    public String toString() {

        // Builds one labelled entry per field, each prefixed with a newline and passed through
        // StringUtils.indent, joined by commas and closed by a newline and brace; the id is
        // printed under the label vmId.
        return "VirtualMachine {" + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmId = ", this.id), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("powerState = ", this.powerState), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("connectionState = ", this.connectionState), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("template = ", this.template), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("managedByInfo = ", this.managedByInfo), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vrPrivilegeGranted = ", this.vrPrivilegeGranted), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("disks = ", this.disks), false) + "\n}";
    }


}
