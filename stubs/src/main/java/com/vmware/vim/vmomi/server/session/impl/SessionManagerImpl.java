/*
 * Replacement of the vendor library's SessionManagerImpl, written from this project's callers: an
 * in-memory session manager. Sessions not in use for longer than the session lifetime are closed
 * and dropped when sessions are next looked up or created.
 */
package com.vmware.vim.vmomi.server.session.impl;

import com.vmware.vim.vmomi.server.session.Session;
import com.vmware.vim.vmomi.server.session.SessionAuthData;
import com.vmware.vim.vmomi.server.session.SessionManager;
import com.vmware.vim.vmomi.server.session.SessionObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManagerImpl implements SessionManager {
   private static final long DEFAULT_LIFETIME_MS = 30 * 60 * 1000L;

   private final Map<String, SessionImpl> _sessions = new ConcurrentHashMap<>();
   private volatile long _lifetimeMs = DEFAULT_LIFETIME_MS;

   @Override
   public void setSessionLifetime(long lifetimeMs) {
      _lifetimeMs = lifetimeMs;
   }

   @Override
   public Session createSession() {
      closeExpired();
      SessionImpl session = new SessionImpl(UUID.randomUUID().toString());
      session.use();
      _sessions.put(session.getId(), session);
      return session;
   }

   @Override
   public Session getSession(String id) {
      closeExpired();
      if (id == null) {
         return null;
      }
      SessionImpl session = _sessions.get(id);
      if (session == null || !session.use()) {
         return null;
      }
      return session;
   }

   private void closeExpired() {
      long now = System.currentTimeMillis();
      for (SessionImpl session : _sessions.values()) {
         if (session.expireIfIdle(now, _lifetimeMs)) {
            session.closeSession();
         }
      }
   }

   private final class SessionImpl implements Session {
      private final String _id;
      private final String _nonce = UUID.randomUUID().toString();
      private final Map<String, SessionObject> _objects = new ConcurrentHashMap<>();
      private volatile SessionAuthData _authData;
      private int _useCount;
      private long _lastUsed = System.currentTimeMillis();
      private boolean _closed;

      SessionImpl(String id) {
         _id = id;
      }

      synchronized boolean use() {
         if (_closed) {
            return false;
         }
         _useCount++;
         _lastUsed = System.currentTimeMillis();
         return true;
      }

      synchronized boolean expireIfIdle(long now, long lifetimeMs) {
         return !_closed && _useCount == 0 && now - _lastUsed > lifetimeMs;
      }

      @Override
      public String getId() {
         return _id;
      }

      @Override
      public String getSessionNonce() {
         return _nonce;
      }

      @Override
      public SessionAuthData getAuthData() {
         return _authData;
      }

      @Override
      public void setAuthData(SessionAuthData authData) {
         _authData = authData;
      }

      @Override
      public SessionObject getSessionObject(String name) {
         return _objects.get(name);
      }

      @Override
      public void putSessionObject(String name, SessionObject object) {
         if (object == null) {
            _objects.remove(name);
         } else {
            _objects.put(name, object);
         }
      }

      @Override
      public synchronized void returnSession() {
         if (_useCount > 0) {
            _useCount--;
         }
         _lastUsed = System.currentTimeMillis();
      }

      @Override
      public void closeSession() {
         synchronized (this) {
            if (_closed) {
               return;
            }
            _closed = true;
         }
         _sessions.remove(_id, this);
         List<SessionObject> objects = new ArrayList<>(_objects.values());
         _objects.clear();
         for (SessionObject object : objects) {
            object.sessionClosed();
         }
         SessionAuthData authData = _authData;
         if (authData != null) {
            authData.sessionClosed();
         }
      }
   }
}
