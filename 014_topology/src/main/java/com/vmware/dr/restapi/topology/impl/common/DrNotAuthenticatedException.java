/*
 * Provides a NotAuthenticated fault that carries either a localized default message or every field
 * copied from another NotAuthenticated, including its stack trace, so the copy reports where the
 * original was thrown.
 */
package com.vmware.dr.restapi.topology.impl.common;

import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;

public class DrNotAuthenticatedException extends NotAuthenticated {
   private static final long serialVersionUID = -4875214935814138158L;

   public DrNotAuthenticatedException() {
      setMessage(L10N.localize("notAuthenticatedMessage"));
   }

   public DrNotAuthenticatedException(NotAuthenticated e) {
      setMessage(e.getMessage());
      setFaultCause(e.getFaultCause());
      setStackTrace(e.getStackTrace());
      setObject(e.getObject());
      setPrivilegeId(e.getPrivilegeId());
   }
}
