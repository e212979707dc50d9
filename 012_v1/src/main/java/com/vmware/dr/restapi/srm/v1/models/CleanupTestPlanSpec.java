/*
 * Carries the single forced flag for a test cleanup request, set by a chained or plain setter and
 * read through isForced. The flag is a Boolean, so it has three states: null when never set, true
 * and false. equals and hashCode treat each of the three as distinct.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * A spec specifying test cleanup settings.
 */
@Schema(description = "A spec specifying test cleanup settings.")
public class CleanupTestPlanSpec implements DrData {

    /**
     * Starts null; a caller that needs a yes or no must decide how to read null, since nothing
     * here maps it to false.
     */
    private Boolean forced = null;

    /**
     * Whether to force the cleanup operation.
     * If true, it makes best effort to complete, and could leak resources in the process
     * (e.g. silently failing to delete a test-network, test-VM, etc.).
     *
     */
    public CleanupTestPlanSpec forced(Boolean forced) {
        this.forced = forced;
        return this;
    }

    /**
     * Whether to force the cleanup operation.
     * If true, it makes best effort to complete, and could leak resources in the process
     * (e.g. silently failing to delete a test-network, test-VM, etc.).
     *
     * @return forced
     */
    @Schema(description = "Whether to force the cleanup operation. If true, it makes best effort to complete, and could leak resources in the process (e.g. silently failing to delete a test-network, test-VM, etc.).")
    public Boolean isForced() {
        return forced;
    }

    public void setForced(Boolean forced) {
        this.forced = forced;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CleanupTestPlanSpec cleanupTestPlanSpec = (CleanupTestPlanSpec) o;
        // Objects.equals is null-safe: two specs that both leave forced null are equal, while null
        // against false is not.
        return Objects.equals(this.forced, cleanupTestPlanSpec.forced);
    }

    @Override
    public int hashCode() {
        return Objects.hash(forced);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CleanupTestPlanSpec {");
        // Only one member is printed, so no comma follows it before the closing newline and brace.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("forced = ", forced), false));
        sb.append("\n}");
        return sb.toString();
    }

}
