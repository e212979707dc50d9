/*
 * Holds the result of checking one datastore against one storage policy as a REST model: a policy
 * ID, a datastore reference, a compliance flag and an optional detail message. Each field has a
 * fluent setter that returns this, so values can be chained when building a response, plus a bean
 * getter and setter used by serialization and the Swagger schema. equals, hashCode and toString
 * all cover the same four fields, so adding a field means updating all three together. The
 * response-entity subclass named in subTypes reuses these fields and adds a metadata getter.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Datastore compliance status against a storage policy.
 */

@DrModel
@Schema(description = "Datastore compliance status against a storage policy.", subTypes = StoragePolicyComplianceCheckDataDrResponseEntity.class)
public class StoragePolicyComplianceCheckData extends AbstractDrModel {

  /**
   * Null until set; no format check is applied to the ID here.
   */
  private String storagePolicyId;

  private String datastore;

  /**
   * Primitive, so it defaults to false, and a model whose flag was never set reads as not
   * compliant rather than unknown.
   */
  private boolean compliant;

  /**
   * Declared nullable in the schema; nothing here ties it to compliant, so setting compliant to
   * true does not clear an earlier message.
   */
  private String notCompliantDetailedMessage;

  public StoragePolicyComplianceCheckData storagePolicyId(String storagePolicyId) {
    this.storagePolicyId = storagePolicyId;
    return this;
  }

  /**
   * The ID of the storage policy.
   * @return String
  **/
  @Schema(description = "The ID of the storage policy.")
  public String getStoragePolicyId() {
    return storagePolicyId;
  }

  public void setStoragePolicyId(String storagePolicyId) {
    this.storagePolicyId = storagePolicyId;
  }

  /**
   * Fluent setter for the datastore field under a different name; it writes the same field as
   * setDatastore, so either form can be used.
   */
  public StoragePolicyComplianceCheckData datastoreRef(String datastore) {
    this.datastore = datastore;
    return this;
  }

  /**
   * The datastore to check compliance for.
   * @return String
  **/
  @Schema(description = "The datastore to check compliance for.")
  public String getDatastore() {
    return datastore;
  }

  public void setDatastore(String datastore) {
    this.datastore = datastore;
  }

  public StoragePolicyComplianceCheckData compliant(boolean compliant) {
    this.compliant = compliant;
    return this;
  }

  /**
   * Indicate whether the storage policy is compliant.
   * @return boolean
  **/
  @Schema(description = "Indicate whether the storage policy is compliant.")
  public boolean getCompliant() {
    return compliant;
  }

  public void setCompliant(boolean compliant) {
    this.compliant = compliant;
  }

  public StoragePolicyComplianceCheckData notCompliantDetailedMessage(String notCompliantDetailedMessage) {
    this.notCompliantDetailedMessage = notCompliantDetailedMessage;
    return this;
  }

  /**
   * The detailed information if the datastore is not compliant.
   * @return String
  **/
  @Schema(description = "The detailed information if the datastore is not compliant.", nullable = true)
  public String getNotCompliantDetailedMessage() {
    return notCompliantDetailedMessage;
  }

  public void setNotCompliantDetailedMessage(String notCompliantDetailedMessage) {
    this.notCompliantDetailedMessage = notCompliantDetailedMessage;
  }

  /**
   * Requires the exact same runtime class, so a StoragePolicyComplianceCheckDataDrResponseEntity
   * never equals a plain instance holding the same values; compliant is boxed by Objects.equals
   * and compared by value.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    StoragePolicyComplianceCheckData storagePolicyComplianceCheckData = (StoragePolicyComplianceCheckData) o;
    return Objects.equals(this.storagePolicyId, storagePolicyComplianceCheckData.storagePolicyId) &&
        Objects.equals(this.datastore, storagePolicyComplianceCheckData.datastore) &&
        Objects.equals(this.compliant, storagePolicyComplianceCheckData.compliant) &&
        Objects.equals(this.notCompliantDetailedMessage, storagePolicyComplianceCheckData.notCompliantDetailedMessage);
  }

  /**
   * Mixes the same four fields that equals compares, so equal objects always hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hash(storagePolicyId, datastore, compliant, notCompliantDetailedMessage);
  }

  /**
   * Builds one indented line per field, comma separated except after the last, and closes with a
   * brace on its own line.
   */
  @Override
  public java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("StoragePolicyComplianceCheckData {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storagePolicyId = ", storagePolicyId), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastore = ", datastore), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("compliant = ", compliant), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("notCompliantDetailedMessage = ", notCompliantDetailedMessage), false));
    sb.append("\n}");
    return sb.toString();
  }

}
