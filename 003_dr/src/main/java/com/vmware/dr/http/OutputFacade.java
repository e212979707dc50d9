/*
 * Lets a writer push bytes through an ordinary OutputStream while Apache HttpCore's I/O reactor
 * pulls them out without blocking. Bytes written to the stream from getOutputStream() are cut into
 * chunks of up to 4096 bytes and queued in _chunks, and produceContent drains that queue into the
 * ContentEncoder. When the queue is empty before complete() or cancel(), produceContent suspends
 * output and parks its IOControl in _ioControlRef. A full buffer, a stream close, complete() or
 * cancel() takes the IOControl back and calls requestOutput to resume. A partial buffer is queued
 * only on close, so the writer closes the stream before calling complete().
 */
package com.vmware.dr.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.nio.ContentEncoder;
import org.apache.http.nio.IOControl;
import org.apache.http.nio.entity.HttpAsyncContentProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutputFacade implements HttpAsyncContentProducer {
   private static final Logger LOGGER = LoggerFactory.getLogger(OutputFacade.class);

   private final class OS extends OutputStream {
      private static final int BUFFER_SIZE = 4096;
      private final AtomicBoolean _closed = new AtomicBoolean(false);
      private final byte[] _buffer = new byte[BUFFER_SIZE];
      private volatile int _offset = 0;

      @Override
      public void write(int b) {
         write(new byte[] {(byte) b});
      }

      @Override
      public void write(byte b[]) {
         write(b, 0, b.length);
      }

      @Override
      public void write(byte b[], int off, int len) {
         checkClosed();
         checkBounds(b, off, len);
         int left = len;
         // Copies as much as fits and queues a chunk each time the buffer fills: a 10000-byte
         // write into an empty buffer queues two 4096-byte chunks and leaves 1808 bytes buffered
         // until more data arrives or close() is called.
         while (left > 0) {
            LOGGER.trace("Prepare to copy");
            int canAccept = _buffer.length - _offset;
            int toWrite = Math.min(left, canAccept);
            System.arraycopy(b, off, _buffer, _offset, toWrite);
            left -= toWrite;
            off += toWrite;
            LOGGER.trace("Current offset is " + _offset);
            _offset += toWrite;
            LOGGER.trace("Offset after new bytes to write is " + _offset);

            // A full buffer is queued right away, so the reactor can send while the writer keeps
            // writing.
            if (_offset == _buffer.length) {
               // Time to send a chunk
               transferAndReset();
            }
         }
      }

      @Override
      public void close() {
         // compareAndSet makes close idempotent: only the first call flushes the buffer and frees
         // the stream slot.
         if (!_closed.compareAndSet(false, true)) {
            return;
         }
         // Send last chunk if needed
         transferAndReset();
         _osRef.compareAndSet(this, null);
      }

      /**
       * Queues a copy of the filled part because _buffer is reused, then wakes a suspended
       * produceContent. getAndSet(null) wakes each parked IOControl at most once. On close this
       * runs even with an empty buffer, so a waiting reactor re-checks the queue.
       */
      void transferAndReset() {
         LOGGER.trace("Transfer and reset");
         if (_offset > 0) {
            LOGGER.trace("Offset is larger than 0 -> " + _offset);
            _chunks.add(Arrays.copyOfRange(_buffer, 0, _offset));
            LOGGER.trace("Chunks are " + _chunks.size());
         }

         // Ignore the case when last chunk is empty. Who cares?
         _offset = 0;

         IOControl ioControl = _ioControlRef.getAndSet(null);
         if (ioControl != null) {
            LOGGER.trace("Request output");
            ioControl.requestOutput();
         }
      }

      private void checkClosed() {
         if (_closed.get()) {
            throw new IllegalStateException("closed");
         }
      }

      private void checkBounds(byte b[], int off, int len) {
         if ((off < 0) || (off > b.length) || (len < 0) 
             ||((off + len) - b.length > 0)) {
             throw new IndexOutOfBoundsException();
         }
      }
   }

   /**
    * Hands chunks from the writer thread to the reactor thread; it never holds empty arrays,
    * because transferAndReset skips an empty buffer.
    */
   private final Queue<byte[]> _chunks = new LinkedBlockingQueue<>();
   private final AtomicReference<OS> _osRef = new AtomicReference<>(null);
   private volatile boolean _complete = false;
   private volatile boolean _cancelled = false;
   /**
    * IOControl of a produceContent call that found nothing to send; it is non-null only while that
    * call waits for data.
    */
   private final AtomicReference<IOControl> _ioControlRef = new AtomicReference<>();
   /**
    * Chunk being sent, kept across produceContent calls when the encoder accepts only part of it.
    */
   private volatile ByteBuffer _byteBuffer;

   @Override
   public void produceContent(ContentEncoder encoder, IOControl ioControl) throws IOException {
      int written;
      do {
         if (_cancelled) {
            LOGGER.trace("Cancelled");
            encoder.complete();
            return;
         }
         if (_byteBuffer == null) {
            // Fetch the next chunk of data from the buffer
            byte[] chunk = _chunks.peek();
            LOGGER.trace("Chunks are " + _chunks.size());
            if (chunk == null) {
               if (_complete) {
                  LOGGER.trace("Complete facade");
                  encoder.complete();
                  return;
               } else {
                  // Suspend output and wait for the next portion of entity
                  LOGGER.trace("Suspend output");
                  ioControl.suspendOutput();
                  // At most one produceContent call may be waiting for data. The same connection
                  // may call again while it waits: suspendOutput leaves output events on while
                  // the request head is still buffered, so that call is the same wait.
                  if (_ioControlRef.get() != ioControl
                        && !_ioControlRef.compareAndSet(null, ioControl)) {
                     LOGGER.warn("Overlapping produce content requests");
                     throw new IllegalStateException("Overlapping 'produceContent' requests.");
                  }
                  // Data, complete() or cancel() may have come before the IOControl was
                  // published, and found nothing to wake. This check resolves that race.
                  chunk = _chunks.peek();
                  if (chunk != null || _complete || _cancelled) {
                     if (_ioControlRef.compareAndSet(ioControl, null)) {
                        ioControl.requestOutput();
                     } 
                  }
                  return;
               }
            }
            LOGGER.trace("Next chunk is " + chunk.length);
            // poll buffer to release reference
            byte[] nextChunk = _chunks.poll();
            LOGGER.trace("Retrieved chunk is " + nextChunk.length);
            _byteBuffer = ByteBuffer.wrap(nextChunk);
         }
         // _byteBuffer cannot be null at this point
         LOGGER.trace("Byte buffer to write is " + _byteBuffer.array().length);
         written = encoder.write(_byteBuffer);
         // A partly written buffer stays set, so the next call resumes at its position.
         if (!_byteBuffer.hasRemaining()) {
            LOGGER.trace("Everything is written. Cleaning the byte buffer.");
            _byteBuffer = null;
         }
      } while (written != 0);
      // Written must be 0 -> wait till the next portion of
      // entity is available
      LOGGER.trace("Nothing is written. Requesting output.");
      // Zero bytes accepted means the channel is full; requesting output makes the reactor call
      // back once it can write again.
      ioControl.requestOutput();
   }

   @Override
   public boolean isRepeatable() {
      return false;
   }

   @Override
   public void close() {
   }

   /**
    * Fails while an earlier stream is still open, so only one writer feeds the queue at a time.
    */
   OutputStream getOutputStream() {
      OS os = new OS();
      if (!_osRef.compareAndSet(null, os)) {
         throw new IllegalStateException("Outstanding output stream not closed.");
      }
      return os;
   }

   public void complete() {
      // The flag is set before the IOControl is taken, so a woken produceContent, or one doing its
      // re-check after parking, sees completion.
      _complete = true;
      IOControl ioControl = _ioControlRef.getAndSet(null);
      if (ioControl != null) {
         ioControl.requestOutput();
      }
   }

   public void cancel() {
      _cancelled = true;
      IOControl ioControl = _ioControlRef.getAndSet(null);
      if (ioControl != null) {
         ioControl.requestOutput();
      }
   }
}
