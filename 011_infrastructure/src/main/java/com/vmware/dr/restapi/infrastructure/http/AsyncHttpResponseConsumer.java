/*
 * Receives the body of a proxied HTTP response asynchronously and writes it to a servlet response
 * without blocking. The HTTP client calls onResponseReceived, then onByteReceived for each chunk,
 * then releaseResources. Each chunk goes to the WriteListenerPromise, which writes it at once if
 * the servlet stream is ready. Otherwise it suspends client input until the container calls
 * onWritePossible. Status 401, 404 and 500 are recorded in _exception, and releaseResources then
 * either completes or rejects the promise. The listener's methods are synchronized because both
 * the client I/O thread and the servlet container call into it.
 */
package com.vmware.dr.restapi.infrastructure.http;

import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.utils.Exceptions;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.Validate;
import org.apache.http.HttpResponse;
import org.apache.http.nio.IOControl;
import org.apache.http.nio.NHttpConnection;
import org.apache.http.nio.client.methods.AsyncByteConsumer;
import org.apache.http.protocol.HttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP response consumer that writes the received response body into a servlet response.
 */
public class AsyncHttpResponseConsumer extends AsyncByteConsumer<Void> {

   /**
    * Writes received data into an outputstream.
    */
   public class WriteListenerPromise extends PromiseImpl<Void> implements WriteListener {

      private final ServletOutputStream _output;

      /**
       * Not null when buffer contains data left to write into an output stream.
       */
      private byte[] _inputBuffer;

      /**
       * Set by complete(). After that, onWritePossible finishes the response instead of asking for
       * more input.
       */
      private boolean _readComplete;

      /**
       * This is the client controller passed with the latest chunk. It stays null until the first
       * chunk arrives, so a writable signal before any data does nothing.
       */
      private IOControl _ioControl;

      WriteListenerPromise(ServletOutputStream output) {
         _output = output;
      }

      /**
       * Registering the listener makes the container call onWritePossible once the stream is
       * writable, so this must run before any chunk arrives.
       */
      void init() {
         _output.setWriteListener(this);
      }

      public ServletOutputStream getOutputStream() {
         return _output;
      }

      /*
       * Writes received data.
       *
       * Actors: onByteReceived() and onWritePossible().
       *
       * @param byteBuffer chunk of input data.
       * @param ioControl IO controller to manage input stream pausing.
       */
      synchronized void write(final ByteBuffer byteBuffer, final IOControl ioControl) throws IOException {
         // At most one chunk is ever pending, because input is suspended whenever a chunk cannot
         // be written. A second chunk arriving while one is still pending fails this check.
         Validate.isTrue(_inputBuffer == null, "Buffer not written.");

         _ioControl = ioControl;
         // The bytes are copied into a separate array, so the pending data stays valid after the
         // caller's ByteBuffer is reused.
         _inputBuffer = new byte[byteBuffer.remaining()];
         byteBuffer.get(_inputBuffer);

         // A failed write rejects the promise and shuts down the client connection, so no more
         // chunks arrive.
         try {
            onWritePossible();
         } catch (Exception exc) {
            LOGGER.warn("Writing failed: ", exc);
            setError(exc);
            _ioControl.shutdown();
         }
      }

      /**
       * Writes received data into an outputstream.
       *
       * Actors: servlet container and complete().
       */
      @Override
      public synchronized void onWritePossible() throws IOException {
         // Once the promise is resolved or rejected, any later writable signal only stops client
         // I/O.
         if (isComplete()) {
            LOGGER.warn("Promise completed. Shutting down io control.");
            if (_ioControl != null) {
               _ioControl.shutdown();
            }
            return;
         }

         // After reading ends, any pending chunk is written first. The result is set only if the
         // stream is still ready after that write. Otherwise the next onWritePossible call finds
         // _inputBuffer null and flushes then.
         if (_readComplete) {
            if (_inputBuffer == null || write(_inputBuffer)) {
               LOGGER.trace("Completed writing.");
               _inputBuffer = null;
               if (_output.isReady()) {
                  try {
                     _response.flushBuffer();
                  } finally {
                     setResult(null);
                  }
               }
            }
            return;
         }

         // No chunk is pending, so there is nothing to write or resume.
         if (_ioControl == null || _inputBuffer == null) {
            return;
         }

         // If the write succeeds, the buffer is cleared and the next chunk is requested. If not,
         // client input pauses until the container calls onWritePossible again.
         if (write(_inputBuffer)) {
            _inputBuffer = null;
            _ioControl.requestInput();
         } else {
            _ioControl.suspendInput();
         }
      }

