/*
 * Request body for a reprotect operation with a single option, forced, which has the cleanup steps
 * ignore errors. The flag can be set fluently or through the bean setter. Equality, hashing and
 * the text form all depend only on that flag.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Reprotect plan specification.
 */
@Schema(
        description = "Reprotect operations include steps to clean up the original datastores and" +
                " devices. If you are experiencing errors during cleanup steps, you may choose " +
                "the force cleanup option to ignore all errors and return the plan to the Ready" +
                " state. If you use this option, you may need to clean up your storage manually," +
                " and you should run a Test as soon as possible."
)
public class ReprotectPlanSpec implements DrData {

    /**
     * A spec built without setting this carries false, so cleanup is not forced unless the caller
     * asks for it.
     */
    private boolean forced;

    /**
     * Returns this for chaining: new ReprotectPlanSpec().forced(true) gives a spec whose
     * isForced() returns true.
     */
    public ReprotectPlanSpec forced(boolean forced) {
        this.forced = forced;
        return this;
    }

    /**
     * Whether to force the cleanup operation. If true, makes best effort to complete, and could
     * leak resources in the process (e.g. silently failing to delete a test-network,
     * test-VM, etc).
     *
     * @return {@code true} if the cleanup operation should be forced;
     *         {@code false} otherwise
     */
    @Schema(
            description = "Whether to force the cleanup operation. " +
                    "If true, makes best effort to complete, and could leak " +
                    "resources in the process (e.g. silently failing to delete a" +
                    " test-network, test-VM, etc)."
    )
    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReprotectPlanSpec reprotectPlanSpec = (ReprotectPlanSpec) o;
        // Objects.equals boxes both booleans, so this is equivalent to comparing them with ==.
        return Objects.equals(forced, reprotectPlanSpec.forced);
    }

    @Override
    public int hashCode() {
        // Hashes the single flag, so true and false specs hash differently, consistent with
        // equals.
        return Objects.hash(forced);
    }

    @Override
    public String toString() {
        // Produces "ReprotectPlanSpec {", then an indented "forced = " line, then the closing
        // brace on its own line.
        return "ReprotectPlanSpec {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("forced = ", forced),
                        false) +
                "\n}";
    }
}
