/*
 * Collects the full protection settings of one virtual machine as an API model: a repair flag,
 * location data, lists of devices and networks, placement resources for folder, resource pool and
 * host, and a change version string. Each field has a getter, a setter and a chaining method that
 * calls the setter, and the two lists can also be grown one item at a time.
 * VmProtectionSettingsDrResponseEntity extends this class for responses. equals, hashCode and
 * toString cover all eight fields, so nested device, network and location objects are compared,
 * hashed and printed through their own methods.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Protection settings for a VM
 */
@DrModel
@Schema(description = "Protection settings for a VM", subTypes = VmProtectionSettingsDrResponseEntity.class)

public class VmProtectionSettings extends AbstractDrModel  {

    /**
     * Defaults to false, so settings built without calling placeholderNeedsRepair report that no
     * repair is required.
     */
    private boolean placeholderNeedsRepair;
    private VmLocationData location = null;
    /**
     * Both lists stay null until they are set or until the first add call creates them; their
     * getters are documented as nullable in the schema.
     */
    private List<VmProtectionDevice> devices = null;
    private List<VmProtectionNetwork> networks = null;
    /**
     * folder, resourcePool and host are all typed as VmProtectionLocation, so a
     * VmProtectionNetwork can also be stored here. equals then compares it as a network, because
     * the comparison dispatches on the runtime class.
     */
    private VmProtectionLocation folder = null;
    private VmProtectionLocation resourcePool = null;
    private VmProtectionLocation host = null;
    /**
     * Kept as an opaque string; this class neither parses nor checks it.
     */
    private String changeVersion = null;

    public VmProtectionSettings placeholderNeedsRepair(boolean placeholderNeedsRepair) {
        this.setPlaceholderNeedsRepair(placeholderNeedsRepair);
        return this;
    }

     /**
     * Whether repair placeholder operation is required. If true, only repair placeholder is possible and not configure protection.
     * 
     * @return placeholderNeedsRepair
     */
    
    @Schema(description = "Whether repair placeholder operation is required. If true, only repair placeholder is possible and not configure protection.")
    public boolean isPlaceholderNeedsRepair() {
        return placeholderNeedsRepair;
    }

    public void setPlaceholderNeedsRepair(boolean placeholderNeedsRepair) {
        this.placeholderNeedsRepair = placeholderNeedsRepair;
    }

    public VmProtectionSettings location(VmLocationData location) {
        this.setLocation(location);
        return this;
    }

     /**
     * Get location
     * @return location
     */
    
    @Schema(description = "")
    public VmLocationData getLocation() {
        return location;
    }

    public void setLocation(VmLocationData location) {
        this.location = location;
    }

    public VmProtectionSettings devices(List<VmProtectionDevice> devices) {
        this.setDevices(devices);
        return this;
    }

    /**
     * Creates an ArrayList on the first call, then appends, keeping insertion order, duplicates
     * and null items. After setDevices is given a list, items go into the caller's list instead.
     */
    public VmProtectionSettings addDevicesItem(VmProtectionDevice devicesItem) {
        if (this.devices == null) {
            this.devices = new ArrayList<>();
        }
        this.devices.add(devicesItem);
        return this;
    }

     /**
     * List of VM devices, including hard disks, optical disks and floppy disks
     *
     * @return devices
     */
    
    @Schema(description = "List of VM devices, including hard disks, optical disks and floppy disks", nullable = true)
    public List<VmProtectionDevice> getDevices() {
        return devices;
    }

    /**
     * Keeps the given reference without copying; null resets the field so the next addDevicesItem
     * starts a new list. setNetworks behaves the same way.
     */
    public void setDevices(List<VmProtectionDevice> devices) {
        this.devices = devices;
    }

    public VmProtectionSettings networks(List<VmProtectionNetwork> networks) {
        this.setNetworks(networks);
        return this;
    }

    /**
     * Creates the network list on first use in the same way as addDevicesItem. Insertion order is
     * kept, and it is also the order in which equals compares the items.
     */
    public VmProtectionSettings addNetworksItem(VmProtectionNetwork networksItem) {
        if (this.networks == null) {
            this.networks = new ArrayList<>();
        }
        this.networks.add(networksItem);
        return this;
    }

