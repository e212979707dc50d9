/*
 * Holds one virtual machine device as an API model: its key, type, backing, label, production and
 * recovery paths, production datastores, and two flags for replication and detachment. Each field
 * has a getter, a setter and a fluent method of the same name that calls the setter and returns
 * this, so values can be chained while building. Because the fluent form goes through the setter,
 * overriding a setter also changes the fluent form. Object fields start as null and the two flags
 * as false until set. equals, hashCode and toString all cover the same nine fields, so a field
 * added here must be added to all three.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Representation of a VM device and its SRM protection status
 */
@Schema(description = "Representation of a VM device and its SRM protection status")

public class VmProtectionDevice extends AbstractDrModel  {

    /**
     * Boxed Integer, so an unset key stays null and is distinct from a key of 0; equals treats two
     * null keys as equal.
     */
    private Integer key = null;
    private VmProtectionDeviceType type = null;
    private VmProtectionBackingType backing = null;
    private String label = null;
    private FriendlyDatastorePathData productionPath = null;
    /**
     * Stays null until the setter or addProductionDatastoresItem supplies a list; the getter
     * returns this same list object, so a caller that changes it changes this device.
     */
    private List<String> productionDatastores = null;
    private FriendlyDatastorePathData recoveryPath = null;
    /**
     * Primitive flags default to false, so a device built without calling replicated or detached
     * reports false for both.
     */
    private boolean replicated;
    private boolean detached;

    public VmProtectionDevice key(Integer key) {
        this.setKey(key);
        return this;
    }

     /**
     * Identificator of the device
     * 
     * @return key
     */
    
    @Schema(description = "Identificator of the device")
    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public VmProtectionDevice type(VmProtectionDeviceType type) {
        this.setType(type);
        return this;
    }

     /**
     * Type of the device
     * 
     * @return type
     */
    
    @Schema(description = "Type of the device")
    public VmProtectionDeviceType getType() {
        return type;
    }

    public void setType(VmProtectionDeviceType type) {
        this.type = type;
    }

    public VmProtectionDevice backing(VmProtectionBackingType backing) {
        this.setBacking(backing);
        return this;
    }

     /**
     * Get backing
     * @return backing
     */
    
    public VmProtectionBackingType getBacking() {
        return backing;
    }

    public void setBacking(VmProtectionBackingType backing) {
        this.backing = backing;
    }

    public VmProtectionDevice label(String label) {
        this.setLabel(label);
        return this;
    }

     /**
     * Label of the device
     * 
     * @return label
     */
    
    @Schema(description = "Label of the device")
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public VmProtectionDevice productionPath(FriendlyDatastorePathData productionPath) {
        this.setProductionPath(productionPath);
        return this;
    }

     /**
     * Source file name in case of device with FILE backing type
     *
     * @return productionPath
     */
    
    @Schema(description = "Source file name in case of device with FILE backing type", nullable = true)
    public FriendlyDatastorePathData getProductionPath() {
        return productionPath;
    }

    public void setProductionPath(FriendlyDatastorePathData productionPath) {
        this.productionPath = productionPath;
    }

    public VmProtectionDevice productionDatastores(List<String> productionDatastores) {
        this.setProductionDatastores(productionDatastores);
        return this;
    }

    /**
     * Creates an ArrayList on first use, so the list is null only while nothing has been added or
     * set. Once a list is set through setProductionDatastores, items are appended to that same
     * caller-supplied list. Duplicates and null items are kept as given.
     */
    public VmProtectionDevice addProductionDatastoresItem(String productionDatastoresItem) {
        if (this.productionDatastores == null) {
            this.productionDatastores = new ArrayList<>();
        }
        this.productionDatastores.add(productionDatastoresItem);
        return this;
    }

     /**
     * List of production datastores in case of device with FILE backing type. Could contain multiple values in case of linked clone VM.
     *
     * @return productionDatastores
     */
    
