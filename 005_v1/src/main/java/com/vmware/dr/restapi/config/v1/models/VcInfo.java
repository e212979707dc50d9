/*
 * Describes a VC endpoint by four strings: URL, service ID, node ID and product version. Every
 * field has a fluent method returning this, plus a plain getter and setter, and all fields start
 * as null. The class extends AbstractDrModel and names VcInfoDrResponseEntity as its schema
 * subtype, which is the form sent back with metadata. The x-dr-deployment extension lists HMS and
 * SRM as its type. equals, hashCode and toString all cover the four fields in the same order, and
 * toString prints nothing masked.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(
    description = "Structure containing VC information",
    subTypes = VcInfoDrResponseEntity.class,
    extensions = {
        @Extension(
            name = "x-dr-deployment",
            properties = {
                @ExtensionProperty(
                    name = "type",
                    value = "HMS, SRM"
                )
            }
        )
    }
)
public class VcInfo extends AbstractDrModel {
    /**
     * VC url
     **/
    private String url = null;

    /**
     * Service ID
     **/
    private String serviceId = null;

    /**
     * Node ID
     **/
    private String nodeId = null;

    /**
     * Product version
     **/
    private String productVersion = null;

    // Fluent setters allow one-expression construction, for example new
    // VcInfo().url(u).serviceId(s).nodeId(n).productVersion(v).
    public VcInfo url(String url) {
        this.url = url;
        return this;
    }

    /**
     * VC url
     * @return url
     **/
    @Schema(description = "VC url")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VcInfo serviceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    /**
     * Service ID
     * @return serviceId
     **/
    @Schema(description = "Service ID")
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public VcInfo nodeId(String nodeId) {
        this.nodeId = nodeId;
        return this;
    }

    /**
     * Node ID
     * @return nodeId
     **/
    @Schema(description = "Node ID")
    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public VcInfo productVersion(String productVersion) {
        this.productVersion = productVersion;
        return this;
    }

    /**
     * Product version
     * @return productVersion
     **/
    @Schema(description = "Product version")
    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }


    // Compares the four strings with Objects.equals, so two nulls match; because of the getClass
    // check, a VcInfo and a VcInfoDrResponseEntity with identical fields are not equal.
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VcInfo vcInfo = (VcInfo) o;
        return Objects.equals(url, vcInfo.url) &&
            Objects.equals(serviceId, vcInfo.serviceId) &&
            Objects.equals(nodeId, vcInfo.nodeId) &&
            Objects.equals(productVersion, vcInfo.productVersion);
    }

    // Objects.hash over the same fields as equals; an instance with all four fields null still
    // gets a fixed, valid hash.
    @Override
    public int hashCode() {
        return Objects.hash(url, serviceId, nodeId, productVersion);
    }

    // Emits "VcInfo {" followed by one indented line per field, comma-separated, and a closing
    // brace on its own line.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VcInfo {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("url = ", url), false));
        sb.append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("serviceId = ", serviceId), false));
        sb.append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("nodeId = ", nodeId), false));
        sb.append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("productVersion = ", productVersion), false));
        sb.append("\n}");
        return sb.toString();
    }
}
