/*
 * Sends a byte array through a non-blocking ServletOutputStream and resolves the promise once all
 * of it is written and flushed. setInputBuffer supplies the bytes, and the container's
 * onWritePossible calls drive the writes.
 */
package com.vmware.dr.http;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.utils.Exceptions;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WriteListenerPromise extends PromiseImpl<Void> implements WriteListener {
   private static final Logger LOGGER = LoggerFactory.getLogger(WriteListenerPromise.class);

   private static final int CHUNK_SIZE = ReadListenerPromise.BUFFER_SIZE;

   private final ServletOutputStream _output;
   /**
    * Holds the data until setInputBuffer is called; an onWritePossible that arrives first runs its
    * write once the data is set.
    */
   private final PromiseImpl<byte[]> _inputBuffer = new PromiseImpl<>();
   /**
    * Position in the data, kept across onWritePossible calls so a write paused by isReady resumes
    * where it stopped.
    */
   private volatile int _offset = 0;

   public WriteListenerPromise(ServletOutputStream output) {
      _output = output;
   }

   @Override
   public void onWritePossible() {
      _inputBuffer.thenApply(inputBuffer -> {
         try {
            doWrite(inputBuffer);
         } catch (Exception exc) {
            LOGGER.error("Error writing input buffer", exc);
            setError(exc);
         }
         return null;
      });
   }

   private void doWrite(byte[] inputBuffer) throws IOException {
      // Writes in pieces of up to 1024 bytes: 2500 bytes go out as 1024, 1024 and 452, after which
      // toWrite is 0.
      int toWrite = Math.min(CHUNK_SIZE, inputBuffer.length - _offset);
      while (toWrite > 0) {
         // When the stream is not ready the container calls onWritePossible again, so returning
         // here leaves the promise pending.
         if (!_output.isReady()) {
            return;
         }
         _output.write(inputBuffer, _offset, toWrite);
         _offset += toWrite;
         toWrite = Math.min(CHUNK_SIZE, inputBuffer.length - _offset);
      }

      if (_output.isReady()) {
         // Flush to the client
         _output.flush();
         // Write must be complete at this point-resolve the promise
         setResult(null);
      }
   }

   public Promise<Void> setInputBuffer(byte[] inputBuffer) {
      _inputBuffer.setResult(inputBuffer);
      return this;
   }

   @Override
   public void onError(Throwable t) {
      setError(Exceptions.wrap(t));
   }
}
