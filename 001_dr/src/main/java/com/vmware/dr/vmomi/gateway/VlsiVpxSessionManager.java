/*
 * Talks to VPX over VMOMI: each operation finds the SessionManager by building a ServiceInstance
 * stub from its fixed managed-object id, fetching the service content, and creating a
 * SessionManager stub from the reference inside it. Cloning redeems a ticket on a fresh client
 * from the supplier, terminating ends the client's own session by id and then clears it from the
 * binding, and user-session lookup reads the current session.
 */
package com.vmware.dr.vmomi.gateway;

import com.vmware.vim.binding.vim.ServiceInstance;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vim.fault.InvalidLogin;
import com.vmware.vim.binding.vim.fault.NotFound;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of VpxSessionManager using VLSI API invocation
 */
public class VlsiVpxSessionManager implements VpxSessionManager {

   private static final Logger logger =
      LoggerFactory.getLogger(VlsiVpxSessionManager.class);

   /**
    * Fixed managed-object id of the root service instance; its type name comes from the VMODL type
    * map.
    */
   private static final String SERVICE_INSTANCE_MOREF = "ServiceInstance";

   public ServiceInstanceContent getServiceContent(Client client) {
      VmodlTypeMap typeMap = VmodlTypeMap.Factory.getTypeMap();
      VmodlType vmodlType = typeMap.getVmodlType(ServiceInstance.class);
      // Null means ServiceInstance is not registered in the type map, so no reference can be
      // built.
      if (vmodlType == null) {
         throw new RuntimeException("Unable to build up VPX VMODL types");
      }
      ManagedObjectReference serviceInstanceRef =
         new ManagedObjectReference(vmodlType.getWsdlName(), SERVICE_INSTANCE_MOREF);
      ServiceInstance serviceInstance =
         client.createStub(ServiceInstance.class, serviceInstanceRef);
      // Nothing is cached, so every session operation makes this remote call before its own.
      return serviceInstance.retrieveContent();
   }

   @Override
   public Client cloneSession(String cloneTicket, Supplier<Client> clientSupplier) {
      try {
         Client client = clientSupplier.get();
         getSessionManager(client).cloneSession(cloneTicket);
         return client;
      } catch (InvalidLogin e) {
         // The checked InvalidLogin becomes unchecked, so callers see a RuntimeException wrapping
         // it.
         throw new RuntimeException(e);
      }
   }

   private SessionManager getSessionManager(Client client) {
      ServiceInstanceContent serviceContent = getServiceContent(client);
      return client.createStub(SessionManager.class, serviceContent.getSessionManager());
   }

   @Override
   public synchronized void terminateSession(Client client) {
      try {
         getSessionManager(client).terminate(new String[] {client.getBinding().getSession().getId()});
      } catch (NotFound e) {
         logger.warn("Unable to invalidate session "
            + client.getBinding().getSession().getId(), e);
      } finally {
         client.getBinding().clearSession();
      }
   }

   @Override
   public UserSession getUserSession(Client client) {
      return getSessionManager(client).getCurrentSession();
   }
}
