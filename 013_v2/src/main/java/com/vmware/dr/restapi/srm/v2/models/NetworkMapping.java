/*
 * Network inventory mapping that adds a test-network mapping and an IP mapping to the fields it
 * inherits from InventoryMapping. Both extra fields start null and are set through fluent methods
 * that delegate to the setters. Equality, hashing and the text form each fold in the inherited
 * part. Two mappings therefore match only when both the inherited state and the two added fields
 * match.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Details about a network inventory mapping
 */
@DrModel
@Schema(
        description = "Details about a network inventory mapping",
        subTypes = NetworkMappingDrResponseEntity.class
)
public class NetworkMapping extends InventoryMapping implements DrData {

    private TestNetworkMapping testNetworkMapping = null;

    private IPMapping ipMapping = null;

    public NetworkMapping testNetworkMapping(TestNetworkMapping testNetworkMapping) {
        setTestNetworkMapping(testNetworkMapping);
        return this;
    }

    /**
     * Get testNetworkMapping
     *
     * @return testNetworkMapping
     */
    public TestNetworkMapping getTestNetworkMapping() {
        return testNetworkMapping;
    }

    public void setTestNetworkMapping(TestNetworkMapping testNetworkMapping) {
        this.testNetworkMapping = testNetworkMapping;
    }

    public NetworkMapping ipMapping(IPMapping ipMapping) {
        setIpMapping(ipMapping);
        return this;
    }

    /**
     * Get ipMapping
     * @return ipMapping
     */
    public IPMapping getIpMapping() {
        return ipMapping;
    }

    public void setIpMapping(IPMapping ipMapping) {
        this.ipMapping = ipMapping;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NetworkMapping that = (NetworkMapping) o;
        // super.equals runs first and short-circuits, so differing inherited fields decide the
        // result before the two added fields are compared. Both of those comparisons are
        // null-safe.
        return super.equals(o) &&
                Objects.equals(testNetworkMapping, that.testNetworkMapping) &&
                Objects.equals(ipMapping, that.ipMapping);
    }

    @Override
    public int hashCode() {
        // super.hashCode is mixed in as the first hashed value, which keeps hashCode aligned with
        // equals, since equals also consults the superclass.
        return Objects.hash(super.hashCode(), testNetworkMapping, ipMapping);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkMapping {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetworkMapping = ", testNetworkMapping), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipMapping = ", ipMapping), false));
        // The inherited text is appended last, after the two added members, and nested under a
        // super label.
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }

}
