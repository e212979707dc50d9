/*
 * Replication states of a device in an array pair. Each constant carries a display string that
 * fromValue maps back to the constant.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Replication state of a storage device of a replicated array pair:" +
                      "<ul>" +
                         "<li>UNKNOWN - Unknown." +
                         "<li>OUTGOING - Outgoing." +
                         "<li>INCOMING - Incoming." +
                         "<li>PARTIAL - Partial." +
                         "<li>FAILOVER - Failover." +
                      "</ul>")
public enum StorageDeviceReplicationState {
    UNKNOWN("Unknown"),
    OUTGOING("Outgoing"),
    INCOMING("Incoming"),
    PARTIAL("Partial"),
    FAILOVER("Failover");

    /**
     * Display text such as Outgoing, which is distinct from the constant name OUTGOING.
     */
    final String value;

    StorageDeviceReplicationState(String val) {
        value = val;
    }

    /**
     * Scans all constants in order and compares text to the display value exactly, including case.
     * fromValue("Outgoing") gives OUTGOING, while fromValue("OUTGOING") or fromValue(null) returns
     * null.
     */
    public static StorageDeviceReplicationState fromValue(String text) {
        for (StorageDeviceReplicationState b : StorageDeviceReplicationState.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
