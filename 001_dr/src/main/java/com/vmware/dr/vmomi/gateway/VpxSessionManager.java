package com.vmware.dr.vmomi.gateway;

import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.vmomi.client.Client;

import java.util.function.Supplier;

/**
 * Abstraction interface for VPX session management.
 */
public interface VpxSessionManager {

   /**
    * Clone session with given client
    */
   Client cloneSession(String cloneTicket, Supplier<Client> clientSupplier);

   /**
    * Terminate vpx session.
    */
   void terminateSession(Client client);

   /**
    * Get user session from client.
    */
   UserSession getUserSession(Client client);
}
