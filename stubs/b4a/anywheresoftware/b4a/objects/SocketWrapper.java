// Stand-in for the B4A runtime (not the original): a TCP socket connecting in the background, and a UDP socket.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketWrapper {
    private Socket socket;
    private String prefix;

    public SocketWrapper() {
    }

    /** A new unconnected socket; events are {@code <eventName>_connected(boolean)}. */
    public void Initialize(String eventName) {
        socket = new Socket();
        prefix = eventName.toLowerCase(BA.cul);
    }

    public boolean IsInitialized() {
        return socket != null;
    }

    /**
     * Connects on a background thread, then raises {@code _connected(true)} on the main thread, or
     * {@code _connected(false)} with the error as the last exception. Nothing is raised after Close.
     */
    public void Connect(final BA ba, final String host, final int port, final int timeoutMs) {
        final Socket s = socket;
        final String event = prefix + "_connected";
        Thread t = new Thread(() -> {
            Exception error = null;
            try {
                s.connect(new InetSocketAddress(host, port), timeoutMs);
            } catch (Exception e) {
                error = e;
            }
            final Exception failure = error;
            BA.handler.post(() -> {
                if (socket != s) {
                    return; // closed or initialized again since
                }
                if (failure != null) {
                    ba.setLastException(failure);
                }
                ba.raiseEvent(SocketWrapper.this, event, failure == null);
            });
        }, "SocketWrapper-connect");
        t.setDaemon(true);
        t.start();
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    /** Closes the socket; it must be initialized again before another Connect. */
    public void Close() {
        if (socket != null) {
            closeQuietly(socket);
            socket = null;
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // Nothing more to do with a broken socket.
        }
    }

    /**
     * A UDP socket bound to a port: a thread raises {@code <eventName>_packetarrived(UDPPacket)} on
     * the main thread for each datagram; Send works off the main thread.
     */
    public static class UDPSocket {
        private DatagramSocket socket;
        private ExecutorService sender;

        public UDPSocket() {
        }

        /** Binds the port (address reuse on); bufferSize is the largest datagram received. */
        public void Initialize(final BA ba, String eventName, int port, int bufferSize) throws IOException {
            Close();
            final DatagramSocket ds = new DatagramSocket(null);
            try {
                ds.setReuseAddress(true);
                ds.bind(new InetSocketAddress(port));
            } catch (IOException e) {
                ds.close();
                throw e;
            }
            socket = ds;
            sender = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "UDPSocket-sender");
                t.setDaemon(true);
                return t;
            });
            final String event = eventName.toLowerCase(BA.cul) + "_packetarrived";
            final int size = bufferSize > 0 ? bufferSize : 8192;
            Thread receiver = new Thread(() -> {
                while (!ds.isClosed()) {
                    DatagramPacket p = new DatagramPacket(new byte[size], size);
                    try {
                        ds.receive(p);
                    } catch (IOException e) {
                        return;
                    }
                    final UDPPacket packet = UDPPacket.received(p);
                    BA.handler.post(() -> {
                        if (!ds.isClosed()) {
                            ba.raiseEvent(UDPSocket.this, event, packet);
                        }
                    });
                }
            }, "UDPSocket-receiver");
            receiver.setDaemon(true);
            receiver.start();
        }

        public boolean IsInitialized() {
            return socket != null;
        }

        /** Sends the packet from a background thread (in order); errors are logged. */
        public void Send(final UDPPacket packet) {
            final DatagramSocket ds = socket;
            if (ds == null) {
                throw new IllegalStateException("UDPSocket is not initialized.");
            }
            sender.execute(() -> {
                try {
                    ds.send(new DatagramPacket(packet.data, packet.offset, packet.length,
                            InetAddress.getByName(packet.host), packet.port));
                } catch (IOException e) {
                    if (!ds.isClosed()) {
                        BA.LogInfo("UDP send failed: " + e);
                    }
                }
            });
        }

        public void Close() {
            if (socket != null) {
                socket.close();
                socket = null;
                sender.shutdown();
                sender = null;
            }
        }

        /** A datagram: the bytes, and the other side's host and port. */
        public static class UDPPacket {
            private byte[] data;
            private int offset;
            private int length;
            private String host;
            private int port;

            public UDPPacket() {
            }

            /** A packet to send: all of data, to host (name or address) and port. */
            public void Initialize(byte[] data, String host, int port) {
                this.data = data;
                this.offset = 0;
                this.length = data.length;
                this.host = host;
                this.port = port;
            }

            private static UDPPacket received(DatagramPacket p) {
                UDPPacket packet = new UDPPacket();
                packet.data = p.getData();
                packet.offset = p.getOffset();
                packet.length = p.getLength();
                packet.host = p.getAddress().getHostAddress();
                packet.port = p.getPort();
                return packet;
            }

            /** The buffer; the datagram is the getLength() bytes from getOffset(). */
            public byte[] getData() {
                return data;
            }

            public int getOffset() {
                return offset;
            }

            public int getLength() {
                return length;
            }
        }
    }
}
