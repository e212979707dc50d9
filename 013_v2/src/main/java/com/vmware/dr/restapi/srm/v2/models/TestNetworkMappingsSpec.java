/*
 * Holds the pair of network references a caller sends to create a test network mapping: the
 * recovery-site network and the test network used in its place. Both are @MoRef strings marked
 * @NotNull that start as null. They are written through the setters or through the fluent
 * targetNetworkRef and testNetworkRef methods. equals, hashCode and toString use only these two
 * fields, and TestNetworkMapping builds on them.
 */
package com.vmware.dr.restapi.srm.v2.models;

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

  /**
   * Network at the recovery site, for which a test network will be used.
    * @return targetNetwork
  */
   @Schema(required = true, description = "Network at the recovery site, for which a test network "
         + "will be used.")
  public String getTargetNetwork() {
    return targetNetwork;
  }

   /**
    * Despite the Ref suffix, this writes the same targetNetwork field as setTargetNetwork. Its
    * return type stays TestNetworkMappingsSpec even when called on a subclass instance.
    */
   public TestNetworkMappingsSpec targetNetworkRef(String targetNetworkRef) {
      this.setTargetNetwork(targetNetworkRef);
      return this;
   }

  public void setTargetNetwork(String targetNetwork) {
    this.targetNetwork = targetNetwork;
  }

  /**
   * The test network used by the test network mapping
    * @return testNetwork
  */
   @Schema(required = true, description = "The test network used by the test network mapping")
  public String getTestNetwork() {
    return testNetwork;
  }

   /**
    * Writes the same testNetwork field as setTestNetwork and returns this typed as
    * TestNetworkMappingsSpec.
    */
   public TestNetworkMappingsSpec testNetworkRef(String testNetworkRef) {
      this.setTestNetwork(testNetworkRef);
      return this;
   }

  public void setTestNetwork(String testNetwork) {
    this.testNetwork = testNetwork;
  }


   @NotNull
   @MoRef
   private String targetNetwork = null;

   @NotNull
   @MoRef
   private String testNetwork = null;

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      // An exact class test is used rather than instanceof, so a spec and a TestNetworkMapping
      // with the same two networks are not equal. This keeps equals symmetric with the subclass.
      if (o == null || getClass() != o.getClass()) return false;
      TestNetworkMappingsSpec that = (TestNetworkMappingsSpec) o;
      return Objects.equals(targetNetwork, that.targetNetwork) &&
            Objects.equals(testNetwork, that.testNetwork);
   }

   @Override
   public int hashCode() {
      // Specs holding the same two strings hash alike. With both fields null, the hash is 31 * (31
      // * 1 + 0) + 0 = 961.
      return Objects.hash(targetNetwork, testNetwork);
   }

   @Override
   public String toString() {
      return "TestNetworkMappingsSpec {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetNetwork = ", targetNetwork), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetwork = ", testNetwork), false)
            + "\n}";
   }

}
