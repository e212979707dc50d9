/*
 * Extends the base server information with details of the local vCenter Server: its GUID, its name
 * and the extension key the server is registered under. Each field has a setter and a fluent
 * method returning this as a VrmsInfo. Equality, hashing and toString first handle these three
 * fields and then defer to the base class, so two objects match only when both the local fields
 * and the inherited state agree.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.UUID;

@com.vmware.dr.restapi.emitter.annotations.DrModel
@io.swagger.v3.oas.annotations.media.Schema(description = "Detailed information about the vSphere Replication Management Server.",
  subTypes = {VrmsInfoDrResponseEntity.class})

public class VrmsInfo extends ServerInfo implements DrData {

  private UUID vcGuid;

  private String vcName;

  private String extensionKey;

  public  VrmsInfo vcGuid(UUID vcGuid) {
    this.vcGuid = vcGuid;
    return this;
  }

   /**
   * The GUID of the local vCenter Server.
   * @return vcGuid
  **/
  @io.swagger.v3.oas.annotations.media.Schema(description = "The GUID of the local vCenter Server.")
  public UUID getVcGuid() {
    return vcGuid;
  }

  public void setVcGuid(UUID vcGuid){
    this.vcGuid = vcGuid;
  }

  public  VrmsInfo vcName(String vcName) {
    this.vcName = vcName;
    return this;
  }

   /**
   * The name of the local vCenter Server.
   * @return vcName
  **/
  @io.swagger.v3.oas.annotations.media.Schema(description = "The name of the local vCenter Server.")
  public String getVcName() {
    return vcName;
  }

  public void setVcName(String vcName){
    this.vcName = vcName;
  }

  public  VrmsInfo extensionKey(String extensionKey) {
    this.extensionKey = extensionKey;
    return this;
  }

   /**
   * The extension key under which this server is registered in the Lookup Service.
   * @return extensionKey
  **/
  @io.swagger.v3.oas.annotations.media.Schema(description = "The extension key under which this server is registered in the Lookup Service.")
  public String getExtensionKey() {
    return extensionKey;
  }

  public void setExtensionKey(String extensionKey){
    this.extensionKey = extensionKey;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    VrmsInfo vrmsInfo = (VrmsInfo) o;
    return
        java.util.Objects.equals(this.vcGuid, vrmsInfo.vcGuid) &&
        java.util.Objects.equals(this.vcName, vrmsInfo.vcName) &&
        java.util.Objects.equals(this.extensionKey, vrmsInfo.extensionKey) &&
        super.equals(o);
  }

  @Override
  public int hashCode() {
    // Mixes in the base hash code so that objects equal under the combined equals also hash alike.
    return java.util.Objects.hash(vcGuid, vcName, extensionKey, super.hashCode());
  }

  @Override
  public java.lang.String toString() {
    return
      "VrmsInfo {" +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcGuid = ", vcGuid), false) + "," +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcName = ", vcName), false) + "," +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("extensionKey = ", extensionKey), false) +
      StringUtils.indent("\n" + "super = " + super.toString(), false) + 
        "\n" + "}";
  }

}
