/*
 * Gathers everything about one VM's protection setup into one model: placement data, the device
 * and network lists, the folder, resource pool and host pairings, a repair-needed flag and a
 * change version. Lists are built either by passing a whole list or by adding items one at a time,
 * which creates the list on first use. VmProtectionSettingsDrResponseEntity subclasses it to add
 * response metadata, and VmProtectionSettingsDrResponseFactory creates those subclasses. Equality
 * and hashing walk all eight fields, including the nested devices, networks and locations.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@DrModel
@Schema(description = "Protection settings for a VM", subTypes = {VmProtectionSettingsDrResponseEntity.class})
public class VmProtectionSettings extends AbstractDrModel {

  // Defaults to false, and every other field defaults to null, until a setter runs.
  private boolean placeholderNeedsRepair;

  private VmLocationData location = null;

  // devices and networks stay null until set or until the first add call. An empty list and null
  // compare unequal.
  private List<VmProtectionDevice> devices = null;

  private List<VmProtectionNetwork> networks = null;

  // folder, resourcePool and host are separate VmProtectionLocation objects. Each one's own equals
  // decides whether two settings match at that slot.
  private VmProtectionLocation folder = null;

  private VmProtectionLocation resourcePool = null;

  private VmProtectionLocation host = null;

  // Plain string carried through as given; this class neither reads nor changes it.
  private String changeVersion = null;

  public VmProtectionSettings placeholderNeedsRepair(boolean placeholderNeedsRepair) {
    this.placeholderNeedsRepair = placeholderNeedsRepair;
    return this;
  }

  /**
   * Whether repair placeholder operation is required. If true, only repair placeholder is possible and not configure protection.
  *
   * @return placeholderNeedsRepair
  **/
  @Schema(description = "Whether repair placeholder operation is required. If true, only repair placeholder is possible and not configure protection.")
  public boolean isPlaceholderNeedsRepair() {
    return placeholderNeedsRepair;
  }

  public void setPlaceholderNeedsRepair(boolean placeholderNeedsRepair) {
    this.placeholderNeedsRepair = placeholderNeedsRepair;
  }

  public VmProtectionSettings location(VmLocationData location) {
    this.location = location;
    return this;
  }

  /**
   * Get location
  *
   * @return location
  **/
  @Schema(description = "")
  public VmLocationData getLocation() {
    return location;
  }

  public void setLocation(VmLocationData location) {
    this.location = location;
  }

  // Keeps the caller's list reference, so addDevicesItem afterwards appends to that same list.
  public VmProtectionSettings devices(List<VmProtectionDevice> devices) {
    this.devices = devices;
    return this;
  }

  // Creates an ArrayList when devices is null, then appends. Calling it twice on a fresh object
  // gives a two-element list in call order.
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
  **/
  @Schema(description = "List of VM devices, including hard disks, optical disks and floppy disks")
  public List<VmProtectionDevice> getDevices() {
    return devices;
  }

  public void setDevices(List<VmProtectionDevice> devices) {
    this.devices = devices;
  }

  public VmProtectionSettings networks(List<VmProtectionNetwork> networks) {
    this.networks = networks;
    return this;
  }

  // Same lazy creation as addDevicesItem, for the network list.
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
  **/
  @Schema(description = "List of VM networks")
  public List<VmProtectionNetwork> getNetworks() {
    return networks;
  }

  public void setNetworks(List<VmProtectionNetwork> networks) {
    this.networks = networks;
  }

  public VmProtectionSettings folder(VmProtectionLocation folder) {
    this.folder = folder;
    return this;
  }

  /**
   * Get folder
  *
   * @return folder
  **/
  @Schema(description = "")
  public VmProtectionLocation getFolder() {
    return folder;
  }

  public void setFolder(VmProtectionLocation folder) {
    this.folder = folder;
  }

  public VmProtectionSettings resourcePool(VmProtectionLocation resourcePool) {
    this.resourcePool = resourcePool;
    return this;
  }

  /**
   * Get resourcePool
  *
   * @return resourcePool
  **/
  @Schema(description = "")
  public VmProtectionLocation getResourcePool() {
    return resourcePool;
  }

  public void setResourcePool(VmProtectionLocation resourcePool) {
    this.resourcePool = resourcePool;
  }

  public VmProtectionSettings host(VmProtectionLocation host) {
    this.host = host;
    return this;
  }

  /**
   * Get host
  *
   * @return host
  **/
  @Schema(description = "")
  public VmProtectionLocation getHost() {
    return host;
  }

  public void setHost(VmProtectionLocation host) {
    this.host = host;
  }

  public VmProtectionSettings changeVersion(String changeVersion) {
    this.changeVersion = changeVersion;
    return this;
  }

  /**
   * Version number of these settings. Keep this if need to update the VM protection settings. Applicable only if the VM is protected.
  *
   * @return changeVersion
  **/
  @Schema(description = "Version number of these settings. Keep this if need to update the VM protection settings. Applicable only if the VM is protected.")
  public String getChangeVersion() {
    return changeVersion;
  }

  public void setChangeVersion(String changeVersion) {
    this.changeVersion = changeVersion;
  }


  // The exact-class check means a VmProtectionSettingsDrResponseEntity never equals a plain
  // VmProtectionSettings with the same fields. The lists compare in order, so the same devices
  // listed in a different order make the settings unequal.
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VmProtectionSettings vmProtectionSettings = (VmProtectionSettings) o;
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
    // Nested devices, networks and locations add their own hash codes, so this value changes
    // whenever any nested field changes.
    return Objects.hash(placeholderNeedsRepair, location, devices, networks, folder, resourcePool, host, changeVersion);
  }

  @Override
  public String toString() {
    // Nested models print through their own toString, so the device and network entries expand
    // into their field lines.
    StringBuilder sb = new StringBuilder();
    sb.append("VmProtectionSettings {");
    
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("placeholderNeedsRepair = ", placeholderNeedsRepair), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", location), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("devices = ", devices), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("networks = ", networks), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("folder = ", folder), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("resourcePool = ", resourcePool), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("host = ", host), false)).append(",");
    // The last entry gets no trailing comma before the closing brace.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("changeVersion = ", changeVersion), false));
    
    sb.append("\n}");
    return sb.toString();
  }

}
