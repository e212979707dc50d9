/*
 * Records one vSphere Replication pairing: a UUID for the pairing plus a ServerInfo for each of
 * four servers, namely the local and remote vCenter Server and the local and remote replication
 * management server. Fluent setters return this for chaining, and plain getters and setters expose
 * the same fields with Swagger descriptions. Equality and hashing cover all five fields and rely
 * on ServerInfo's own equals and hashCode for the four server entries. The Schema subTypes link
 * names PairingDrResponseEntity as the response form.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * vSphere Replication pairing information.
 */
@DrModel
@Schema(description = "vSphere Replication pairing information.", subTypes = PairingDrResponseEntity.class)
public class Pairing extends AbstractDrModel {
   
   /**
    * No field is validated or marked required here; any of the five can be null and still take
    * part in equals and hashCode.
    */
   private UUID pairingId;

   /**
    * Local and remote entries are separate fields, so swapping local and remote gives a Pairing
    * that is not equal to the original.
    */
   private ServerInfo localVcServer;

   private ServerInfo remoteVcServer;

   private ServerInfo localVrms;

   private ServerInfo remoteVrms;


   /**
    * Assigns directly and returns this, so new
    * Pairing().pairingId(id).localVcServer(a).remoteVcServer(b) fills three fields on one
    * instance.
    */
   public Pairing pairingId(UUID pairingId) {
       this.pairingId = pairingId;
       return this;
   }

   /**
    * The unique identifier of the pairing.
    *
    * @return pairingId
   */
  @Schema(description = "The unique identifier of the pairing.")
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
    * The local vCenter Server.
    *
    * @return localVcServer
   */
  @Schema(description = "The local vCenter Server.")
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
    * The remote vCenter Server.
    *
    * @return remoteVcServer
   */
  @Schema(description = "The remote vCenter Server.")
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
    * The local vSphere Replication Management server.
    *
    * @return localVrms
   */
  @Schema(description = "The local vSphere Replication Management server.")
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
    * The remote vSphere Replication Management server.
    *
    * @return remoteVrms
   */
  @Schema(description = "The remote vSphere Replication Management server.")
  public ServerInfo getRemoteVrms() {
    return remoteVrms;
  }

  public void setRemoteVrms(ServerInfo remoteVrms) {
    this.remoteVrms = remoteVrms;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class check: a subclass instance never compares equal to a plain Pairing, whatever its
    // fields hold.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Pairing pairing = (Pairing) o;
    return Objects.equals(this.pairingId, pairing.pairingId) &&
        Objects.equals(this.localVcServer, pairing.localVcServer) &&
        Objects.equals(this.remoteVcServer, pairing.remoteVcServer) &&
        Objects.equals(this.localVrms, pairing.localVrms) &&
        Objects.equals(this.remoteVrms, pairing.remoteVrms)
    ;
  }

  @Override
  public int hashCode() {
    // Objects.hash tolerates null fields, so a partly filled Pairing still hashes; the fields
    // hashed are the same five that equals compares.
    return Objects.hash(pairingId, localVcServer, remoteVcServer, localVrms, remoteVrms
    );
  }

  @Override
  public String toString() {
    // Each member string starts with a newline before StringUtils.indent is applied, members are
    // separated by commas, and the text ends with a newline and a closing brace.
    return "Pairing {" +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("pairingId = ", pairingId), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("localVcServer = ", localVcServer), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteVcServer = ", remoteVcServer), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("localVrms = ", localVrms), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteVrms = ", remoteVrms), false) + "\n" +    "}";
  }
}
