/*
 * Describes one pairing between a local and a remote site as a pairing UUID plus four server
 * descriptions: the local and remote vCenter, and the local and remote Site Recovery Manager. Each
 * property has a getter, a setter and a fluent method that calls the setter and returns this, so a
 * response can be built in one chain. The fields are public and start as null, so a pairing built
 * without calls reports every member as absent. Equality and hashing cover all five members. The
 * schema names PairingDrResponseEntity as its subtype, the form that carries response metadata.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

@DrModel
@Schema(
   description = "Site Recovery Manager pairing information.",
   subTypes = {
   PairingDrResponseEntity.class
}

)
public class Pairing extends AbstractDrModel {

   // Fluent form of setPairingId; for example new
   // Pairing().pairingId(id).localVcServer(a).remoteVcServer(b) leaves both SRM server fields
   // null.
   public Pairing pairingId(UUID pairingId) {
      setPairingId(pairingId);
      return this;
   }

   public UUID getPairingId() {
      return pairingId;
   }

   public void setPairingId(UUID pairingId) {
      this.pairingId = pairingId;
   }

   // Public, so code may assign it directly as well as through setPairingId; both paths leave the
   // same state because the setter only assigns.
   public UUID pairingId = null;


   public Pairing localVcServer(ServerInfo localVcServer) {
      setLocalVcServer(localVcServer);
      return this;
   }

   public ServerInfo getLocalVcServer() {
      return localVcServer;
   }

   public void setLocalVcServer(ServerInfo localVcServer) {
      this.localVcServer = localVcServer;
   }

   public ServerInfo localVcServer = null;


   public Pairing remoteVcServer(ServerInfo remoteVcServer) {
      setRemoteVcServer(remoteVcServer);
      return this;
   }

   public ServerInfo getRemoteVcServer() {
      return remoteVcServer;
   }

   public void setRemoteVcServer(ServerInfo remoteVcServer) {
      this.remoteVcServer = remoteVcServer;
   }

   public ServerInfo remoteVcServer = null;


   public Pairing localSrmServer(ServerInfo localSrmServer) {
      setLocalSrmServer(localSrmServer);
      return this;
   }

   public ServerInfo getLocalSrmServer() {
      return localSrmServer;
   }

   public void setLocalSrmServer(ServerInfo localSrmServer) {
      this.localSrmServer = localSrmServer;
   }

   public ServerInfo localSrmServer = null;


   public Pairing remoteSrmServer(ServerInfo remoteSrmServer) {
      setRemoteSrmServer(remoteSrmServer);
      return this;
   }

   public ServerInfo getRemoteSrmServer() {
      return remoteSrmServer;
   }

   public void setRemoteSrmServer(ServerInfo remoteSrmServer) {
      this.remoteSrmServer = remoteSrmServer;
   }

   public ServerInfo remoteSrmServer = null;


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // The getClass comparison keeps a PairingDrResponseEntity from equaling a plain Pairing with
      // the same members, because the two classes differ.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
         Pairing pairing = (Pairing) o;
      return Objects.equals(pairingId, pairing.pairingId) &&
         Objects.equals(localVcServer, pairing.localVcServer) &&
         Objects.equals(remoteVcServer, pairing.remoteVcServer) &&
         Objects.equals(localSrmServer, pairing.localSrmServer) &&
         Objects.equals(remoteSrmServer, pairing.remoteSrmServer);
   }

   @Override
   public int hashCode() {
      // Combines all five members in the same order that equals checks them; null members are
      // accepted by Objects.hash.
      return Objects.hash(pairingId, localVcServer, remoteVcServer, localSrmServer, remoteSrmServer);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Pairing {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pairingId = ", pairingId), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("localVcServer = ", localVcServer), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteVcServer = ", remoteVcServer), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("localSrmServer = ", localSrmServer), false)).append(",");
      // The last member ends with a newline instead of a comma, so the closing brace stands alone.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteSrmServer = ", remoteSrmServer), false)).append("\n");
      sb.append("}");
      return sb.toString();
    }
}
