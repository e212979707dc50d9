/*
 * Models DNS settings: a required mode, an optional hostname and a list of server addresses. The
 * setter and getter for servers both normalise emptiness, so an unset list and an empty list
 * behave alike: setServers stores null for either, and getServers never returns null. The class is
 * marked @DrModel and lists DnsInfoDrResponseEntity as a schema subtype, the form used when it is
 * returned with metadata.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.IpAddress;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;

/**
 * DNS settings.
 */
@DrModel
@Schema(description = "DNS settings.", subTypes = {
    DnsInfoDrResponseEntity.class
})


public class DnsInfo extends AbstractDrModel   {
  /**
   * Network configuration mode: DHCP or static.
   */
  public enum ModeEnum
  
  {

    DHCP("DHCP"), 
    STATIC("STATIC");
    

    private final String value;

    ModeEnum(String value) {
      this.value = value;
    }

    /**
     * Matches text exactly and case-sensitively against each constant's string, so STATIC matches
     * but static does not; unknown or null text returns null rather than throwing, and callers
     * must check for that.
     */
    public static ModeEnum fromValue(String text) {
      for (ModeEnum b : ModeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
     }

  private ModeEnum mode = null;
  private String hostname = null;
  private List<String> servers = null;

  public DnsInfo mode(ModeEnum mode) {
    setMode(mode);
    return this;
  }

  /**
   * Network configuration mode: DHCP or static.
   * @return mode
   **/
  
  
  @NotNull

    public ModeEnum getMode() {
    // Validation fails when mode is unset; hostname below has no constraint and may stay null.
    return mode;
  }

  public void setMode(ModeEnum mode) {
    this.mode = mode;
  }

  public DnsInfo hostname(String hostname) {
    setHostname(hostname);
    return this;
  }

  /**
   * @return hostname
   **/
  @Schema(nullable = true)
  
  
    public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public DnsInfo servers(List<String> servers) {
    setServers(servers);
    return this;
  }

  /**
   * Servers to be used for STATIC mode. Value ignored when DHCP mode.
   * @return servers
   **/
  @Valid
  @Schema(description = "Servers to be used for STATIC mode. Value ignored when DHCP mode.", nullable = true)
    public List<@IpAddress String> getServers() {
    // Returns an immutable empty list when nothing is stored, otherwise a read-only view of the
    // stored list; @Valid together with the @IpAddress type annotation applies that constraint to
    // each element.
    return CollectionUtils.isEmpty(servers)
        ? Collections.emptyList()
        : Collections.unmodifiableList(servers);
  }

  public void setServers(List<String> servers) {
    // Empty input is turned into null, so equals and hashCode, which read the raw field, treat
    // setServers with an empty list the same as never setting it.
    if (CollectionUtils.isEmpty(servers)) {
      this.servers = null;
    } else {
      this.servers = servers;
    }
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DnsInfo dnsInfo = (DnsInfo) o;
    return Objects.equals(this.mode, dnsInfo.mode) &&
        Objects.equals(this.hostname, dnsInfo.hostname) &&
        Objects.equals(this.servers, dnsInfo.servers);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mode, hostname, servers);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("DnsInfo {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mode = ", mode), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("hostname = ", hostname), false)).append(",");
    // Prints the raw field, so an empty server list shows as null here even though getServers
    // returns an empty list.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("servers = ", servers), false));
    sb.append("\n}");
    return sb.toString();
  }

}
