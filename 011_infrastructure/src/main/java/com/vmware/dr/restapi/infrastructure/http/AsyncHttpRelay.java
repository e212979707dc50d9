/*
 * Streams a client's servlet request body into an outgoing POST sent to another URI. start()
 * launches the POST with this object as the entity, so the HTTP client pulls the body by calling
 * produceContent, which hands off to the shared OutputFacade. setInputStream() registers a
 * non-blocking Reader that copies servlet input into the facade's output stream, and
 * completeRelay() marks the facade complete so the encoder can finish. start() must run before
 * setInputStream() and completeRelay(), because both use the _uploadRequest promise that start()
 * creates.
 */
package com.vmware.dr.restapi.infrastructure.http;

import com.vmware.dr.restapi.infrastructure.http.io.HttpResponseController;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.utils.Exceptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.apache.http.nio.ContentEncoder;
import org.apache.http.nio.IOControl;
import org.apache.http.nio.entity.HttpAsyncContentProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relays data between ServletInputStream of a client http request and an
 * output stream of a proxy http request.
 */
public class AsyncHttpRelay implements HttpAsyncContentProducer, HttpEntity {

   /**
    * Copies request bytes into the facade stream whenever the container signals readiness, and
    * resolves itself when the input ends or fails.
    */
   private static final class Reader extends PromiseImpl<Void> implements ReadListener{

      private final ServletInputStream _input;

      private final OutputStream _output;

      private static final int BUFFER_SIZE = 1024;

      private Reader(ServletInputStream input, OutputStream output) {
         _input = input;
         _output = output;
      }

      void init() {
         _input.setReadListener(this);
      }

      @Override
      public void onDataAvailable() throws IOException {
         // The loop drains input while isReady() is true, because the container calls
         // onDataAvailable again only after isReady() has returned false.
         final byte[] buffer = new byte[BUFFER_SIZE];
         while (_input.isReady()) {
            int len = _input.read(buffer);
            if (len == -1)
            {
               _output.close();
               setResult(null);
               return;
            }

            _output.write(buffer, 0, len);
         }
      }

      @Override
      public void onAllDataRead() throws IOException {
         // Closing the facade stream queues its last partial buffer and frees the facade, so a
         // later getOutputStream call can succeed.
         _output.close();
         setResult(null);
      }

      @Override
      public void onError(Throwable t) {
         // The output is closed even on error so buffered bytes are queued. A close failure is
         // attached to the original error, so only one error reaches the promise.
         try {
            _output.close();
         } catch (IOException e) {
            LOGGER.warn("Failed to close output stream.", e);
            t.addSuppressed(e);
         }

         setError(Exceptions.wrap(t));
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(AsyncHttpRelay.class);

   private final Header _contentType;
   private final long _contentSize;

   private final OutputFacade _outputFacade = new OutputFacade();

   private URI _proxyURI;

   private Promise<HttpResponse> _uploadRequest;

   /**
    * contentSize is reported as Content-Length on an unchunked entity, so it must equal the exact
    * number of bytes relayed.
    */
   public AsyncHttpRelay(String contentType, long contentSize) {
      _contentType = new BasicHeader("Content-Type", contentType);
      _contentSize = contentSize;
   }

   public Promise<HttpResponse> start(URI uri, String thumbprint, Header sessionHeader) {
      _proxyURI = uri;

      // Passing this object as the entity makes the HTTP client pull the body through
      // produceContent as bytes arrive.
      _uploadRequest = HttpResponseController.doPost(
                                    uri,
                                    thumbprint,
                                    sessionHeader,
                                    this,
                                    Config.get().getProxyPostSocketTimeout());
      return _uploadRequest;
   }

   public void cancel() {
      _outputFacade.cancel();
   }

   /**
    * The returned promise is resolved when the reader reaches the end of input. It is rejected if
    * the upload request fails, which can happen before the input is fully read.
    */
   public Promise<Void> setInputStream(ServletInputStream input) {
      Reader reader = new Reader(input, _outputFacade.getOutputStream());
      reader.init();

      PromiseImpl<Void> resultPromise = new PromiseImpl<>();
      reader.onSuccess(resultPromise::setResult);
      reader.onError(resultPromise::setError);
      _uploadRequest.onError(resultPromise::setError);

      return resultPromise;
   }

   /**
    * Marks the end of the data so produceContent can complete the encoder once the queue is empty.
    * It returns the same promise that start gave.
    */
   public Promise<HttpResponse> completeRelay() {
      _outputFacade.complete();
      return _uploadRequest;
   }

   public URI getProxyURI() {
      return _proxyURI;
   }

   @Override
   public void produceContent(ContentEncoder encoder, IOControl ioCtrl) throws IOException {
     _outputFacade.produceContent(encoder, ioCtrl);
   }

   /**
    * The body comes from a one-shot stream and is drained from a queue, so it cannot be sent
    * twice.
    */
   @Override
   public boolean isRepeatable() {
      return false;
   }

   @Override
   public boolean isChunked() {
      return false;
   }

   @Override
   public long getContentLength() {
      return _contentSize;
   }

   @Override
   public Header getContentType() {
      return _contentType;
   }

   @Override
   public Header getContentEncoding() {
      return null;
   }

   /**
    * The content can only be pulled asynchronously through produceContent, so the blocking
    * accessors throw.
    */
   @Override
   public InputStream getContent() {
      throw new UnsupportedOperationException();
   }

   @Override
   public void writeTo(OutputStream outStream) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean isStreaming() {
      return false;
   }

   public void consumeContent() {
      // don't do anything
   }

   public void close() {
     _outputFacade.close();
   }

}