    @Schema(description = "List of production datastores in case of device with FILE backing type. Could contain multiple values in case of linked clone VM.", nullable = true)
    public List<String> getProductionDatastores() {
        return productionDatastores;
    }

    /**
     * Stores the reference as given, with no copy; passing null clears the list back to the unset
     * state, after which addProductionDatastoresItem starts a fresh one.
     */
    public void setProductionDatastores(List<String> productionDatastores) {
        this.productionDatastores = productionDatastores;
    }

    public VmProtectionDevice recoveryPath(FriendlyDatastorePathData recoveryPath) {
        this.setRecoveryPath(recoveryPath);
        return this;
    }

     /**
     * Target location in case of device with FILE backing type
     *
     * @return recoveryPath
     */
    
    @Schema(description = "Target location in case of device with FILE backing type", nullable = true)
    public FriendlyDatastorePathData getRecoveryPath() {
        return recoveryPath;
    }

    public void setRecoveryPath(FriendlyDatastorePathData recoveryPath) {
        this.recoveryPath = recoveryPath;
    }

    public VmProtectionDevice replicated(boolean replicated) {
        this.setReplicated(replicated);
        return this;
    }

     /**
     * Weather this device is already replicated
     * 
     * @return replicated
     */
    
    @Schema(description = "Weather this device is already replicated")
    public boolean isReplicated() {
        return replicated;
    }

    public void setReplicated(boolean replicated) {
        this.replicated = replicated;
    }

    public VmProtectionDevice detached(boolean detached) {
        this.setDetached(detached);
        return this;
    }

     /**
     * Weather this device is detached. Devices with RDM, CLIENT and HOST backing type are always detached and cannot be configured for protection.
     * 
     * @return detached
     */
    
    @Schema(description = "Weather this device is detached. Devices with RDM, CLIENT and HOST backing type are always detached and cannot be configured for protection.")
    public boolean isDetached() {
        return detached;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means an instance of any subclass never equals a
        // plain VmProtectionDevice, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VmProtectionDevice vmProtectionDevice = (VmProtectionDevice) o;
        // Compares all nine fields with null-safe Objects.equals, boxing the two boolean flags for
        // the call. List equality is order-sensitive, so the same datastores in a different order
        // make two devices unequal.
        return Objects.equals(this.key, vmProtectionDevice.key) &&
                Objects.equals(this.type, vmProtectionDevice.type) &&
                Objects.equals(this.backing, vmProtectionDevice.backing) &&
                Objects.equals(this.label, vmProtectionDevice.label) &&
                Objects.equals(this.productionPath, vmProtectionDevice.productionPath) &&
                Objects.equals(this.productionDatastores, vmProtectionDevice.productionDatastores) &&
                Objects.equals(this.recoveryPath, vmProtectionDevice.recoveryPath) &&
                Objects.equals(this.replicated, vmProtectionDevice.replicated) &&
                Objects.equals(this.detached, vmProtectionDevice.detached);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal devices always share a hash code.
        // Because the datastore list is included, changing that list after the device is put in a
        // hash set changes its hash.
        return Objects.hash(key, type, backing, label, productionPath, productionDatastores, recoveryPath, replicated, detached);
    }

    @Override
    public String toString() {
        // Builds multi-line text: the class name and an opening brace, then one entry per field,
        // each started with a newline and passed through StringUtils formatting. A comma follows
        // every entry except the last, and the closing brace sits on its own line.
        StringBuilder sb = new StringBuilder();
        sb.append("VmProtectionDevice {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("key = ", this.key), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", this.type), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("backing = ", this.backing), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("label = ", this.label), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("productionPath = ", this.productionPath), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("productionDatastores = ", this.productionDatastores), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryPath = ", this.recoveryPath), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicated = ", this.replicated), false)).append(",");
        // The last field gets no trailing comma, so a new field appended after it must add the
        // comma here.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("detached = ", this.detached), false));
        sb.append("\n" + "}");
        return sb.toString();
    }
}
