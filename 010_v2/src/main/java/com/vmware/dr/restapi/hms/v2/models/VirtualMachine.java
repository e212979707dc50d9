/*
 * Holds the REST model of a virtual machine: identity, name, power and connection state, template
 * flag, managing entity, replication privilege and disk list. Each field has a getter, a setter
 * and a chaining method that returns this, so an instance can be built as new
 * VirtualMachine().id("vm-1").name("web"). equals, hashCode and toString all cover the same eight
 * fields, and the response entity subclass inherits them unchanged. The disk list starts empty and
 * is held by reference, not copied.
 */
package com.vmware.dr.restapi.hms.v2.models;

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
 **/
@DrModel
@Schema(description = "Information about a virtual machine", subTypes = {VirtualMachineDrResponseEntity.class})
public class VirtualMachine extends AbstractDrModel {
    // Marked with MoRef for the type "VirtualMachine"; toString labels this field "vmId" rather
    // than "id".
    @MoRef(types = "VirtualMachine")
    private String id;
    
    private String name;
    
    private PowerStateEnum powerState;
    
    private ConnectionStateEnum connectionState;
    
    // template and vrPrivilegeGranted are primitives that default to false and can never be null,
    // unlike the enum and object fields, which stay null until set.
    private boolean template;
    
    private VirtualMachineManagedByInfo managedByInfo;
    
    private boolean vrPrivilegeGranted;
    
    /**
     * The VM power state.
     */
    @Schema(description = "The VM power state.", nullable = true)
    public enum PowerStateEnum {
        POWERED_OFF("poweredOff"),
        POWERED_ON("poweredOn"),
        SUSPENDED("suspended");

        private final String value;

        PowerStateEnum(String value) {
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the one whose wire string matches
         * exactly, so "poweredOn" gives POWERED_ON. The match is case-sensitive, and "PoweredOn",
         * an unknown string or null all give null instead of throwing.
         */
        public static PowerStateEnum fromValue(String text) {
            for (PowerStateEnum b : PowerStateEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }
    
    /**
     * The state of the VM connection.
     */
    @Schema(description = "The state of the VM connection.", nullable = true)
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

        /**
         * Same lookup as PowerStateEnum.fromValue: "orphaned" gives ORPHANED, and any other text,
         * including null or a different case, gives null.
         */
        public static ConnectionStateEnum fromValue(String text) {
            for (ConnectionStateEnum b : ConnectionStateEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }
    
    // Starts as an empty ArrayList in the constructor, so addDisksItem works without first calling
    // disks or setDisks.
    private List<VmDisk> disks;
    
    public VirtualMachine() {
        this.disks = new ArrayList<VmDisk>();
    }

    /**
     * The unique identifier of the VM.
     **/
    public VirtualMachine id(String vmId) {
        this.id = vmId;
        return this;
    }

    @Schema(description = "The unique identifier of the VM.")
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name of the VM.
     **/
    public VirtualMachine name(String name) {
        this.name = name;
        return this;
    }

    @Schema(description = "The name of the VM.")
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public VirtualMachine powerState(PowerStateEnum powerState) {
        this.powerState = powerState;
        return this;
    }

    public PowerStateEnum getPowerState() {
        return powerState;
    }
    public void setPowerState(PowerStateEnum powerState) {
        this.powerState = powerState;
    }

    public VirtualMachine connectionState(ConnectionStateEnum connectionState) {
        this.connectionState = connectionState;
        return this;
    }

    public ConnectionStateEnum getConnectionState() {
        return connectionState;
    }
    public void setConnectionState(ConnectionStateEnum connectionState) {
        this.connectionState = connectionState;
    }

    public VirtualMachine template(boolean template) {
        this.template = template;
        return this;
    }

    public boolean getTemplate() {
        return template;
    }
    public void setTemplate(boolean template) {
        this.template = template;
    }

    public VirtualMachine managedByInfo(VirtualMachineManagedByInfo managedByInfo) {
        this.managedByInfo = managedByInfo;
        return this;
    }

    public VirtualMachineManagedByInfo getManagedByInfo() {
        return managedByInfo;
    }
    public void setManagedByInfo(VirtualMachineManagedByInfo managedByInfo) {
        this.managedByInfo = managedByInfo;
    }

    /**
     * Indicate whether the current user has the VirtualMachine.Hbr.ConfigureReplication
     * privilege.
     **/
    public VirtualMachine vrPrivilegeGranted(boolean vrPrivilegeGranted) {
        this.vrPrivilegeGranted = vrPrivilegeGranted;
        return this;
    }

    @Schema(description = "Indicate whether the current user has the VirtualMachine.Hbr.ConfigureReplication privilege.")
    public boolean getVrPrivilegeGranted() {
        return vrPrivilegeGranted;
    }
    public void setVrPrivilegeGranted(boolean vrPrivilegeGranted) {
        this.vrPrivilegeGranted = vrPrivilegeGranted;
    }

    // Stores the caller's list itself, so later addDisksItem calls change that same list; after
    // disks(null), addDisksItem throws NullPointerException.
    public VirtualMachine disks(List<VmDisk> disks) {
        this.disks = disks;
        return this;
    }

    // Appends to whatever list disks currently refers to and returns this for chaining.
    public VirtualMachine addDisksItem(VmDisk disksItem) {
        disks.add(disksItem);
        return this;
    }

    /**
     * Information about the VM disks.
     **/
    @Schema(description = "Information about the VM disks.")
    public List<VmDisk> getDisks() {
        return disks;
    }
    public void setDisks(List<VmDisk> disks) {
        this.disks = disks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a VirtualMachineDrResponseEntity
        // never equals a plain VirtualMachine, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VirtualMachine virtualMachine = (VirtualMachine) o;
        // The booleans are autoboxed for Objects.equals. The inherited meta is not compared, so
        // two response entities that differ only in meta are equal.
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
        // Hashes exactly the fields that equals compares, so equal objects share a hash. Disk
        // order counts, because List equality is order-sensitive.
        return Objects.hash(id, name, powerState, connectionState, template, managedByInfo,
                vrPrivilegeGranted, disks);
    }

    @Override
    public String toString()  {
        // Prints the fields in declaration order, each on a new line passed through
        // StringUtils.indent and separated by commas, with the closing brace on its own line.
        return "VirtualMachine {"
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmId = ", this.id),
                        false)
                + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ",
                        this.name), false)
                + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("powerState = ",
                        this.powerState), false)
                + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject(
                        "connectionState = ", this.connectionState), false)
                + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("template = ",
                        this.template), false)
                + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("managedByInfo = ",
                        this.managedByInfo), false)
                + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vrPrivilegeGranted = ",
                        this.vrPrivilegeGranted), false)
                + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("disks = ",
                        this.disks), false)
                + "\n}";
    }

}
