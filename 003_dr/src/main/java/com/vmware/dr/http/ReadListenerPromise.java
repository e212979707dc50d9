/*
 * Collects a servlet request body through the non-blocking ReadListener callbacks and resolves the
 * promise with the whole body as one byte array. It fails once more than the configured maximum
 * has arrived.
 */
package com.vmware.dr.http;

import com.vmware.dr.protocol.DrClientProtocolException;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.utils.Exceptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;

import org.apache.commons.lang.Validate;

public class ReadListenerPromise extends PromiseImpl<byte[]> implements ReadListener {
   static final int BUFFER_SIZE = 1024;

   private final int _maxRequestSize;
   private final ServletInputStream _input;
   private final ByteArrayOutputStream _inputBuffer;
   private volatile int _bytesRead = 0;

   public ReadListenerPromise(ServletInputStream input, int maxRequestSizeBytes) {
      Validate.isTrue(maxRequestSizeBytes > 0);
      _maxRequestSize = maxRequestSizeBytes;
      _input = input;
      _inputBuffer = new ByteArrayOutputStream(BUFFER_SIZE);
   }

   @Override
   public void onDataAvailable() throws IOException {
      byte[] buffer = new byte[BUFFER_SIZE];
      // Reads only while the stream is ready, so the container calls back for the rest. End of
      // stream (-1) resolves the promise with what has been buffered.
      while (_input.isReady()) {
         int len = _input.read(buffer);

         if (len == -1) {
            setResult(_inputBuffer.toByteArray());
            break;
         }

         _bytesRead += len;

         // The limit is checked before the chunk is buffered: with a 1500-byte limit, reads of
         // 1024 and then 1024 bytes reach 2048 and fail.
         if (_bytesRead > _maxRequestSize) {
            throw new DrClientProtocolException("Max request size exceeded.");
         }

         _inputBuffer.write(buffer, 0, len);
      }
   }

   @Override
   public void onAllDataRead() throws IOException {
      setResult(_inputBuffer.toByteArray());
   }

   @Override
   public void onError(Throwable t) {
      setError(Exceptions.wrap(t));
   }
}
