/*
 * The state every server of a view shares: URL, API service, guid, local flag and certificate
 * lists, all fixed at construction. The status is asked once, by reading the server clock through
 * the subclass's currentTime on the service instance, and the outcome is kept: a clock reading
 * means ok, a failure is mapped to the status that names its kind. Names come from the server
 * interfaces' own getName.
 */
package com.vmware.dr.restapi.topology.impl.view;

import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.impl.common.DrNotAuthenticatedException;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.client.common.UnexpectedStatusCodeException;
import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.client.exception.SslException;
import com.vmware.vim.vmomi.client.exception.TransportProtocolException;
import com.vmware.vim.vmomi.core.Future;

import java.net.URI;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps a server's fixed data and works out its status at most once, on first demand. getStatus
 * stores the promise from readStatus in a volatile field with double-checked locking, so
 * concurrent callers share one probe. readStatus chains getServiceInstance into the subclass's
 * currentTime and turns the outcome into a Status. toStatus classifies a failure by walking its
 * cause chain, and internal_error is the fallback. Subclasses supply only currentTime.
 */
public abstract class ServerImpl<S extends ManagedObject, T extends Service<S, ?>> implements Server<T> {
   private static final Logger LOGGER = LoggerFactory.getLogger(ServerImpl.class);

   protected final URI _url;
   protected final String _guid;
   private final T _service;
   private final boolean _isLocal;
   private final List<CertificateValidityInfo> _allCertificates;
   private final List<CertificateValidityInfo> _certificateIssues;
   /**
    * Volatile so that a promise stored under the lock is seen by callers that take the
    * unsynchronized fast path in getStatus.
    */
   private volatile Promise<Status> _status;

   public ServerImpl(URI url, T service, String guid, boolean isLocal,
         List<CertificateValidityInfo> allCertificates,
         List<CertificateValidityInfo> certificateIssues) {
      _url = url;
      _service = service;
      _guid = guid;
      _isLocal = isLocal;
      // A null list becomes an empty one; a non-null list is wrapped in a read-only view, not
      // copied, so later changes to the caller's list still show through.
      _allCertificates = allCertificates == null
            ? Collections.emptyList() : Collections.unmodifiableList(allCertificates);
      _certificateIssues = certificateIssues == null
            ? Collections.emptyList() : Collections.unmodifiableList(certificateIssues);
   }

   @Override
   public T service() {
      return _service;
   }

   @Override
   public URI url() {
      return _url;
   }

   @Override
   public String guid() {
      return _guid;
   }

   @Override
   public boolean isLocal() {
      return _isLocal;
   }

   @Override
   public Promise<Status> getStatus() {
      // Reading the field into a local lets the method return the same instance it tested, even if
      // another thread stores one in between.
      Promise<Status> status = _status;
      if (status == null) {
         synchronized (this) {
            // Read again under the lock so that only the first thread to get here calls readStatus
            // and the others reuse its promise.
            status = _status;
            if (status == null) {
               status = readStatus();
               _status = status;
            }
         }
      }
      return status;
   }

   @Override
   public List<CertificateValidityInfo> allCertificates() {
      return _allCertificates;
   }

   @Override
   public List<CertificateValidityInfo> certificateIssues() {
      return _certificateIssues;
   }

   /**
    * Asks the service instance for the server's clock, reporting through the future.
    */
   protected abstract void currentTime(S serviceInstance, Future<Calendar> future);

   private Promise<Status> readStatus() {
      Promise<Calendar> time;
      try {
         time = _service.getServiceInstance().thenCompose(si -> {
            FuturePromise<Calendar> result = new FuturePromise<>();
            currentTime(si, result);
            return result;
         });
      } catch (Exception exc) {
         time = Promises.reject(exc);
      }
      // materialize turns success and failure alike into a value, so thenApply runs in both cases
      // and maps a failure instead of passing it on.
      return time.materialize().thenApply(pr -> {
         if (pr.isSuccessful()) {
            return Status.ok;
         }
         LOGGER.debug("Status of {} is not ok.", this, pr.getError());
         return toStatus(pr.getError());
      });
   }

   private static Status toStatus(Throwable err) {
      // Each link is tested from the outermost inwards, in a fixed order; for example, a
      // ConnectionException whose cause is an SslException yields no_connection, because the outer
      // link matches first.
      for (Throwable t = err; t != null; t = t.getCause()) {
         if (t instanceof SslException) {
            return Status.ssl_error;
         }
         if (t instanceof ConnectionException || t instanceof TransportProtocolException
               || t instanceof UnexpectedStatusCodeException) {
            return Status.no_connection;
         }
         if (t instanceof Service.LoginFailedException || t instanceof TokenProvider.AcquireTokenFailed) {
            return Status.login_failed;
         }
         if (t instanceof NotAuthenticated || t instanceof DrNotAuthenticatedException
               || t instanceof TokenProvider.AuthenticationTokenNotAvailable) {
            return Status.not_authenticated;
         }
         // Stops the walk if a throwable reports itself as its own cause, which would otherwise
         // loop forever.
         if (t.getCause() == t) {
            break;
         }
      }
      // Reached when no link in the chain, including a null error, matched any known kind.
      return Status.internal_error;
   }
}
