/*
 * Holds a server registered as an extension of a vCenter, along with its vCenter, its extension
 * key and a stream of the pair setups discovered for it. Discovery code calls add for each pair,
 * which publishes the pair on the stream and registers it with the shared servers view. Discovery
 * then ends the stream with complete() or complete(Exception). getPairs exposes the implementation
 * type V under the client type U that each subclass picks.
 */
package com.vmware.dr.restapi.topology.impl.view.availability;

import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.impl.view.ServerImpl;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.CachingStream;
import com.vmware.dr.ui.tools.reactive.impl.StreamImpl;
import com.vmware.vim.binding.vmodl.ManagedObject;

import java.net.URI;
import java.util.List;

/**
 * Represents an extension server on a vCenter
 *
 */
public abstract class ExtensionServerImpl<
      S extends ManagedObject, T extends Service<S, ?>,
      U extends PairSetup<? extends ExtensionServer<T>>,
      V extends PairSetupImpl<? extends ExtensionServer<T>>
      >
   extends ServerImpl<S, T>
   implements ExtensionServer<T> {
   /** The view that this server belongs to */
   private final ServersViewImpl _view;
   /** The vc that this server belongs to */
   private final VcServer _vc;
   /** The pairs for this server */
   private final StreamImpl<V> _pairStream =
      (StreamImpl<V>) new CachingStream<V>();
   /** The extension key of this server */
   private final String _extensionKey;

   /**
    * @param url
    *    The ServiceInstance URL of this Server
    * @param guid
    *    The guid of this server
    * @param isLocal
    *    Whether the URL points to the local Server
    * @param vc
    *    The vc this server belongs to
    */
   public ExtensionServerImpl(
         ServersViewImpl view, URI url, T service, String guid, boolean isLocal,
         List<CertificateValidityInfo> allCertificates, List<CertificateValidityInfo> certificateIssues,
         VcServer vc, String extensionKey) {

      super(url, service, guid, isLocal, allCertificates, certificateIssues);
      // The view is kept so that every pair added here is also registered centrally.
      _view = view;
      _vc = vc;
      _extensionKey = extensionKey;
   }

   /*
    * Public methods
    */

   @Override
   public VcServer vc() {
      return _vc;
   }

   /**
    * Adds a pair for this server.
    *
    * @param pair
    *    The pair to add
    */
   public void add(V pair) {
      // The stream is fed before the view, so a subscriber may see the pair before the view holds
      // it.
      _pairStream.publishNext(pair);
      _view.addPairSetup(pair);
   }

   /**
    * Fires error to the pair stream of this server.
    *
    * @param err
    *    The exception to fire
    */
   public void complete(Exception err) {
      // Wraps the cause with this server's URL so that a subscriber can tell which server failed
      // to list its pairs.
      _pairStream.publishError(new GetPairFailedException(_url, err));
   }

   /**
    * Publish complete event to the pair stream. Should be called
    * once all the pairs for this server have been retrieved.
    */
   public void complete() {
      _pairStream.publishComplete();
   }

   @Override
   public Stream<U> getPairs() {
      // The cast is unchecked and erased, so it relies on each subclass picking a V that
      // implements U, as HmsPairSetupImpl implements HmsPairSetup.
      return (Stream<U>) _pairStream.map(pairImpl -> (U) pairImpl);
   }

   @Override
   public String extensionKey() {
      return _extensionKey;
   }
}