     /**
     * List of VM networks
     *
     * @return networks
     */
    
    @Schema(description = "List of VM networks", nullable = true)
    public List<VmProtectionNetwork> getNetworks() {
        return networks;
    }

    public void setNetworks(List<VmProtectionNetwork> networks) {
        this.networks = networks;
    }

    public VmProtectionSettings folder(VmProtectionLocation folder) {
        this.setFolder(folder);
        return this;
    }

     /**
     * Get folder
     * @return folder
     */
    
    @Schema(description = "")
    public VmProtectionLocation getFolder() {
        return folder;
    }

    public void setFolder(VmProtectionLocation folder) {
        this.folder = folder;
    }

    public VmProtectionSettings resourcePool(VmProtectionLocation resourcePool) {
        this.setResourcePool(resourcePool);
        return this;
    }

     /**
     * Get resourcePool
     * @return resourcePool
     */
    
    @Schema(description = "")
    public VmProtectionLocation getResourcePool() {
        return resourcePool;
    }

    public void setResourcePool(VmProtectionLocation resourcePool) {
        this.resourcePool = resourcePool;
    }

    public VmProtectionSettings host(VmProtectionLocation host) {
        this.setHost(host);
        return this;
    }

     /**
     * Get host
     * @return host
     */
    
    @Schema(description = "")
    public VmProtectionLocation getHost() {
        return host;
    }

    public void setHost(VmProtectionLocation host) {
        this.host = host;
    }

    public VmProtectionSettings changeVersion(String changeVersion) {
        this.setChangeVersion(changeVersion);
        return this;
    }

     /**
     * Version number of these settings. Keep this if need to update the VM protection settings. Applicable only if the VM is protected.
     *
     * @return changeVersion
     */
    
    @Schema(description = "Version number of these settings. Keep this if need to update the VM protection settings. Applicable only if the VM is protected.", nullable = true)
    public String getChangeVersion() {
        return changeVersion;
    }

    public void setChangeVersion(String changeVersion) {
        this.changeVersion = changeVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Matching on getClass means a VmProtectionSettingsDrResponseEntity never equals a plain
        // VmProtectionSettings with identical fields, since the entity is a distinct subclass.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VmProtectionSettings vmProtectionSettings = (VmProtectionSettings) o;
        // Compares each field with null-safe Objects.equals. The lists are compared element by
        // element in order, using each device's and network's own equals, so the same items in
        // another order are unequal.
        return Objects.equals(this.placeholderNeedsRepair, vmProtectionSettings.placeholderNeedsRepair) &&
                Objects.equals(this.location, vmProtectionSettings.location) &&
                Objects.equals(this.devices, vmProtectionSettings.devices) &&
                Objects.equals(this.networks, vmProtectionSettings.networks) &&
                Objects.equals(this.folder, vmProtectionSettings.folder) &&
                Objects.equals(this.resourcePool, vmProtectionSettings.resourcePool) &&
                Objects.equals(this.host, vmProtectionSettings.host) &&
                Objects.equals(this.changeVersion, vmProtectionSettings.changeVersion);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals, so the nested lists and locations contribute
        // through their own hashCode methods. Changing a nested object after hashing also changes
        // this hash.
        return Objects.hash(placeholderNeedsRepair, location, devices, networks, folder, resourcePool, host, changeVersion);
    }

    @Override
    public String toString() {
        // Prints the class name, then one newline-started entry per field through StringUtils
        // formatting with commas between them, and a closing brace on its own line. Nested objects
        // appear through their own toString text.
        StringBuilder sb = new StringBuilder();
        sb.append("VmProtectionSettings {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("placeholderNeedsRepair = ", this.placeholderNeedsRepair), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", this.location), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("devices = ", this.devices), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("networks = ", this.networks), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("folder = ", this.folder), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("resourcePool = ", this.resourcePool), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("host = ", this.host), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("changeVersion = ", this.changeVersion), false));
        sb.append("\n" + "}");
        return sb.toString();
    }
}
