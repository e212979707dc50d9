/*
 * Maps each startup action to the text used for it in the API, poweredOn or poweredOff, and maps
 * that text back through fromValue. getValue gives the text for a constant.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Startup action after recovery:<ul>
 *<li>DO_NOT_POWER_ON - The VM will not be powered on and post-power-on steps will not be executed as part
 * of the recovery and test workflows. Note that the VM may still get powered
 * on during recovery as part of the IP customization workflow.<li>POWER_ON - The VM will be
 * powered on and post-power-on steps will be executed as part of the recovery and test
 * workflows.</ul>
 *
 */
@Schema(description = "Startup action after recovery:<ul>" +
        "<li>DO_NOT_POWER_ON - The VM will not be powered on and post-power-on steps will not be executed as part" +
        "of the recovery and test workflows. Note that the VM may still get powered " +
        "onduring recovery as part of the IP customization workflow." +
        "<li>POWER_ON - The VM will be " +
        "powered on and post-power-on steps will be executed as part of the recovery and test " +
        "workflows.</ul>")
public enum StartupAction {

    /**
     * The stored text differs from the constant name, so the API form must go through getValue and
     * fromValue; valueOf("poweredOn") would throw instead of matching.
     */
    POWER_ON("poweredOn"),
    DO_NOT_POWER_ON("poweredOff");

    private final String value;

    StartupAction(String value) {
        this.value = value;
    }

    /**
     * Returns the constant whose value equals the given text, or null if there is none.
     * @param text the value to look up
     * @return the matching constant or null
     */
    public static StartupAction fromValue(String text) {
        // Scans both constants in order with an exact, case-sensitive match. For example,
        // "poweredOff" gives DO_NOT_POWER_ON, while "POWER_ON" or null gives null, because
        // String.equals never matches those.
        for (StartupAction b : StartupAction.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

}
