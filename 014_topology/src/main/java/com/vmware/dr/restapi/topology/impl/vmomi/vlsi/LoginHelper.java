/*
 * Serialises re-logins of one service. Every login that succeeds advances a stamp; a call records
 * the stamp it started under, and when it fails for want of a session it asks for a re-login with
 * that stamp. If the stamp has moved on, someone already logged in again and the call just
 * retries; otherwise one login runs and every caller with that stamp waits for it.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

abstract class LoginHelper {
   private final Object _lock = new Object();
   private long _stamp = 0;
   private Promise<Void> _ongoing = null;

   abstract Promise<Void> login();

   long getCurrentStamp() {
      synchronized (_lock) {
         return _stamp;
      }
   }

   Promise<Void> retryLogin(long stamp) {
      synchronized (_lock) {
         if (stamp != _stamp) {
            return Promises.resolve(null);
         }
         if (_ongoing != null) {
            return _ongoing;
         }
         Promise<Void> login;
         try {
            login = login();
         } catch (Exception exc) {
            login = Promises.reject(exc);
         }
         final Promise<Void> started = login;
         _ongoing = started;
         started.materialize().onSuccess(pr -> {
            synchronized (_lock) {
               if (_ongoing == started) {
                  _ongoing = null;
                  if (pr.isSuccessful()) {
                     _stamp++;
                  }
               }
            }
         });
         return started;
      }
   }
}
