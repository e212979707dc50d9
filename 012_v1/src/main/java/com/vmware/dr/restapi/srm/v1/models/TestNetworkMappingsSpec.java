/*
 * Holds the two network references needed to create a test network mapping: the network at the
 * recovery site and the test network used in its place. Both are required managed-object
 * references, set either through the chaining methods targetNetworkRef and testNetworkRef or
 * through plain setters. TestNetworkMapping extends this class and builds its equals, hashCode and
 * toString on the ones here.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * Test network mapping settings to use for create operation.
 */
@Schema(
  description = "Test network mapping settings to use for create operation."
)
public class TestNetworkMappingsSpec extends AbstractDrModel {

  @MoRef
  @NotNull
  private String targetNetwork = null;

  @MoRef
  @NotNull
  private String testNetwork = null;

  /**
   * The chaining setters carry a Ref suffix that the fields and bean accessors lack, and they
   * return TestNetworkMappingsSpec even when called on a subclass instance.
   */
  public TestNetworkMappingsSpec targetNetworkRef(String targetNetworkRef) {
    this.targetNetwork = targetNetworkRef;
    return this;
  }

  @Schema(required = true, description = "Network at the recovery site, for which a test network will be used.")
  public String getTargetNetwork() {
    return targetNetwork;
  }

  public void setTargetNetwork(String targetNetwork) {
    this.targetNetwork = targetNetwork;
  }

  public TestNetworkMappingsSpec testNetworkRef(String testNetworkRef) {
    this.testNetwork = testNetworkRef;
    return this;
  }

  @Schema(required = true, description = "The test network used by the test network mapping")
  public String getTestNetwork() {
    return testNetwork;
  }

  public void setTestNetwork(String testNetwork) {
    this.testNetwork = testNetwork;
  }

  /**
   * Equal only for objects of the same runtime class whose target and test networks are equal,
   * with nulls matching nulls. Because subclasses call this method, the getClass check also keeps
   * a spec from equaling a TestNetworkMapping that has the same networks.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TestNetworkMappingsSpec that = (TestNetworkMappingsSpec) o;
    return
      Objects.equals(this.targetNetwork, that.targetNetwork) &&
      Objects.equals(this.testNetwork, that.testNetwork);
  }

  @Override
  public int hashCode() {
    return Objects.hash(targetNetwork, testNetwork);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("TestNetworkMappingsSpec {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetNetwork = ", targetNetwork), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetwork = ", testNetwork), false));
    sb.append("\n}");
    return sb.toString();
  }
}
