/*
 * Groups the IP configuration of one network adapter: IPv4, IPv6, DNS and WINS settings, each an
 * optional nested object that may be null. All four fields carry @Valid, so a Bean Validation pass
 * descends into whichever are present. validate() adds explicit checks, running the inherited
 * validation first and then calling validate() on the IPv6 and DNS parts when they are set.
 * equals, hashCode and toString cover all four parts.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

/**
 * IP settings for an adapter.
 */

@Schema(description = "IP settings for an adapter.", nullable = true)
public class IpSettings extends AbstractDrModel {

    @Valid
    private GeneralIpV4Setting ipV4 = null;

    @Valid
    private GeneralIpV6Setting ipV6 = null;

    @Valid
    private DnsSetting dns = null;

    @Valid
    private WinsSetting wins = null;

    /**
     * Calls setIpV4 and returns this, so a.ipV4(v4).dns(d) assembles an adapter's settings in one
     * expression.
     */
    public IpSettings ipV4(GeneralIpV4Setting ipV4) {
        setIpV4(ipV4);
        return this;
    }


    public GeneralIpV4Setting getIpV4() {
        return ipV4;
    }

    public void setIpV4(GeneralIpV4Setting ipV4) {
        this.ipV4 = ipV4;
    }

    public IpSettings ipV6(GeneralIpV6Setting ipV6) {
        setIpV6(ipV6);
        return this;
    }


    public GeneralIpV6Setting getIpV6() {
        return ipV6;
    }

    public void setIpV6(GeneralIpV6Setting ipV6) {
        this.ipV6 = ipV6;
    }

    public IpSettings dns(DnsSetting dns) {
        setDns(dns);
        return this;
    }


    public DnsSetting getDns() {
        return dns;
    }

    public void setDns(DnsSetting dns) {
        this.dns = dns;
    }

    public IpSettings wins(WinsSetting wins) {
        setWins(wins);
        return this;
    }


    public WinsSetting getWins() {
        return wins;
    }

    public void setWins(WinsSetting wins) {
        this.wins = wins;
    }

    /**
     * super.validate() runs before the nested checks; the null guards let an adapter without an
     * IPv6 or DNS part pass this step, and only ipV6 and dns receive a direct validate() call
     * here.
     */
    @Override
    public void validate() {
        super.validate();
        if (ipV6 != null) {
            ipV6.validate();
        }
        if (dns != null) {
            dns.validate();
        }
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IpSettings ipSettings = (IpSettings) o;
        // Delegates to each nested type's equals, so two settings are equal only when every part
        // compares equal or both are null.
        return Objects.equals(ipV4, ipSettings.ipV4) &&
                Objects.equals(ipV6, ipSettings.ipV6) &&
                Objects.equals(dns, ipSettings.dns) &&
                Objects.equals(wins, ipSettings.wins);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ipV4, ipV6, dns, wins);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IpSettings {").append(StringUtils.indent
        ("\n" + StringUtils.toStringMemberObject("ipV4 = ", ipV4), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipV6 = ", ipV6), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("dns = ", dns), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("wins = ", wins), false))
                .append("\n}");

        return sb.toString();
    }

}
