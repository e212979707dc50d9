/*
 * Model describing a VC endpoint: its URL, service ID, node ID and product version. All four are
 * optional strings that stay null until set. It extends AbstractDrModel and names
 * VcInfoDrResponseEntity as a subtype in its Schema, so responses can carry the inherited metadata
 * alongside these values. Fluent methods wrap the setters for chained construction. Equality,
 * hashing and toString cover the four fields but not the inherited metadata.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Structure containing VC information
 */
@DrModel
@Schema(description = "Structure containing VC information.", subTypes = com.vmware.dr.restapi.config.v2.models.VcInfoDrResponseEntity.class, extensions = {@Extension(name = "x-dr-deployment", properties = {@ExtensionProperty(name = "type", value = "HMS, SRM")})})
public class VcInfo extends AbstractDrModel {

  // No getter has validation annotations, so any field may be null or empty.
  private String url = null;

  private String serviceId = null;

  private String nodeId = null;

  private String productVersion = null;


  // Returns this so a VcInfo can be built in one expression, e.g. new
  // VcInfo().url(u).productVersion(v).
  public VcInfo url(String url) {
    this.setUrl(url);
    return this;
  }

  /**
   * VC url
   * @return url
   **/
  @Schema(description = "VC url")
  public String getUrl() {
    return this.url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public VcInfo serviceId(String serviceId) {
    this.setServiceId(serviceId);
    return this;
  }

  /**
   * Service ID
   * @return serviceId
   **/
  @Schema(description = "Service ID")
  public String getServiceId() {
    return this.serviceId;
  }

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public VcInfo nodeId(String nodeId) {
    this.setNodeId(nodeId);
    return this;
  }

  /**
   * Node ID
   * @return nodeId
   **/
  @Schema(description = "Node ID")
  public String getNodeId() {
    return this.nodeId;
  }

  public void setNodeId(String nodeId) {
    this.nodeId = nodeId;
  }

  public VcInfo productVersion(String productVersion) {
    this.setProductVersion(productVersion);
    return this;
  }

  /**
   * Product version
   * @return productVersion
   **/
  @Schema(description = "Product version")
  public String getProductVersion() {
    return this.productVersion;
  }

  public void setProductVersion(String productVersion) {
    this.productVersion = productVersion;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VcInfo vcInfo = (VcInfo) o;
    // The getClass check keeps a VcInfoDrResponseEntity unequal to a plain VcInfo holding the same
    // four strings.
    return Objects.equals(this.url, vcInfo.url) &&
           Objects.equals(this.serviceId, vcInfo.serviceId) &&
           Objects.equals(this.nodeId, vcInfo.nodeId) &&
           Objects.equals(this.productVersion, vcInfo.productVersion);
  }

  @Override
  public int hashCode() {
    // Objects.hash accepts nulls, so a VcInfo with no fields set still hashes consistently.
    return Objects.hash(url, serviceId, nodeId, productVersion);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("VcInfo {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("url = ", url), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("serviceId = ", serviceId), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("nodeId = ", nodeId), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("productVersion = ", productVersion), false));
    sb.append("\n}");
    return sb.toString();
  }
}
