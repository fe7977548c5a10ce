// Stand-in for the B4A runtime (not the original): reads and writes a pair of streams on their own threads.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A reader thread raises {@code <event>_newdata(byte[])} for each read, {@code <event>_error} on a
 * read or write error and {@code <event>_terminated} at the end of the input; a writer thread sends
 * what Write queues. Events are raised on the main thread; error and terminated not after Close.
 */
public class AsyncStreams {
    private static final byte[] STOP = new byte[0];
    private Session session;

    public AsyncStreams() {
    }

    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        if (session != null) {
            session.close();
        }
        session = new Session(ba, in, out, eventName.toLowerCase(BA.cul));
        session.start();
    }

    /** True from Initialize until Close. */
    public boolean IsInitialized() {
        return session != null && !session.closed;
    }

    /** Queues the bytes for the writer thread; dropped once closed. */
    public void Write(byte[] data) {
        if (session == null) {
            throw new IllegalStateException("AsyncStreams is not initialized.");
        }
        // The queue here has no limit and nothing reports a dropped write, while the library's
        // Write returns a Boolean that is False when its queue is full.
        if (!session.closed) {
            session.queue.add(data.clone());
        }
    }

    /** Stops both threads and closes both streams. */
    public void Close() {
        if (session != null) {
            session.close();
        }
    }

    private final class Session {
        final BA ba;
        final InputStream in;
        final OutputStream out;
        final String prefix;
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        volatile boolean closed;
        private Thread reader;
        private Thread writer;

        Session(BA ba, InputStream in, OutputStream out, String prefix) {
            this.ba = ba;
            this.in = in;
            this.out = out;
            this.prefix = prefix;
        }

        void start() {
            if (in != null) {
                reader = new Thread(this::readLoop, "AsyncStreams-reader");
                reader.setDaemon(true);
                reader.start();
            }
            if (out != null) {
                writer = new Thread(this::writeLoop, "AsyncStreams-writer");
                writer.setDaemon(true);
                writer.start();
            }
        }

        private void readLoop() {
            byte[] buffer = new byte[8192];
            try {
                while (!closed) {
                    int n = in.read(buffer);
                    if (n < 0) {
                        post("_terminated");
                        return;
                    }
                    if (n > 0) {
                        final byte[] data = Arrays.copyOf(buffer, n);
                        BA.handler.post(() -> ba.raiseEvent(AsyncStreams.this, prefix + "_newdata", data));
                    }
                }
            } catch (IOException e) {
                postError(e);
            }
        }

        private void writeLoop() {
            try {
                while (true) {
                    byte[] data = queue.take();
                    if (data == STOP || closed) {
                        return;
                    }
                    out.write(data);
                    out.flush();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                postError(e);
            }
        }

        private void postError(final Exception e) {
            BA.handler.post(() -> {
                if (!closed) {
                    ba.setLastException(e);
                    ba.raiseEvent(AsyncStreams.this, prefix + "_error");
                }
            });
        }

        private void post(final String event) {
            BA.handler.post(() -> {
                if (!closed) {
                    ba.raiseEvent(AsyncStreams.this, prefix + event);
                }
            });
        }

        void close() {
            if (closed) {
                return;
            }
            closed = true;
            queue.clear();
            queue.add(STOP);
            closeQuietly(in);
            closeQuietly(out);
        }

        private void closeQuietly(java.io.Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                    // Already closed or broken: nothing more to do.
                }
            }
        }
    }
}
