/*
 * Carries the input for filtering an inventory tree: a MoRefData value and an array of type names.
 * Both are plain fields that are set through setters and read back unchanged. toString prints the
 * reference and then the type array.
 */
package com.vmware.dr.client.shared.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * data required to filter the inventory tree
 */
public class InventoryFilterData implements DrData {

    public MoRefData getMoRef() {
        return _moRef;
    }

    /**
     * The parameter has the same name as the field, so the this prefix is what makes the
     * assignment reach the field.
     */
    public void setMoRef(MoRefData _moRef) {
        this._moRef = _moRef;
    }

    public String[] getFilterTypes() {
        return _filterTypes;
    }

    public void setFilterTypes(String[] filterTypes) {
        this._filterTypes = filterTypes;
    }

    private MoRefData _moRef;
    private String[] _filterTypes;

    @Override
    public String toString() {
        return "InventoryFilterData {"
               + StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_moRef = ", _moRef), false)
               + ","
               + StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_filterTypes = ", _filterTypes), false)
               + "\n}";
    }
}
