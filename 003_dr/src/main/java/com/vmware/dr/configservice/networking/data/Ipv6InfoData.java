/*
 * Holds the IPv6 settings of one network interface (DHCP and autoconf flags, gateway, interface
 * name and addresses) and converts them to and from the IPv6Info binding type. The address array
 * is the only nested part: each element is converted one by one through IPv6AddressData, so unlike
 * the other fields that array is never shared between the two objects. Scalar fields are copied as
 * they stand, with no validation.
 */
package com.vmware.dr.configservice.networking.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.IPv6Address;
import com.vmware.vim.binding.drConfig.IPv6Info;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Arrays;
import java.util.stream.Collectors;

public class Ipv6InfoData implements DrData {

    private String _interfaceName;

    private boolean _dhcp;

    private boolean _autoconf;

    private IPv6AddressData[] _addresses;

    private String _defaultGateway;

    /**
     * Unlike the other converters in this package, a null info gives null instead of throwing, so
     * callers must check the result.
     */
    public static Ipv6InfoData fromVmodl(IPv6Info info) {
        if (info == null) return null;
        Ipv6InfoData res = new Ipv6InfoData();
        res._autoconf = info.autoconf;
        res._defaultGateway = info.defaultGateway;
        res._dhcp = info.dhcp;
        res._interfaceName = info.interfaceName;
        // A null address array leaves _addresses null rather than empty; a null element inside it
        // makes IPv6AddressData.fromVmodl throw NullPointerException.
        if (info.addresses != null) {
            // The target array is sized to the source length, so the list fills it exactly; for
            // three addresses a three-slot array comes back.
            res._addresses = Arrays.stream(info.addresses).map(IPv6AddressData::fromVmodl)
                .collect(Collectors.toList()).toArray(new IPv6AddressData[info.addresses.length]);
        }
        return res;
    }

    public String getInterfaceName() {
        return _interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        _interfaceName = interfaceName;
    }

    public boolean isDhcp() {
        return _dhcp;
    }

    public void setDhcp(boolean dhcp) {
        _dhcp = dhcp;
    }

    public boolean isAutoconf() {
        return _autoconf;
    }

    public void setAutoconf(boolean autoconf) {
        _autoconf = autoconf;
    }

    public IPv6AddressData[] getAddresses() {
        return _addresses;
    }

    public void setAddresses(IPv6AddressData[] addresses) {
        _addresses = addresses;
    }

    public String getDefaultGateway() {
        return _defaultGateway;
    }

    public void setDefaultGateway(String defaultGateway) {
        _defaultGateway = defaultGateway;
    }

    public IPv6Info toVmodl() {
        IPv6Info res = new IPv6Info();
        res.dhcp = _dhcp;
        res.autoconf = _autoconf;
        res.defaultGateway = _defaultGateway;
        res.interfaceName = _interfaceName;
        // When _addresses is null, res.addresses is never assigned, so a missing list stays
        // missing on the binding side as well.
        if (_addresses != null) {
            res.addresses = Arrays.stream(_addresses).map(IPv6AddressData::toVmodl)
                .collect(Collectors.toList()).toArray(new IPv6Address[_addresses.length]);
        }
        return res;
    }

    @Override
    public String toString() {
        return "Ipv6InfoData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_interfaceName = ", _interfaceName), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_dhcp = ", _dhcp), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_autoconf = ", _autoconf), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_addresses = ", _addresses), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_defaultGateway = ", _defaultGateway), false) +
            "\n}";
    }
}
