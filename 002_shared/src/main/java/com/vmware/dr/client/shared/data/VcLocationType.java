/*
 * A fixed set of inventory location kinds, usable as DrData. toString wraps the constant's name,
 * which super.toString supplies, in a labelled block, so use name() when only the bare identifier
 * is wanted.
 */
package com.vmware.dr.client.shared.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public enum VcLocationType implements DrData {

    folder,
    resourcePool,
    host,
    network,
    computeResource,
    storageProfile;

    @Override
    public String toString() {
        return "VcLocationType {"
                + StringUtil.indent("\nname=" + super.toString(), false)
                + "\n}";
    }

}
