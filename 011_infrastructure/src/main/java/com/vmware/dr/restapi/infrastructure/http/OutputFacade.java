/*
 * Bridges a blocking-style OutputStream writer to the HTTP client's non-blocking content producer.
 * Writes fill a 4096-byte buffer in FacadeOutputStream, and each full buffer, plus the tail at
 * close, becomes a chunk in a shared queue. produceContent drains the queue into the encoder. When
 * the queue is empty, it suspends output and parks its IOControl in _ioControlRef. The next
 * transfer, complete() or cancel() takes the IOControl back and calls requestOutput to resume.
 * Only one stream may be open at a time, and complete() should follow close(), because bytes still
 * in the stream's buffer are not yet queued.
 */
package com.vmware.dr.restapi.infrastructure.http;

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

    private final class FacadeOutputStream extends OutputStream {

        private static final int BUFFER_SIZE = 4096;
        private final AtomicBoolean _closed = new AtomicBoolean(false);
        private final byte[] _buffer = new byte[BUFFER_SIZE];
        /**
         * The fill level of _buffer, from 0 to 4096.
         */
        private volatile int _offset = 0;

        @Override
        public void write(int b) {
            write(new byte[]{ (byte) b });
        }

        @Override
        public void write(byte[] b) {
            write(b, 0, b.length);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            checkClosed();
            checkBounds(b, off, len);

            int left = len;
            while (left > 0) {
                LOGGER.trace("Prepare to copy.");
                // Example: with _offset at 4000 and len 200, the first pass copies 96 bytes, fills
                // the buffer to 4096 and queues it. The second pass copies the remaining 104 bytes
                // into the emptied buffer.
                int canAccept = _buffer.length - _offset;
                int toWrite = Math.min(left, canAccept);
                System.arraycopy(b, off, _buffer, _offset, toWrite);
                left -= toWrite;
                off += toWrite;
                LOGGER.trace("Current offset is " + _offset);
                _offset += toWrite;
                LOGGER.trace("Offset after new bytes to write is " + _offset);
                if (_offset == _buffer.length) {
                    transferAndReset();
                }
            }
        }

        @Override
        public void close() {
            // compareAndSet makes a second close a no-op, so the tail is never queued twice.
            if (!_closed.compareAndSet(false, true)) {
                return;
            }

            transferAndReset();
            // The slot is released only if this stream still holds it, which lets getOutputStream
            // hand out a new stream.
            _osRef.compareAndSet(this, null);
        }

        void transferAndReset() {
            LOGGER.trace("Transfer and reset.");
            if (_offset > 0) {
                LOGGER.trace("Offset is larger than 0 -> " + _offset);
                // The bytes are copied because _buffer is reused for the next writes.
                _chunks.add(Arrays.copyOfRange(_buffer, 0, _offset));
                LOGGER.trace("Chunks size is " + _chunks.size());
            }

            _offset = 0;
            // getAndSet(null) ensures that only one caller resumes a parked producer. This runs
            // even when nothing was queued, so a close with an empty buffer still wakes it.
            IOControl ioControl = _ioControlRef.getAndSet(null);
            if (ioControl != null) {
                LOGGER.trace("Request output.");
                ioControl.requestOutput();
            }
        }

        private void checkClosed() {
            if (_closed.get()) {
                throw new IllegalStateException("Closed.");
            }
        }

        private void checkBounds(byte[] buffer, int off, int len) {
            if (off < 0 ||
                    off > buffer.length ||
                    len < 0 ||
                    (off + len - buffer.length > 0)) {
                throw new IndexOutOfBoundsException();
            }
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(OutputFacade.class);

    /**
     * A thread-safe queue, because the writer thread adds chunks while the client I/O thread
     * removes them.
     */
    private final Queue<byte[]> _chunks = new LinkedBlockingQueue<>();

    private final AtomicReference<FacadeOutputStream> _osRef = new AtomicReference<>(null);

    private volatile boolean _complete = false;

    private volatile boolean _cancelled = false;

    /**
     * Non-null only while produceContent is parked waiting for more data.
     */
    private final AtomicReference<IOControl> _ioControlRef = new AtomicReference<>();

    /**
     * Not null when byte buffer contains data left to write into an http encoder.
     */
    private volatile ByteBuffer _byteBuffer;

    @Override
    public void produceContent(ContentEncoder encoder, IOControl ioControl) throws IOException {
        for (;;) {
            if (_cancelled) {
                LOGGER.trace("Cancelled.");
                encoder.complete();
                break;
            }

            // A parked IOControl means this call was not triggered by a resume, so it returns
            // without writing.
            if (_ioControlRef.get() != null) {
                break;
            }

            if (_byteBuffer == null) {
                byte[] chunk = _chunks.peek();
                LOGGER.trace("Chunks size is " + _chunks.size());
                if (chunk == null) {
                    if (_complete) {
                        LOGGER.trace("Complete facade");
                        encoder.complete();
                        break;
                    } else {
                        LOGGER.trace("Suspend output.");
                        // Output is suspended first, then the IOControl is published, then the
                        // queue and flags are checked again. A chunk, complete() or cancel() that
                        // came between the peek and the publish may have found no IOControl to
                        // wake, so the recheck resumes output itself. compareAndSet stops a double
                        // resume if the writer got there first.
                        ioControl.suspendOutput();
                        if (!_ioControlRef.compareAndSet(null, ioControl)) {
                            LOGGER.warn("Overlapping produce content requests.");
                            throw new IllegalStateException("Overlapping 'produceContent' requests.");
                        }

                        if (!_chunks.isEmpty() || _complete || _cancelled) {
                            if (_ioControlRef.compareAndSet(ioControl, null)) {
                               ioControl.requestOutput();
                            }
                        }

                        break;
                    }
                } else {
                    LOGGER.trace("Next chunk is " + chunk.length);
                    _chunks.remove();
                    _byteBuffer = ByteBuffer.wrap(chunk);
                }
            }
            LOGGER.trace("Length of byte buffer to write is " + _byteBuffer.array().length);
            // A partial write keeps the buffer's position, so the rest is sent on the next pass.
            int written = encoder.write(_byteBuffer);
            if (!_byteBuffer.hasRemaining()) {
                LOGGER.trace("Everything is written. Cleaning the byte buffer.");
                _byteBuffer = null;
            }

            // The encoder accepted nothing, so the method asks for another callback and returns
            // instead of spinning.
            if (written == 0) {
                LOGGER.trace("Nothing is written. Requesting output.");
                ioControl.requestOutput();
                break;
            }
        }
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public void close()  {
        // We don't own outputstreams.
    }

    OutputStream getOutputStream() {
        FacadeOutputStream os = new FacadeOutputStream();
        // Asking for a second stream while the first is still open throws.
        if (!_osRef.compareAndSet(null, os)) {
            throw new IllegalStateException("Outstanding output stream not closed.");
        }
        return os;
    }

    public void complete() {
        // The flag is set before the parked producer is woken, so the resumed produceContent sees
        // it and completes the encoder once the queue is empty.
        _complete = true;
        IOControl ioControl = _ioControlRef.getAndSet(null);
        if (ioControl != null) {
            ioControl.requestOutput();
        }
    }

    public void cancel() {
        // Cancelling completes the encoder on the next produceContent call, even if queued chunks
        // remain unsent.
        _cancelled = true;
        IOControl ioControl = _ioControlRef.getAndSet(null);
        if (ioControl != null) {
            ioControl.requestOutput();
        }
    }
}
