/*
 * Represents a stored test network mapping: the target and test network references inherited from
 * TestNetworkMappingsSpec, plus an id and the test network's name. equals, hashCode and toString
 * each combine the superclass result with the two local fields, so all four values take part in
 * identity and output.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.constraints.NotNull;

/**
 * Details about a test network mapping. If not present, then an isolated network will be used for
 * test recovery.
 */
@DrModel
@Schema(
  description = "Details about a test network mapping. If not present, then an isolated network " +
                "will be used for test recovery.",
  subTypes = {
      TestNetworkMappingDrResponseEntity.class
  }
)
public class TestNetworkMapping extends TestNetworkMappingsSpec implements DrData {

  // Required identifier; NotNull rejects the null default when the object is validated.
  @NotNull
  private UUID id = null;

  private String testNetworkName = null;

  // Returns TestNetworkMapping, so it can be chained. The inherited targetNetworkRef and
  // testNetworkRef return TestNetworkMappingsSpec, so in a chain call id and testNetworkName
  // before them.
  public TestNetworkMapping id(UUID id) {
    this.id = id;
    return this;
  }

  @Schema(required = true, description = "Test network mapping identifier")
  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public TestNetworkMapping testNetworkName(String testNetworkName) {
    this.testNetworkName = testNetworkName;
    return this;
  }

  @Schema(description = "The name of the test network")
  public String getTestNetworkName() {
    return testNetworkName;
  }

  public void setTestNetworkName(String testNetworkName) {
    this.testNetworkName = testNetworkName;
  }

  // First delegates to TestNetworkMappingsSpec.equals, which repeats the exact class check and
  // compares both network references, then compares id and testNetworkName. As a result, a
  // TestNetworkMappingDrResponseEntity never equals a plain TestNetworkMapping.
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TestNetworkMapping that = (TestNetworkMapping) o;
    return
      Objects.equals(this.id, that.id) &&
      Objects.equals(this.testNetworkName, that.testNetworkName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), id, testNetworkName);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("TestNetworkMapping {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetworkName = ", testNetworkName), false));
    sb.append(",");
    sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
    sb.append("\n}");
    return sb.toString();
  }
}
