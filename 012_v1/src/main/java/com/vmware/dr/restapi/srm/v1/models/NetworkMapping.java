/*
 * Extends the inherited inventory mapping with two optional parts, a test-network mapping and an
 * IP mapping, each with a getter, a setter and a chaining method. equals, hashCode and toString
 * each include the superclass result, so the inherited mapping fields count too.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(
        description = "Details about a network inventory mapping",
        subTypes = { NetworkMappingDrResponseEntity.class }
)
public class NetworkMapping extends InventoryMapping implements DrData {
    
    // Unlike IssueInfo's fields, these are private, so access goes only through the accessors;
    // both start as null, which means not supplied.
    private TestNetworkMapping testNetworkMapping = null;
    private IPMapping ipMapping = null;
    
    public TestNetworkMapping getTestNetworkMapping() {
        return testNetworkMapping;
    }
    
    public void setTestNetworkMapping(TestNetworkMapping testNetworkMapping) {
        this.testNetworkMapping = testNetworkMapping;
    }

    public NetworkMapping testNetworkMapping(TestNetworkMapping testNetworkMapping) {
        this.testNetworkMapping = testNetworkMapping;
        return this;
    }
    
    public IPMapping getIpMapping() {
        return ipMapping;
    }
    
    public void setIpMapping(IPMapping ipMapping) {
        this.ipMapping = ipMapping;
    }

    public NetworkMapping ipMapping(IPMapping ipMapping) {
        this.ipMapping = ipMapping;
        return this;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Runs only after the exact-class check, so two mappings with matching parts still differ
        // when their inherited fields differ.
        if(!super.equals(o)) {
            return false;
        }
        
        NetworkMapping that = (NetworkMapping)o;
        return Objects.equals(this.testNetworkMapping, that.testNetworkMapping)
            && Objects.equals(this.ipMapping, that.ipMapping);
    }
    
    @Override
    public int hashCode() {
        // The superclass hash is the first hashed value, which matches equals relying on
        // super.equals.
        return Objects.hash(super.hashCode(), testNetworkMapping, ipMapping);
    }
    
    // Unlike the flat models, the superclass text goes last under a super label, after the two own
    // fields.
    @Override
    public String toString() {
        return "NetworkMapping {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetworkMapping = ", testNetworkMapping), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipMapping = ", ipMapping), false) + StringUtils.indent("\nsuper = " + super.toString(), false) +
            "\n" + "}";
    }
}
