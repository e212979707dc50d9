/*
 * Wraps a single total count in a DrData object. The count is held as a string rather than a
 * number, and toString renders it under the _totalCount label.
 */
package com.vmware.dr.client.shared.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * item to store DR total count information
 */
public class TotalCountData implements DrData {

   /**
    * The only constructor always overwrites this initializer, so passing null leaves the count
    * null rather than empty.
    */
   private String _totalCount = "";

    public TotalCountData(String count) {
        _totalCount = count;
    }

    public String getTotalCount() {
        return _totalCount;
    }

    public void setTotalCount(String totalCount) {
        this._totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "TotalCountData {"
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_totalCount = ", _totalCount), false)
               + "\n}";
    }

}
