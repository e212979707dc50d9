/*
 * Carries one IPv6 address with its prefix length and copies both to and from the IPv6Address
 * binding type. The prefix is a plain int with no range check, so whatever value the binding
 * holds, for example 64, passes through unchanged in both directions.
 */
package com.vmware.dr.configservice.networking.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.IPv6Address;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class IPv6AddressData implements DrData {
    private String _address;

    private int _prefix;

    /**
     * Writes the fields directly rather than through the setters; a null info throws
     * NullPointerException.
     */
    public static IPv6AddressData fromVmodl(IPv6Address info) {
        IPv6AddressData res = new IPv6AddressData();
        res._address = info.address;
        res._prefix = info.prefix;
        return res;
    }

    public String getAddress() {
        return _address;
    }

    public void setAddress(String address) {
        _address = address;
    }

    public int getPrefix() {
        return _prefix;
    }

    public void setPrefix(int prefix) {
        _prefix = prefix;
    }

    public IPv6Address toVmodl() {
        IPv6Address res = new IPv6Address();
        res.prefix = _prefix;
        res.address = _address;
        return res;
    }

    @Override
    public String toString() {
        return "IPv6AddressData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_address = ", _address), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_prefix = ", _prefix), false) +
            "\n}";
    }

}
