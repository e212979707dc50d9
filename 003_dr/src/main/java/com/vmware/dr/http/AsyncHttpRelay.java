/*
 * Streams a servlet request body into an outgoing asynchronous HTTP POST without holding the whole
 * body in memory. start issues the POST with this object as its entity. setInputStream then
 * attaches a Reader that copies bytes from the servlet input into the output stream of the shared
 * OutputFacade, and the HTTP client pulls them back out through produceContent. start must be
 * called before setInputStream and completeRelay, since both use the upload promise it creates.
 */
package com.vmware.dr.http;

import com.vmware.dr.http.io.HttpResponseController;
import com.vmware.dr.init.Config;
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
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.apache.http.nio.ContentEncoder;
import org.apache.http.nio.IOControl;
import org.apache.http.nio.entity.HttpAsyncContentProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncHttpRelay implements HttpAsyncContentProducer, HttpEntity {
   /**
    * Non-blocking copier registered as the servlet ReadListener. Its promise resolves once the
    * input is fully read and fails if the container reports a read error.
    */
   private static final class Reader extends PromiseImpl<Void> implements ReadListener {
      static final int BUFFER_SIZE = 1024;

      private final ServletInputStream _input;

      private final OutputStream _output;

      Reader(ServletInputStream input, OutputStream output) {
         _input = input;
         _output = output;
      }

      void init() {
         _input.setReadListener(this);
      }

      /**
       * Reads only while the stream reports ready, so the call never blocks. Each callback gets a
       * fresh 1024-byte buffer, so 2500 ready bytes are written as 1024, 1024 and 452. A read of
       * -1 marks the end and resolves the promise.
       */
      public void onDataAvailable() throws IOException {
         byte[] buffer = new byte[BUFFER_SIZE];
         while (_input.isReady()) {
            int len = _input.read(buffer);
            if (len == -1) {
               setResult(null);
               return;
            }
            _output.write(buffer, 0, len);
         }
      }

      public void onAllDataRead() throws IOException {
         _output.close();
         setResult(null);
      }

      /**
       * Closes the output so the outgoing body ends. Any close failure is kept as a suppressed
       * exception on the original error before the promise fails.
       */
      public void onError(Throwable t) {
         try {
            _output.close();
         } catch (IOException e) {
            LOGGER.warn("Failed to close output stream", e);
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

   public AsyncHttpRelay(String contentType, long contentSize) {
      _contentType = new BasicHeader(HttpHeaders.CONTENT_TYPE, contentType);
      _contentSize = contentSize;
   }

   public void start(URI uri, String thumbprint, Header sessionHeader) {
      _proxyURI = uri;
      _uploadRequest = HttpResponseController.doPost(uri, thumbprint, sessionHeader, this,
                                                     Config.get().getProxyPostSocketTimeout());
   }

   public void cancel() {
      _outputFacade.cancel();
   }

   /**
    * The returned promise succeeds when the reader finishes and fails when the upload request
    * fails.
    */
   public Promise<Void> setInputStream(ServletInputStream input) {
      Reader reader = new Reader(input, _outputFacade.getOutputStream());
      reader.init();

      PromiseImpl<Void> result = new PromiseImpl<>();
      reader.onSuccess(result::setResult);
      _uploadRequest.onError(result::setError);
      return result;

   }

   /**
    * Signals the facade that no more input will come and returns the promise of the POST response
    * created in start.
    */
   public Promise<HttpResponse> completeRelay() {
      _outputFacade.complete();
      return _uploadRequest;
   }

   public URI getProxyURI() {
      return _proxyURI;
   }

   @Override
   public void produceContent(ContentEncoder encoder, IOControl ioctrl) throws IOException {
      _outputFacade.produceContent(encoder, ioctrl);
   }

   @Override
   public boolean isRepeatable() {
      return false;
   }

   @Override
   public boolean isChunked() {
      return false;
   }

   /**
    * The size given to the constructor is reported as the body length, since the entity is not
    * chunked.
    */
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
    * Content is only produced incrementally through produceContent, so the blocking stream
    * accessors are unsupported.
    */
   @Override
   public InputStream getContent() {
      throw new UnsupportedOperationException();
   }

   @Override
   public void writeTo(OutputStream outstream) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean isStreaming() {
      return false;
   }

   @Override
   public void consumeContent() {
   }

   @Override
   public void close() {
      _outputFacade.close();
   }
}
