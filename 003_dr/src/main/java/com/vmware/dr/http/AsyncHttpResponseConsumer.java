/*
 * Copies the body of an asynchronous HTTP response into a servlet response using non-blocking
 * writes, and pauses the incoming side while the servlet output is busy. Each received chunk
 * becomes a single pending buffer in WriteListenerPromise. It is written at once if the output is
 * ready; otherwise input is suspended until the container calls onWritePossible. releaseResources
 * marks the end of reading, after which the last buffer is written, the response is flushed and
 * the promise resolves, or the promise fails. The listener's methods are synchronized so container
 * and HTTP client callbacks never interleave on its state.
 */
package com.vmware.dr.http;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.utils.Exceptions;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.Validate;
import org.apache.http.HttpResponse;
import org.apache.http.nio.IOControl;
import org.apache.http.nio.client.methods.AsyncByteConsumer;
import org.apache.http.protocol.HttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncHttpResponseConsumer extends AsyncByteConsumer<Void> {
   class WriteListenerPromise extends PromiseImpl<Void> implements WriteListener {
      private final ServletOutputStream _output;
      private byte[] _inputBuffer;
      private IOControl _ioControl;
      private boolean _readComplete;

      WriteListenerPromise(ServletOutputStream output) {
         _output = output;
      }

      void init() {
         _output.setWriteListener(this);
      }

      /**
       * At most one chunk may be pending, because input stays suspended until the previous buffer
       * is written. A second chunk arriving early fails the Validate check with an
       * IllegalArgumentException. The bytes are copied out of the ByteBuffer, and a write failure
       * fails the promise and shuts down the connection.
       */
      synchronized void write(ByteBuffer byteBuffer, IOControl ioControl) throws IOException {
         Validate.isTrue(_inputBuffer == null, "Buffer not written.");

         _ioControl = ioControl;
         _inputBuffer = new byte[byteBuffer.remaining()];
         byteBuffer.get(_inputBuffer);
         try {
            onWritePossible();
         } catch (Exception exc) {
            LOGGER.warn("Writing failed: ", exc);
            setError(exc);
            _ioControl.shutdown();
         }
      }

      @Override
      public synchronized void onWritePossible() throws IOException {

         // Once the promise has a result or an error, no more data is wanted, so the connection is
         // shut down instead of writing.
         if (isComplete()) {
            LOGGER.warn("Promise completed. Shutting down io control.");
            if (_ioControl != null) {
               _ioControl.shutdown();
            }
            return;
         }

         // After reading ends, the last pending buffer is written if the output is ready;
         // otherwise the method returns and the next container callback retries. The finally block
         // resolves the promise even if flushing throws.
         if (_readComplete) {
            if (_inputBuffer == null || write(_inputBuffer)) {
               LOGGER.trace("Completed writing.");
               _inputBuffer = null;
               try {
                  _response.flushBuffer();
               } finally {
                  setResult(null);
               }

            }

            return;
         }

         // No chunk has arrived yet; the container can call this before any data is received.
         if (_ioControl == null) {
            return;
         }

         if (write(_inputBuffer)) {
            _inputBuffer = null;
            _ioControl.requestInput();
         } else {
            _ioControl.suspendInput();
         }
      }

      /**
       * Returns false without writing when the output is not ready, and the container calls
       * onWritePossible again once it is.
       */
      private boolean write(byte[] buffer) throws IOException {
         if (!_output.isReady()) {
            LOGGER.trace("Not ready to write '{}' bytes.", buffer.length);
            return false;
         }

         LOGGER.trace("Writing '{}' bytes", buffer.length);
         _output.write(buffer, 0, buffer.length);
         return true;
      }

      @Override
      public synchronized void onError(Throwable t) {
         LOGGER.warn("Error while writing GET proxy response.", t);
         setError(Exceptions.wrap(t));
         if (_ioControl != null) {
            try {
               _ioControl.shutdown();
            } catch (IOException e) {
               LOGGER.warn("Unable to shutdown proxy GET ioControl.", e);
            }
         }
      }

      /**
       * Only the first call marks reading complete and attempts the final write; later calls do
       * nothing.
       */
      public synchronized void complete() {
         if (_readComplete) {
            return;
         }

         _readComplete = true;
         try {
            onWritePossible();
         } catch (Exception exc) {
            LOGGER.warn("Writing failed: ", exc);
            setError(exc);
         }
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(AsyncHttpResponseConsumer.class);

   private HttpServletResponse _response;

   private WriteListenerPromise _writeListenerPromise;

   public AsyncHttpResponseConsumer(HttpServletResponse response) throws IOException {
      _response = response;
      _writeListenerPromise = new WriteListenerPromise(response.getOutputStream());
      _writeListenerPromise.init();
   }

   public Promise<Void> getResultPromise() {
      return _writeListenerPromise;
   }

   @Override
   protected void onByteReceived(ByteBuffer buf, IOControl ioControl) throws IOException {
      LOGGER.trace("Read '{}' bytes.", buf.remaining());
      _writeListenerPromise.write(buf, ioControl);
   }

   @Override
   protected void onResponseReceived(HttpResponse response) {
   }

   @Override
   protected Void buildResult(HttpContext context) {
      return null;
   }

   /**
    * getException is null when the response was read without failure. Either way, this is where
    * the write side learns that reading has stopped.
    */
   @Override
   protected void releaseResources() {
      Exception exc = getException();
      if (exc == null) {
         LOGGER.trace("Reading completed.");
         _writeListenerPromise.complete();
      } else {
         LOGGER.warn("Reading failed: ", exc);
         _writeListenerPromise.onError(exc);
      }
   }

   @Override
   protected void onClose() {

   }
}
