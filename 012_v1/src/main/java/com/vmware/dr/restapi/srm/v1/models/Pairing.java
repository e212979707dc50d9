/*
 * Describes a site pairing as a UUID id plus four ServerInfo entries, a local and a remote entry
 * for each of two server kinds. The fields are public and mutable, and each has a getter, a setter
 * and a chaining method that returns this. equals and hashCode cover all five fields and require
 * an exact class match, and toString lists the fields in order.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

@DrModel
@Schema(
        description = "Site Recovery Manager pairing information.",
        subTypes = { PairingDrResponseEntity.class }
)
public class Pairing extends AbstractDrModel {

    // Stays null until it is set, because no constructor fills it, so a new Pairing has no id.
    public UUID pairingId = null;
    // Local and remote are separate fields, so swapping the two ServerInfo values gives a
    // different Pairing that is not equal to the first.
    public ServerInfo localVcServer = null;
    public ServerInfo remoteVcServer = null;
    public ServerInfo localSrmServer = null;
    public ServerInfo remoteSrmServer = null;


    
    public UUID getPairingId() {
        return pairingId;
    }
    public void setPairingId(UUID pairingId) {
        this.pairingId = pairingId;
    }
    // For example, new Pairing().pairingId(id).localVcServer(a).remoteVcServer(b) sets three
    // fields and leaves both SRM servers null.
    public Pairing pairingId(UUID pairingId) {
        this.pairingId = pairingId;
        return this; 
    }

    public ServerInfo getLocalVcServer() {
        return localVcServer;
    }
    public void setLocalVcServer(ServerInfo localVcServer) {
        this.localVcServer = localVcServer;
    }
    public Pairing localVcServer(ServerInfo localVcServer) {
        this.localVcServer = localVcServer;
        return this; 
    }

    public ServerInfo getRemoteVcServer() {
        return remoteVcServer;
    }
    public void setRemoteVcServer(ServerInfo remoteVcServer) {
        this.remoteVcServer = remoteVcServer;
    }
    public Pairing remoteVcServer(ServerInfo remoteVcServer) {
        this.remoteVcServer = remoteVcServer;
        return this; 
    }

    public ServerInfo getLocalSrmServer() {
        return localSrmServer;
    }
    public void setLocalSrmServer(ServerInfo localSrmServer) {
        this.localSrmServer = localSrmServer;
    }
    public Pairing localSrmServer(ServerInfo localSrmServer) {
        this.localSrmServer = localSrmServer;
        return this; 
    }

    public ServerInfo getRemoteSrmServer() {
        return remoteSrmServer;
    }
    public void setRemoteSrmServer(ServerInfo remoteSrmServer) {
        this.remoteSrmServer = remoteSrmServer;
    }
    public Pairing remoteSrmServer(ServerInfo remoteSrmServer) {
        this.remoteSrmServer = remoteSrmServer;
        return this; 
    }

    // The exact-class test means a PairingDrResponseEntity never equals a Pairing, even when all
    // five fields match.
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Pairing that = (Pairing)o;
        return Objects.equals(this.pairingId, that.pairingId)
            && Objects.equals(this.localVcServer, that.localVcServer)
            && Objects.equals(this.remoteVcServer, that.remoteVcServer)
            && Objects.equals(this.localSrmServer, that.localSrmServer)
            && Objects.equals(this.remoteSrmServer, that.remoteSrmServer);
    }
    // Uses the same five fields as equals, and a null field hashes as 0 inside Objects.hash.
    @Override public int hashCode() {
        return Objects.hash(pairingId, localVcServer, remoteVcServer, localSrmServer, remoteSrmServer);
    }

    // Wraps each field in the StringUtils helpers and puts a comma after every field except the
    // last.
    @Override public String toString() {
        return "Pairing {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("pairingId = ", pairingId), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("localVcServer = ", localVcServer), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteVcServer = ", remoteVcServer), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("localSrmServer = ", localSrmServer), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteSrmServer = ", remoteSrmServer), false) +
        "\n" + "}";
    }

}
