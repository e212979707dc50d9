/*
 * Records one pairing between two sites: a UUID for the pairing, plus ServerInfo entries for the
 * local and remote VC servers and for the local and remote vSphere Replication Management servers.
 * Fields are set by chained methods that return this or by setters. No check here relates the four
 * server fields to each other, so any of them may be null. equals, hashCode and toString cover all
 * five fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * vSphere Replication pairing information
 **/

@DrModel
@Schema(
    description = "vSphere Replication pairing information",
    subTypes = {PairingDrResponseEntity.class}
)

public class Pairing extends AbstractDrModel {


  private UUID pairingId = null;
  // ServerInfo objects are stored by reference, so an instance passed to two of these setters is
  // shared, not copied.
  private ServerInfo localVcServer = null;
  private ServerInfo remoteVcServer = null;
  private ServerInfo localVrms = null;
  private ServerInfo remoteVrms = null;

  public Pairing() {

  }


  // pairingId starts null. Nothing in this class generates one, so the caller must supply it.
  public Pairing pairingId(UUID pairingId) {
    this.pairingId = pairingId;
    return this;
  }

    /**
      * Unique identifier of the pairing
     * @return pairingId
   **/
  @Schema(description = "Unique identifier of the pairing")
  public UUID getPairingId() {
    return pairingId;
  }

  public void setPairingId(UUID pairingId) {
    this.pairingId = pairingId;
  }


  public Pairing localVcServer(ServerInfo localVcServer) {
    this.localVcServer = localVcServer;
    return this;
  }

    /**
      * Get the local VC server
     * @return localVcServer
   **/
  @Schema(description = "Get the local VC server")
  public ServerInfo getLocalVcServer() {
    return localVcServer;
  }

  public void setLocalVcServer(ServerInfo localVcServer) {
    this.localVcServer = localVcServer;
  }


  public Pairing remoteVcServer(ServerInfo remoteVcServer) {
    this.remoteVcServer = remoteVcServer;
    return this;
  }

    /**
      * Get the remote VC server
     * @return remoteVcServer
   **/
  @Schema(description = "Get the remote VC server")
  public ServerInfo getRemoteVcServer() {
    return remoteVcServer;
  }

  public void setRemoteVcServer(ServerInfo remoteVcServer) {
    this.remoteVcServer = remoteVcServer;
  }


  public Pairing localVrms(ServerInfo localVrms) {
    this.localVrms = localVrms;
    return this;
  }

    /**
      * Get the local vSphere Replication Management server
     * @return localVrms
   **/
  @Schema(description = "Get the local vSphere Replication Management server")
  public ServerInfo getLocalVrms() {
    return localVrms;
  }

  public void setLocalVrms(ServerInfo localVrms) {
    this.localVrms = localVrms;
  }


  public Pairing remoteVrms(ServerInfo remoteVrms) {
    this.remoteVrms = remoteVrms;
    return this;
  }

    /**
      * Get the remote vSphere Replication Management server
     * @return remoteVrms
   **/
  @Schema(description = "Get the remote vSphere Replication Management server")
  public ServerInfo getRemoteVrms() {
    return remoteVrms;
  }

  public void setRemoteVrms(ServerInfo remoteVrms) {
    this.remoteVrms = remoteVrms;
  }




  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass test keeps a PairingDrResponseEntity from ever equalling a plain Pairing.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Pairing pairing = (Pairing) o;
    // The server fields are compared through ServerInfo's own equals. Two pairings with the same
    // pairingId but different server data are therefore unequal, because every field must match.
    return Objects.equals(pairingId, pairing.pairingId) &&
        Objects.equals(localVcServer, pairing.localVcServer) &&
        Objects.equals(remoteVcServer, pairing.remoteVcServer) &&
        Objects.equals(localVrms, pairing.localVrms) &&
        Objects.equals(remoteVrms, pairing.remoteVrms);
  }

  @Override
  public int hashCode() {
    // Combines the hash codes of the same five fields. It therefore relies on ServerInfo.hashCode
    // agreeing with ServerInfo.equals to keep equal pairings hashing alike.
    return Objects.hash(pairingId, localVcServer, remoteVcServer, localVrms, remoteVrms);
  }


  @Override
  public String toString() {
    // Each member goes on its own labelled line, and the ServerInfo fields are rendered through
    // StringUtils.toStringMemberObject. The longer server lines wrap before their trailing comma,
    // but the output is unchanged.
    return "Pairing {" +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("pairingId = ", pairingId), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("localVcServer = ", localVcServer), false) + 
            "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("remoteVcServer = ", remoteVcServer), false) + 
            "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("localVrms = ", localVrms), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("remoteVrms = ", remoteVrms), false) + "\n" +
      "}";
  }
}
