/*
 * A stand-in for the AudioBOX device, for the tests; it is not the device. It is written from the
 * app's code (envios, tapetem, tapeter, protocolos, collectortcp, collectorudp) and listens on
 * loopback (127.0.0.1) only. It serves:
 * - HTTP on its port and on port+1: /dades and /dadesaudio (VERIPASS, INFO, STAT, CANAL, ESTAT;
 *   replies "|checksum(key)|key|COMMAND|fields..."), /upload (200);
 * - audio streams on the same two ports (a connection that does not start with an HTTP request
 *   line): MDX1 packets are counted, and audio is sent back on demand;
 * - audio by UDP to 127.0.0.1:<its port> when its transport is UDP (it only sends: the app binds
 *   the port it sends to);
 * - FTP (Apache FtpServer) on 127.0.0.1:<ftp port> with the user FTP_USER, when asked.
 * Every request is recorded. stop() closes every socket and thread.
 */
package audiobox;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import jgs.meduxa.audioboxM.funcions;

public class AudioBox {
    public static final String FTP_USER = "FTP_USER";
    public static final String FTP_PASSWORD = "FTP_PASSWORD";
    public static final int TCP = 0;
    public static final int UDP = 1;
    private static final InetAddress LOOP = InetAddress.getLoopbackAddress();
    private static final int MAX_KEPT = 4 << 20;

    /** One HTTP request: the box port it came to, path, decoded query, cfg2's command, datum. */
    public record Request(int port, String path, Map<String, String> params, String command,
            String datum, boolean signed) {
    }

    private final int requestedPort;
    private final String password;
    private final int transport;
    private String name = "AudioBOX-Test";
    private String aplPath;
    private File ftpHome;
    private int ftpPort = -1;
    private static final int CHANNEL = 1;
    private static final int SAMPLE_RATE = 11025;
    private static final int BITS = 16;
    private static final int CHANNELS = 1;

    private volatile String estat = "open";
    private volatile int level = 50;
    private volatile boolean badChecksum;
    private volatile boolean silent;
    private volatile String protocol = "MDX1";

    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger mdx1Packets = new AtomicInteger();
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
    private volatile int lastCounter = -1;
    private int sendCounter;

    private final List<ServerSocket> servers = new ArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final List<Socket> audioClients = new CopyOnWriteArrayList<>();
    private final Object sendLock = new Object();
    private final Random random = new Random();
    private volatile boolean running;
    private int port;
    private ExecutorService pool;
    private DatagramSocket udp;
    private FtpServer ftp;

    /** port: the HTTP/audio port (0 picks a free one with port+1 free too); transport: TCP or UDP. */
    public AudioBox(int port, String password, int transport) {
        this.requestedPort = port;
        this.port = port;
        this.password = password;
        this.transport = transport;
    }

    // Settings, before start().

    public AudioBox name(String name) {
        this.name = name;
        return this;
    }

    /** Makes the box an APL (INFO field 14 = "21") whose FTP path is path, e.g. "/audio/". */
    public AudioBox apl(String path) {
        this.aplPath = path;
        return this;
    }

    /** Serves FTP with home as the user's home, on 10021 (CTL) or 11021 (APL). */
    public AudioBox ftp(File home) {
        this.ftpHome = home;
        this.ftpPort = aplPath != null ? 11021 : 10021;
        return this;
    }

    // Settings at any time.

