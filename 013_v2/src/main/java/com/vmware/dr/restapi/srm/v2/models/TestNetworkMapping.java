/*
 * Models a stored test network mapping: the two network references inherited from
 * TestNetworkMappingsSpec, plus an identifier and an optional test network name. Plain setters and
 * fluent methods write the same fields. equals, hashCode and toString first call the parent's
 * version, so both the inherited references and the local fields affect the result.
 */
package com.vmware.dr.restapi.srm.v2.models;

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
   description = "Details about a test network mapping. If not present, then"
         + " an isolated network will be used for test recovery.",
   subTypes = TestNetworkMappingDrResponseEntity.class,
   nullable = true
)
public class TestNetworkMapping extends TestNetworkMappingsSpec implements DrData {

   /**
    * Returns this so calls can be chained. The inherited targetNetworkRef and testNetworkRef
    * return TestNetworkMappingsSpec, so put them last in a chain or cast the result back.
    */
   public TestNetworkMapping id(UUID id) {
      this.setId(id);
      return this;
   }

  /**
   * Test network mapping identifier
    * @return id
  */
   @Schema(required = true, description = "Test network mapping identifier")
  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

   public TestNetworkMapping testNetworkName(String testNetworkName) {
      this.setTestNetworkName(testNetworkName);
      return this;
   }

  /**
   * The name of the test network
    * @return testNetworkName
  */
  
   @Schema(nullable = true, description = "The name of the test network")
  public String getTestNetworkName() {
    return testNetworkName;
  }

  public void setTestNetworkName(String testNetworkName) {
    this.testNetworkName = testNetworkName;
  }


   /**
    * Starts as null, so an instance whose id was never set fails this check whenever a Bean
    * Validation validator is run on it.
    */
   @NotNull
   private UUID id = null;
   private String testNetworkName = null;

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      // The parent comparison covers targetNetwork and testNetwork. Both levels compare
      // getClass(), so a mapping never equals a plain spec or a TestNetworkMappingDrResponseEntity
      // holding the same values.
      if (!super.equals(o)) return false;
      TestNetworkMapping that = (TestNetworkMapping) o;
      return Objects.equals(id, that.id) &&
            Objects.equals(testNetworkName, that.testNetworkName);
   }

   @Override
   public int hashCode() {
      // Mixes in the parent hash so that the hash covers the same four values equals compares, and
      // equal mappings always hash alike.
      return Objects.hash(super.hashCode(), id, testNetworkName);
   }

   @Override
   public String toString() {
      return "TestNetworkMapping {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetworkName = ", testNetworkName), false) + ","
            + StringUtils.indent("\nsuper = " + super.toString(), false) + "\n}";
   }

}
