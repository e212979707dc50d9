/*
 * Holds a list of PairServicesResponseData entries together with a list of DrFault values, so one
 * result can carry both data and faults. Both lists start as empty ArrayLists rather than null.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AllPairServicesResponseData implements DrData {
    /**
     * The getters return this list itself and the setters store the caller's reference, so changes
     * on either side are shared; passing null to a setter replaces the empty default with null.
     */
    private List<PairServicesResponseData> _pairServices = new ArrayList<PairServicesResponseData>();

    private List<DrFault> _faults = new ArrayList<DrFault>();

    public List<PairServicesResponseData> getPairServices() { return _pairServices; }
    public void setPairServices(List<PairServicesResponseData> pairServices) { this._pairServices = pairServices; }

    public List<DrFault> getFaults() { return _faults; }
    public void setFaults(List<DrFault> faults) { this._faults = faults; }

    /**
     * Prints both lists in the same labelled, newline-prefixed, indented layout used by the other
     * classes in this package.
     */
    @Override
    public String toString() {
        return "AllPairServicesResponseData {" +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_pairServices = ", _pairServices)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_faults = ", _faults)), false) +
                        "\n}";
    }
}
