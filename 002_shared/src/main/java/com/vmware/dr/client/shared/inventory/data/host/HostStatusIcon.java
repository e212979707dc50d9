/*
 * Icons a host's status can map to: one set for regular hosts and a witness-prefixed set for
 * witness hosts.
 */
package com.vmware.dr.client.shared.inventory.data.host;

/**
 * Status icons of a host.
 */
public enum HostStatusIcon {
   disconnected,
   inMaintenance,
   inQuarantine,
   standby,
   error,
   warning,
   ok,
   witnessDisconnected,
   witnessInMaintenance,
   witnessError,
   witnessWarning,
   witnessOk
}
