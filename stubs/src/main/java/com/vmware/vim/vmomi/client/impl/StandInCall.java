/*
 * Part of the replacement of the vendor library's VMOMI client, written from this project's
 * callers: the seam to the stand-in servers. While a stand-in carries out a call, tells it what
 * the server side of a VMOMI call knows: the reference called, the caller's request context
 * (operation ID, login signing data) and the session of the calling client, which a login may set.
 */
package com.vmware.vim.vmomi.client.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.common.Session;
import com.vmware.vim.vmomi.core.RequestContext;

public final class StandInCall {
   private static final ThreadLocal<StandInCall> CURRENT = new ThreadLocal<>();

   private final ManagedObjectReference _ref;
   private final RequestContext _requestContext;
   private final ProtocolBinding _binding;

   StandInCall(ManagedObjectReference ref, RequestContext requestContext,
         ProtocolBinding binding) {
      _ref = ref;
      _requestContext = requestContext;
      _binding = binding;
   }

   /** The call being carried out on this thread, or null outside of a call. */
   public static StandInCall current() {
      return CURRENT.get();
   }

   static StandInCall enter(StandInCall call) {
      StandInCall prev = CURRENT.get();
      CURRENT.set(call);
      return prev;
   }

   static void leave(StandInCall prev) {
      if (prev == null) {
         CURRENT.remove();
      } else {
         CURRENT.set(prev);
      }
   }

   public ManagedObjectReference getRef() {
      return _ref;
   }

   /** The stub's request context, or null if it has none. */
   public RequestContext getRequestContext() {
      return _requestContext;
   }

   /** The ID of the calling client's session, or null if it has none. */
   public String getSessionId() {
      Session session = _binding.getSession();
      return session == null ? null : session.getId();
   }

   /** Sets the calling client's session, as a login answer does. */
   public void setSessionId(String id) {
      _binding.setSession(_binding.createSession(id));
   }

   /** Clears the calling client's session, as a logout answer does. */
   public void clearSession() {
      _binding.clearSession();
   }
}
