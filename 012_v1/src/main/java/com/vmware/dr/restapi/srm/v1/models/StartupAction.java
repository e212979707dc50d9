/*
 * Two startup choices after recovery, each tied to a wire string that differs from the constant
 * name: POWER_ON maps to poweredOn and DO_NOT_POWER_ON to poweredOff.
 */
package com.vmware.dr.restapi.srm.v1.models;

@io.swagger.v3.oas.annotations.media.Schema(description = "Startup action after recovery:<br><ul><li>DO_NOT_POWER_ON<br>The VM will not be powered on and post-power-on steps will not be executed as partof the recovery and test workflows. Note that the VM may still get powered onduring recovery as part of the IP customization workflow.</li><li>POWER_ON<br>The VM will be powered on and post-power-on steps will be executed as part of the recovery and test workflows</li></ul>")
public enum StartupAction {

    POWER_ON("poweredOn"),

    DO_NOT_POWER_ON("poweredOff");

    private final String value;

    StartupAction(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive linear search on the wire string: "poweredOff" gives DO_NOT_POWER_ON, while
     * "POWER_ON" or null give null rather than an exception.
     */
    public static StartupAction fromValue(String text) {
        for (StartupAction b : StartupAction.values()) {
            if (java.lang.String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
