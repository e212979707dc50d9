package com.vmware.dr.client.shared.inventory.data.host;

/**
 * The label starts as empty; rebootRequired and notResponding can replace an earlier label.
 */
public enum HostStatusLabel {
   empty, //means don't display any string
   disconnected, // Status Disconnected
   inMaintenance, // Status Maintenance Mode
   inQuarantine, // Status Quarantine Mode
   standby, // Status Standby
   rebootRequired, // Status Reboot Required
   notResponding // Status Not Responding
}