    public void setEstat(String estat) {
        this.estat = estat;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** true: replies carry a checksum that does not match their key (the app must drop them). */
    public void setBadChecksum(boolean bad) {
        this.badChecksum = bad;
    }

    /** While silent, requests are recorded and left unanswered (the connection is closed). */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public static long checksum(String text) {
        try {
            return funcions._computechecksum(null, text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void start() throws IOException {
        for (int tries = 0; servers.isEmpty(); tries++) {
            ServerSocket a = listen(requestedPort);
            try {
                servers.add(a);
                servers.add(listen(a.getLocalPort() + 1));
            } catch (IOException e) {
                servers.clear();
                a.close();
                if (requestedPort != 0 || tries > 50) {
                    throw e;
                }
            }
        }
        port = servers.get(0).getLocalPort();
        running = true;
        pool = Executors.newCachedThreadPool(r -> daemon(r, "audiobox-" + port));
        for (ServerSocket ss : servers) {
            pool.execute(() -> accept(ss));
        }
        if (transport == UDP) {
            udp = new DatagramSocket(new InetSocketAddress(LOOP, 0));
        }
        if (ftpHome != null) {
            try {
                startFtp();
            } catch (IOException e) {
                stop();
                throw e;
            }
        }
    }

    public synchronized void stop() {
        running = false;
        if (ftp != null) {
            ftp.stop();
        }
        for (ServerSocket ss : servers) {
            close(ss);
        }
        for (Socket s : clients) {
            close(s);
        }
        if (udp != null) {
            udp.close();
        }
        if (pool != null) {
            pool.shutdownNow();
            try {
                pool.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        servers.clear();
        ftp = null;
        udp = null;
    }

    // What the box saw.

    public int port() {
        return port;
    }

    public List<Request> requests() {
        return Collections.unmodifiableList(requests);
    }

    public int count(String command) {
        return (int) requests.stream().filter(r -> r.command().equals(command)).count();
    }

    public int mdx1Packets() {
        return mdx1Packets.get();
    }

    public int lastCounter() {
        return lastCounter;
    }

    public byte[] payload() {
        synchronized (payload) {
            return payload.toByteArray();
        }
    }

    public int audioConnections() {
        return audioClients.size();
    }

    /** Sends one audio packet (MDX1, or raw for MDX2) to every audio connection, and by UDP. */
    public int sendAudio(byte[] pcm) {
        synchronized (sendLock) {
            byte[] pk = packet(pcm);
            int n = 0;
            for (Socket s : audioClients) {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(pk);
                    out.flush();
                    n++;
                } catch (IOException e) {
                    audioClients.remove(s);
                }
            }
            DatagramSocket u = udp;
            if (transport == UDP && u != null) {
                try {
                    u.send(new DatagramPacket(pk, pk.length, LOOP, port));
                    n++;
                } catch (IOException e) {
                    // a closed socket: the box is stopping
                }
            }
            return n;
        }
    }

    private byte[] packet(byte[] pcm) {
        if ("MDX2".equals(protocol)) {
            return pcm.clone();
        }
        return ByteBuffer.allocate(32 + pcm.length).put("MDX1".getBytes(StandardCharsets.US_ASCII))
                .putInt(SAMPLE_RATE).putInt(BITS).putInt(CHANNELS).putInt(pcm.length).putInt(sendCounter++)
                .put(new byte[8]).put(pcm).array();
    }

    private static ServerSocket listen(int p) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        try {
            ss.bind(new InetSocketAddress(LOOP, p), 50);
        } catch (IOException e) {
            ss.close();
            throw e;
        }
        return ss;
    }

    private void accept(ServerSocket ss) {
        while (running) {
            try {
                Socket s = ss.accept();
                clients.add(s);
                if (!running) {
                    close(s);
                    return;
                }
                pool.execute(() -> serve(s, ss.getLocalPort()));
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    private void serve(Socket s, int localPort) {
        try {
            InputStream in = new java.io.BufferedInputStream(s.getInputStream());
            if (startsHttp(s, in)) {
                http(s, in, localPort);
            } else {
                audio(s, in);
            }
        } catch (IOException | RuntimeException e) {
            // the peer left or the box stopped
        } finally {
            audioClients.remove(s);
            clients.remove(s);
            close(s);
        }
    }

    /** Peeks at the first bytes (1 s at most): an HTTP request line, or else audio. */
    private static boolean startsHttp(Socket s, InputStream in) throws IOException {
        String[] methods = {"GET ", "POST ", "PUT ", "HEAD "};
        byte[] b = new byte[5];
        int n = 0;
        boolean http = false;
        s.setSoTimeout(1000);
        in.mark(8);
        try {
            outer:
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
                String head = new String(b, 0, n, StandardCharsets.ISO_8859_1);
                boolean maybe = false;
                for (String m : methods) {
                    if (head.startsWith(m)) {
                        http = true;
                        break outer;
                    }
                    maybe |= m.startsWith(head);
                }
                if (!maybe) {
                    break;
                }
            }
        } catch (SocketTimeoutException e) {
            // nothing more yet: an audio stream that is quiet
        }
        in.reset();
        s.setSoTimeout(0);
        return http;
    }

    private void http(Socket s, InputStream in, int localPort) throws IOException {
        String line = readLine(in);
        int length = 0;
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            if (h.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(h.substring(15).trim());
            }
        }
        in.readNBytes(length);
        int sp = line.indexOf(' ');
        int end = line.lastIndexOf(" HTTP/");
        String target = line.substring(sp + 1, end > sp ? end : line.length());
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new LinkedHashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        String cfg2 = params.getOrDefault("cfg2", "");
        int digits = 0;
        while (digits < cfg2.length() && Character.isDigit(cfg2.charAt(digits))) {
            digits++;
        }
        String seed = cfg2.substring(0, digits);
        String command = cfg2.substring(digits);
        String datum = params.getOrDefault("datum", "");
        boolean signed = !seed.isEmpty() && params.getOrDefault("cfg1", "").equals(Long.toString(checksum(seed)));
        requests.add(new Request(localPort, path, Collections.unmodifiableMap(params), command, datum, signed));
        if (silent) {
            s.close();
            return;
        }
        String status = "200 OK";
        String body;
        if (path.equals("/dades") || path.equals("/dadesaudio")) {
            body = reply(command, datum);
        } else if (path.equals("/upload")) {
            body = "OK";
        } else {
            status = "404 Not Found";
            body = "Not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n";
        OutputStream out = s.getOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
        s.shutdownOutput();
    }

    private String reply(String command, String datum) {
        String code = command;
        String[] fields;
        switch (command) {
            case "VERIPASS" -> {
                boolean ok = datum.trim().equals(Long.toString(checksum(password)));
                fields = new String[] {ok ? "1" : "0"};
            }
            case "INFO" -> {
                List<String> f = new ArrayList<>(List.of(name, "0", "0", "0", "0", "0", "0", "0", "0", "0"));
                f.add(aplPath != null ? "21" : "11");
                if (aplPath != null) {
                    f.add(aplPath);
                }
                fields = f.toArray(new String[0]);
            }
            case "STAT" -> fields = new String[] {"OK"};
            case "CANAL" -> {
                String[] d = datum.split("\\|");
                if (d.length > 2 && !d[2].isEmpty()) {
                    protocol = d[2].trim();
                }
                fields = new String[] {"" + CHANNEL, "127.0.0.1", "" + port, "" + transport, "" + SAMPLE_RATE,
                    "" + BITS, "" + CHANNELS};
            }
            case "ESTAT" -> fields = new String[] {estat, "" + level};
            default -> {
                code = "MISS";
                fields = new String[] {command};
            }
        }
        String key = Integer.toString(10000 + random.nextInt(90000));
        long cks = checksum(key) + (badChecksum ? 1 : 0);
        return "|" + cks + "|" + key + "|" + code + "|" + String.join("|", fields);
    }

    private void audio(Socket s, InputStream in) throws IOException {
        audioClients.add(s);
        DataInputStream din = new DataInputStream(in);
        byte[] head = new byte[32];
        while (true) {
            in.mark(4);
            byte[] magic = in.readNBytes(4);
            in.reset();
            if (magic.length < 4) {
                return;
            }
            if (!"MDX1".equals(new String(magic, StandardCharsets.ISO_8859_1))) {
                break;
            }
            din.readFully(head);
            ByteBuffer bb = ByteBuffer.wrap(head);
            int len = bb.getInt(16);
            if (len < 0 || len > MAX_KEPT) {
                break;
            }
            byte[] data = din.readNBytes(len);
            synchronized (payload) {
                if (payload.size() < MAX_KEPT) {
                    payload.write(data);
                }
            }
            lastCounter = bb.getInt(20);
            mdx1Packets.incrementAndGet();
            if (data.length < len) {
                return;
            }
        }
        in.transferTo(java.io.OutputStream.nullOutputStream());
    }

    private void startFtp() throws IOException {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(ftpPort);
        listener.setIdleTimeout(30);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setActiveLocalAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager manager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(FTP_USER);
        user.setPassword(FTP_PASSWORD);
        user.setHomeDirectory(ftpHome.getAbsolutePath());
        user.setAuthorities(List.of(new WritePermission()));
        try {
            ftpHome.mkdirs();
            if (aplPath != null) {
                new File(ftpHome, aplPath).mkdirs();
            }
            manager.save(user);
            factory.setUserManager(manager);
            ftp = factory.createServer();
            ftp.start();
        } catch (Exception e) {
            throw new IOException("FTP server on " + ftpPort + ": " + e.getMessage(), e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r' && sb.length() < 8192) {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
