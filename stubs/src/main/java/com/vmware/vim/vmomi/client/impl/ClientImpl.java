/*
 * Part of the replacement of the vendor library's VMOMI client, written from this project's
 * callers: a client for one server URI. Its stubs are proxies over the binding interfaces that
 * carry each call to the stand-in server registered for the URI's host and port
 * (StandInRegistry); calls with a Future as last argument are carried out on the client's
 * executor and complete that future with the result or fault. Before the first call to an https
 * URI, a client whose HTTP configuration has a thumbprint verifier shakes hands with the TLS
 * server listening at the URI's host and port, or where none listens checks the stand-ins'
 * certificate (standin/standin-localhost.p12) as a handshake would, so that the verifier sees the
 * certificate as over a real connection (a pairing learns a lookup service's thumbprint so); where
 * the check refuses the certificate, the client's calls fail with SslException.
 */
package com.vmware.vim.vmomi.client.impl;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.exception.SslException;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifierExt;
import com.vmware.vim.vmomi.client.http.impl.ClientExceptionTranslator;
import com.vmware.vim.vmomi.client.http.impl.ThumbprintTrustManager;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public class ClientImpl implements Client {
   private static final ExecutorService CALL_EXECUTOR = Executors.newCachedThreadPool(r -> {
      Thread thread = new Thread(r, "vmomi-client-call");
      thread.setDaemon(true);
      return thread;
   });

   private final URI _uri;
   private final Class<? extends Annotation> _version;
   private final VmodlContext _vmodlContext;
   private final HttpClientConfiguration _clientConfig;
   private final HttpProtocolBindingImpl _binding;
   private boolean _handshakeDone;
   private SslException _refused;

   public ClientImpl(URI uri, Class<? extends Annotation> version, VmodlContext vmodlContext,
         HttpClientConfiguration clientConfig) {
      if (uri == null) {
         throw new IllegalArgumentException("uri");
      }
      _uri = uri;
      _version = version;
      _vmodlContext = vmodlContext;
      _clientConfig = clientConfig;
      _binding = new HttpProtocolBindingImpl(clientConfig);
   }

   @Override
   public <T extends ManagedObject> T createStub(Class<T> type, ManagedObjectReference ref) {
      if (type == null) {
         throw new IllegalArgumentException("type");
      }
      if (ref == null) {
         throw new IllegalArgumentException("ref");
      }
      Object stub = Proxy.newProxyInstance(type.getClassLoader(),
            new Class<?>[] { type, Stub.class }, new StubInvocationHandler(this, ref));
      return type.cast(stub);
   }

   @Override
   public ProtocolBinding getBinding() {
      return _binding;
   }

   @Override
   public void shutdown() {
      _binding.close();
   }

   public URI getUri() {
      return _uri;
   }

   public Class<? extends Annotation> getVersion() {
      return _version;
   }

   public VmodlContext getVmodlContext() {
      return _vmodlContext;
   }

   /**
    * Once, for an https URI and an HTTP configuration with a thumbprint verifier: the TLS
    * handshake with the server at the URI's host and port, checked by a ThumbprintTrustManager
    * over the configuration's trust store and verifier; where nothing listens, the same check of
    * the stand-ins' certificate. A refused certificate refuses every call of the client.
    */
   synchronized void handshakeOnce() {
      HttpConfiguration http = _clientConfig == null ? null : _clientConfig.getHttpConfiguration();
      ThumbprintVerifier verifier = http == null ? null : http.getThumbprintVerifier();
      if (verifier != null && "https".equalsIgnoreCase(_uri.getScheme()) && !_handshakeDone) {
         _handshakeDone = true;
         _refused = handshake(http, verifier);
      }
      if (_refused != null) {
         throw _refused;
      }
   }

   private SslException handshake(HttpConfiguration http, ThumbprintVerifier verifier) {
      ThumbprintTrustManager trustManager = verifier instanceof ThumbprintVerifierExt
            ? new ThumbprintTrustManager(http.getTrustStore(), verifier,
                  ((ThumbprintVerifierExt) verifier).getDigestAlgorithm())
            : new ThumbprintTrustManager(http.getTrustStore(), verifier);
      int port = StandInRegistry.port(_uri);
      try (Socket socket = new Socket()) {
         try {
            socket.connect(new InetSocketAddress(_uri.getHost(), port), 2000);
         } catch (ConnectException e) {
            if (StandInRegistry.lookup(_uri) != null) {
               trustManager.checkServerTrusted(standInChain(), "UNKNOWN");
            }
            return null;
         }
         SSLContext context = SSLContext.getInstance("TLS");
         context.init(null, new TrustManager[] { trustManager }, null);
         try (SSLSocket ssl = (SSLSocket) context.getSocketFactory()
               .createSocket(socket, _uri.getHost(), port, true)) {
            ssl.setSoTimeout(2000);
            ssl.startHandshake();
         }
      } catch (SSLException e) {
         return (SslException) ClientExceptionTranslator.translate(e);
      } catch (IOException e) {
         // No TLS answer in time: the stand-in answers all the same.
      } catch (GeneralSecurityException | RuntimeException e) {
         return new SslException(String.valueOf(e.getMessage()), e);
      }
      return null;
   }

   /** The certificate chain of the stand-ins' HTTPS servers. */
   private static X509Certificate[] standInChain() throws IOException, GeneralSecurityException {
      KeyStore store = KeyStore.getInstance("PKCS12");
      try (InputStream in = ClientImpl.class.getClassLoader()
            .getResourceAsStream("standin/standin-localhost.p12")) {
         store.load(in, "standin".toCharArray());
      }
      Certificate[] chain = store.getCertificateChain(store.aliases().nextElement());
      return Arrays.copyOf(chain, chain.length, X509Certificate[].class);
   }

   Executor executor() {
      Executor executor = _clientConfig == null ? null : _clientConfig.getExecutor();
      return executor != null ? executor : CALL_EXECUTOR;
   }

   @Override
   public String toString() {
      return "VMOMI client of " + _uri;
   }
}