      private boolean write(byte[] buffer) throws IOException {
         // Writing while isReady() is false is not allowed for non-blocking servlet output, so the
         // chunk stays pending.
         if (!_output.isReady()) {
            LOGGER.trace("Not ready to write '{}' bytes.", buffer.length);
            return false;
         }

         LOGGER.trace("Writing '{}' bytes", buffer.length);
         _output.write(buffer, 0, buffer.length);
         return true;
      }

      /**
       * If an error occurs, it will be passed to the promise supplied to the creator.
       *
       * @param throwable Error that occurred.
       */
      @Override
      public synchronized void onError(Throwable throwable) {
         LOGGER.warn("Error while writing GET proxy response.", throwable);
         // Both the container and releaseResources call this method. A null _ioControl means no
         // chunk was ever received, so there is no connection to shut down.
         setError(Exceptions.wrap(throwable));
         if (_ioControl == null)
         {
            return;
         }

         try {
            _ioControl.shutdown();
         } catch (IOException ioe) {
            LOGGER.warn("Unable to shutdown proxy GET ioControl.", ioe);
         }
      }

      /**
       * Completes input stream reading.
       *
       * Actors: byte consumer and onWritePossible().
       */
      public synchronized void complete() {
         // The guard makes complete() idempotent, so the final write and flush run only once.
         if (_readComplete) {
            return;
         }

         _readComplete = true;
         try {
            // Write failures reject the promise instead of propagating back into the client's
            // releaseResources.
            onWritePossible();
         } catch (Exception exc) {
            LOGGER.warn("Writing failed: ", exc);
            setError(exc);
         }
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(AsyncHttpResponseConsumer.class);

   private final HttpServletResponse _response;

   private final WriteListenerPromise _writeListenerPromise;

   /**
    * Holds a failure derived from the HTTP status. It is reported only when releaseResources runs.
    */
   private Exception _exception;

   public AsyncHttpResponseConsumer(HttpServletResponse response) throws IOException {
      _response = response;
      _writeListenerPromise = new WriteListenerPromise(response.getOutputStream());
      _writeListenerPromise.init();
   }

   /**
    * @return promise that resolves when the whole response is written to the output stream.
    */
   public WriteListenerPromise getResultPromise() {
      return _writeListenerPromise;
   }

   @Override
   protected void onByteReceived(ByteBuffer buf, IOControl ioControl) throws IOException {
      LOGGER.trace("Read '{}' bytes.", buf.remaining());
      // For a 500 response, the chunk is decoded as UTF-8 with newlines replaced by spaces and
      // becomes the exception message instead of being written. Each chunk overwrites the previous
      // message, so the last chunk's text is kept.
      if (ioControl instanceof NHttpConnection
            && ((NHttpConnection)ioControl)
                  .getHttpResponse().getStatusLine().getStatusCode() == Response.Status.INTERNAL_SERVER_ERROR.getStatusCode())
      {
         _exception = new InternalServerErrorException(
               StandardCharsets.UTF_8.decode(buf).toString().replace("\n", " "));
      }
      else
      {
         _writeListenerPromise.write(buf, ioControl);
      }
   }

   @Override
   protected void onResponseReceived(HttpResponse response) {
      // Only the exception is recorded here. onByteReceived still writes the body for 401 and 404,
      // and the promise is rejected at the end.
      if (response.getStatusLine().getStatusCode() == Response.Status.UNAUTHORIZED.getStatusCode()) {
         _exception = new NotAuthorizedException("", new Object[] {});
         return;
      }

      if (response.getStatusLine().getStatusCode() == Response.Status.NOT_FOUND.getStatusCode()) {
         _exception = new NotFoundException();
      }
   }

   @Override
   protected Void buildResult(HttpContext context) {
      // The result is Void because the outcome travels through the write promise.
      return null;
   }

   @Override
   protected void onClose() {
      // Nothing to do here
   }

   @Override
   protected void releaseResources() {
      // A client-side failure from getException() takes precedence over a status-based exception.
      final Exception exc = getException();

      if (_exception == null && exc == null) {
         LOGGER.trace("Reading completed.");
         _writeListenerPromise.complete();
      } else {
         final Exception exceptionToThrow = exc != null ? exc : _exception;
         LOGGER.warn("Response failed: ", exceptionToThrow);
         _writeListenerPromise.onError(exceptionToThrow);
      }
   }
}
