/*
 * The view one build of the topology fills. Discovery nodes publish servers through a tree of
 * Publishers: the local publisher is the root of the servers local to this instance, and
 * createPublisher starts a root for the servers of a paired site. A publisher is done once it is
 * completed and every publisher made from it is done. The local servers stream ends when the local
 * tree is done; the all-servers stream ends when every tree is done and the view is closed, so a
 * lookup waits for the build. A publisher completed with an error ends the streams it feeds with a
 * ViewInitException. close() also completes publishers nobody completed, so readers never wait
 * for a build that has ended. The pair setups discovered are kept for lookups of paired servers.
 */
package com.vmware.dr.restapi.topology.impl.view;

import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.view.availability.PairSetupImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.CachingStream;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.StreamImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServersViewImpl implements SrmServersView, HmsServersView {
   private static final Logger LOGGER = LoggerFactory.getLogger(ServersViewImpl.class);

   /**
    * One node of a publishing tree. Completing it, with or without an error, takes effect once.
    */
   public final class Publisher {
      private final Publisher _parent;
      private final boolean _local;
      private final List<Publisher> _children = new ArrayList<>();
      private boolean _completed = false;
      private boolean _done = false;

      private Publisher(Publisher parent, boolean local) {
         _parent = parent;
         _local = local;
      }

      /**
       * Adds a server to the view; a server published after its stream ended is dropped.
       */
      public void publish(Server<?> server) {
         synchronized (_lock) {
            if (_closed && _allEnded) {
               LOGGER.warn("View closed, dropping {}", server);
               return;
            }
            _servers.add(server);
            if (_local && !_localEnded) {
               _localStream.publishNext(server);
            }
            _allStream.publishNext(server);
         }
      }

      /**
       * A publisher whose completion counts towards this one.
       */
      public Publisher createPublisher() {
         synchronized (_lock) {
            final Publisher child = new Publisher(this, _local);
            _children.add(child);
            _publishers.add(child);
            return child;
         }
      }

      public void complete() {
         complete((Exception) null);
      }

      public void complete(Exception err) {
         synchronized (_lock) {
            if (_completed) {
               return;
            }
            _completed = true;
            if (err != null) {
               recordError(_local, err);
            }
            checkDone(this);
         }
      }
   }

   private final Object _lock = new Object();
   private final StreamImpl<Server<?>> _localStream = new CachingStream<>();
   private final StreamImpl<Server<?>> _allStream = new CachingStream<>();
   private final List<Server<?>> _servers = new ArrayList<>();
   private final List<Publisher> _publishers = new ArrayList<>();
   private final List<Publisher> _roots = new ArrayList<>();
   private final List<PairSetupImpl<?>> _pairSetups = new ArrayList<>();
   private final Publisher _localPublisher;
   private Exception _localError;
   private Exception _allError;
   private boolean _localEnded = false;
   private boolean _allEnded = false;
   private boolean _closed = false;

   public ServersViewImpl() {
      _localPublisher = new Publisher(null, true);
      _publishers.add(_localPublisher);
      _roots.add(_localPublisher);
   }

   public Publisher getLocalPublisher() {
      return _localPublisher;
   }

   /**
    * The root publisher of the servers of a paired site.
    */
   public Publisher createPublisher() {
      synchronized (_lock) {
         final Publisher publisher = new Publisher(null, false);
         _publishers.add(publisher);
         _roots.add(publisher);
         return publisher;
      }
   }

   /**
    * Ends the build: no publisher is expected any more, and those still open are completed.
    */
   public void close() {
      synchronized (_lock) {
         if (_closed) {
            return;
         }
         _closed = true;
         for (Publisher publisher : new ArrayList<>(_publishers)) {
            if (!publisher._completed) {
               publisher._completed = true;
               checkDone(publisher);
            }
         }
         checkAllEnded();
      }
   }

   public void addPairSetup(PairSetupImpl<?> pairSetup) {
      synchronized (_lock) {
         _pairSetups.add(pairSetup);
      }
   }

   @Override
   public Stream<Server<?>> getLocalServers() {
      return _localStream;
   }

   @Override
   public Stream<Server<?>> getAllServers() {
      return _allStream;
   }

   /**
    * Finds the server among those of the view; one that is not there is looked for through the
    * pair setups that name it as their paired server, and the first one that yields it wins.
    */
   @Override
   public <T extends Server<?>> Promise<T> getServerBy(String uuid) {
      return this.<T>findServer(uuid).thenCompose(found -> {
         if (found != null) {
            return Promises.resolve(found);
         }
         final List<PairSetupImpl<?>> pairSetups = new ArrayList<>();
         synchronized (_lock) {
            for (PairSetupImpl<?> ps : _pairSetups) {
               if (uuid != null && uuid.equals(ps.pairServerGuid())) {
                  pairSetups.add(ps);
               }
            }
         }
         if (pairSetups.isEmpty()) {
            return Promises.reject(new ServerNotFoundException(uuid));
         }
         return fromPairSetups(uuid, pairSetups);
      });
   }

   /**
    * Looks among the servers of the view only, once the view has been fully built.
    */
   public <T extends Server<?>> Promise<T> getServerByInternal(String uuid) {
      return this.<T>findServer(uuid).thenCompose(found -> found != null
            ? Promises.resolve(found)
            : Promises.reject(new ServerNotFoundException(uuid)));
   }

   @SuppressWarnings("unchecked")
   private <T extends Server<?>> Promise<T> findServer(String uuid) {
      return _allStream.collect().thenApply(servers -> {
         for (Server<?> server : servers) {
            if (uuid != null && uuid.equals(server.guid())) {
               return (T) server;
            }
         }
         return null;
      });
   }

   @SuppressWarnings("unchecked")
   private <T extends Server<?>> Promise<T> fromPairSetups(String uuid, List<PairSetupImpl<?>> pairSetups) {
      final PromiseImpl<T> result = new PromiseImpl<>();
      final Map<PairSetup<?>, Exception> causes = new HashMap<>();
      final AtomicInteger pending = new AtomicInteger(pairSetups.size());
      for (PairSetupImpl<?> ps : pairSetups) {
         ps.getPairServer().materialize().onSuccess(pr -> {
            if (pr.isSuccessful()) {
               result.setResult((T) pr.getResult());
            } else {
               synchronized (causes) {
                  causes.put(ps, pr.getError());
               }
            }
            if (pending.decrementAndGet() == 0) {
               synchronized (causes) {
                  result.setError(new ExtensionServersView.ServerByPairSetupException(uuid, causes));
               }
            }
         });
      }
      return result;
   }

   private void recordError(boolean local, Exception err) {
      if (local && _localError == null) {
         _localError = err;
      }
      if (_allError == null) {
         _allError = err;
      }
   }

   /**
    * Marks the publisher done if it and all its children are, and walks up to its parent.
    */
   private void checkDone(Publisher publisher) {
      for (Publisher p = publisher; p != null; p = p._parent) {
         if (p._done || !p._completed) {
            return;
         }
         for (Publisher child : p._children) {
            if (!child._done) {
               return;
            }
         }
         p._done = true;
         if (p == _localPublisher) {
            endLocal();
         }
      }
      checkAllEnded();
   }

   private void endLocal() {
      if (_localEnded) {
         return;
      }
      _localEnded = true;
      if (_localError != null) {
         _localStream.publishError(new ServersView.ViewInitException(_localError));
      } else {
         _localStream.publishComplete();
      }
   }

   private void checkAllEnded() {
      if (_allEnded || !_closed) {
         return;
      }
      for (Publisher root : _roots) {
         if (!root._done) {
            return;
         }
      }
      _allEnded = true;
      if (_allError != null) {
         _allStream.publishError(new ServersView.ViewInitException(_allError));
      } else {
         _allStream.publishComplete();
      }
   }
}
