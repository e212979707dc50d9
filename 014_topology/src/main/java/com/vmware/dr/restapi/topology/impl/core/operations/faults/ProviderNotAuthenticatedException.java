/*
 * Signals a not-authenticated failure tied to a particular TokenProvider. It keeps that provider
 * as given and returns it through getProvider for whoever handles the exception.
 */
package com.vmware.dr.restapi.topology.impl.core.operations.faults;

import com.vmware.dr.restapi.topology.impl.common.DrNotAuthenticatedException;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;

public class ProviderNotAuthenticatedException extends DrNotAuthenticatedException {
   
   private static final long serialVersionUID = 3444707345902055076L;

   private final TokenProvider _provider;
   
   public ProviderNotAuthenticatedException(TokenProvider provider) {
      _provider = provider;
   }
   
   public TokenProvider getProvider() {
      return _provider;
   }   
}
