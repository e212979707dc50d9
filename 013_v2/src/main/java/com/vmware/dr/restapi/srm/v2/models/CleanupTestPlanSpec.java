/*
 * Carries one optional flag for a test cleanup request. A chaining method, a getter and a setter
 * all read or write the same field, and equality, hashing and the text form come from that field
 * alone.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * A spec specifying test cleanup settings
 */
@Schema(
      description = "A spec specifying test cleanup settings.")
public class CleanupTestPlanSpec implements DrData {

    /**
     * Boxed, so there are three states: null when nothing was set, or an explicit true or false.
     * Callers must check for null before unboxing.
     */
    private Boolean forced = null;



    /**
     * Routes through setForced and returns this, so a spec can be built in one expression, for
     * example new CleanupTestPlanSpec().forced(true).
     */
    public CleanupTestPlanSpec forced(Boolean forced) {
        setForced(forced);
        return this;
    }

     /**
     * Whether to force the cleanup operation. If true, it makes best effort to complete, and could leak resources in the process (e.g. silently failing to delete a test-network, test-VM, etc.).
     * @return forced
    **/
      @Schema(
        description = "Whether to force the cleanup operation. If true, it makes"
                + " best effort to complete, and could leak resources in the process "
                + "(e.g. silently failing to delete a test-network, test-VM, etc.).")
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
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain CleanupTestPlanSpec, even with the same flag.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CleanupTestPlanSpec cleanupTestPlanSpec = (CleanupTestPlanSpec) o;
        // Objects.equals treats two unset (null) flags as equal, while null and false differ.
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
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("forced = ", forced), false));
        sb.append("\n}");
        return sb.toString();
    }
}
