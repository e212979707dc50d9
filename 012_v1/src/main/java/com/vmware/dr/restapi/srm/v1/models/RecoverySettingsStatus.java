/*
 * Maps the two recovery-settings states to the lowercase strings used on the wire. fromValue turns
 * such a string back into a constant by scanning every constant in declaration order.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Status of the recovery settings.<ul><li>OK - there are no recovery settings conditions to alert to the user</li><li>SYNC_CONFLICT - Synchronization error. The settings are in a sync conflict with the remote site.To clear the conflict, you must run edit plan operation, which will synchronize both sites.</li></ul>")
public enum RecoverySettingsStatus {
    /** OK. */
    OK("ok"),

    /** SYNC_CONFLICT. */
    SYNC_CONFLICT("syncConflict");

    /**
     * The wire text for the constant, set once by the constructor and compared against incoming
     * text by fromValue.
     */
    private final String value;

    private RecoverySettingsStatus(String value) {
        this.value = value;
    }

    /**
     * Converts a text to a {@code RecoverySettingsStatus} enum instance.
     *
     * @param text The text to be converted.
     * @return The {@code RecoverySettingsStatus} enum instance. The
     *         conversion is case-sensitive. {@code null} is returned
     *         when a conversion is not possible.
     */
    public static RecoverySettingsStatus fromValue(String text) {
        for (RecoverySettingsStatus b : RecoverySettingsStatus.values()) {
            // The match is exact, so "syncConflict" yields SYNC_CONFLICT but "SYNC_CONFLICT" or
            // "syncconflict" match nothing.
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        // Unknown or null text ends here instead of throwing, so callers must handle a null
        // result.
        return null;
    }
}
