/*
 * Names the four phases of a proxied POST; fromString matches a header value against their
 * lower-case text, ignoring case, and returns null when none match.
 */
package com.vmware.dr.infrastructure.requesthandlers.proxy;

public enum ProxyState {
   START("start"),
   CHUNK("chunk"),
   STOP("stop"),
   CANCEL("cancel");

   private String state;
   ProxyState(String val) {
      state = val;
   }

   public static ProxyState fromString(String val) {
      for (ProxyState s : values()) {
         if (s.state.equalsIgnoreCase(val)) {
            return s;
         }
      }
      return null;
   }
}
