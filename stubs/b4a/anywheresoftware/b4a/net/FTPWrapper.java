// Stand-in for the B4A runtime (not the original): uploads a file by FTP (or FTPS) with commons-net, in the background.
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/** Raises {@code <eventName>_uploadcompleted(serverPath, success)} on the main thread. */
public class FTPWrapper {
    private static final int TIMEOUT_MS = 30000;

    private String prefix;
    private String host;
    private int port;
    private String user;
    private String password;
    private boolean passive;
    private boolean ssl;
    /** The client of the upload under way, so that Close can end it. */
    private volatile FTPClient current;

    public FTPWrapper() {
    }

    public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
        this.prefix = eventName.toLowerCase(BA.cul);
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.passive = false;
        this.ssl = false;
    }

    public void setPassiveMode(boolean value) {
        passive = value;
    }

    /** Explicit FTPS (AUTH TLS, protected data channel). */
    public void setUseSSL(boolean value) {
        // Explicit FTPS here, while B4A's UseSSL means implicit SSL and UseSSLExplicit the
        // explicit kind.
        ssl = value;
    }

    /**
     * Connects, logs in and stores the local file dir/file as serverPath (binary unless asciiMode),
     * on a background thread. A failure leaves its error as the last exception.
     */
    public void UploadFile(final BA ba, final String dir, final String file, final boolean asciiMode,
            final String serverPath) {
        final String event = prefix + "_uploadcompleted";
        final String h = host;
        final int p = port;
        final String u = user;
        final String pw = password;
        final boolean pasv = passive;
        final boolean useSsl = ssl;
        Thread t = new Thread(() -> {
            Exception error = null;
            FTPClient client = useSsl ? new FTPSClient(false) : new FTPClient();
            current = client;
            try {
                upload(client, h, p, u, pw, pasv, useSsl, dir, file, asciiMode, serverPath);
            } catch (Exception e) {
                error = e;
            } finally {
                current = null;
                if (client.isConnected()) {
                    try {
                        client.disconnect();
                    } catch (IOException ignored) {
                        // The upload's outcome is already known.
                    }
                }
            }
            final Exception failure = error;
            BA.handler.post(() -> {
                if (failure != null) {
                    ba.setLastException(failure);
                }
                // No UploadProgress events are raised here, unlike B4A's FTP, which reports the
                // bytes sent during an upload.
                ba.raiseEvent(FTPWrapper.this, event, serverPath, failure == null);
            });
        }, "FTPWrapper-upload");
        t.setDaemon(true);
        t.start();
    }

    private static void upload(FTPClient client, String host, int port, String user, String password,
            boolean passive, boolean ssl, String dir, String file, boolean ascii, String serverPath)
            throws IOException {
        client.setConnectTimeout(TIMEOUT_MS);
        client.setDefaultTimeout(TIMEOUT_MS);
        client.setDataTimeout(Duration.ofMillis(TIMEOUT_MS));
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            throw new IOException("FTP server refused the connection: " + client.getReplyString());
        }
        if (!client.login(user, password)) {
            throw new IOException("FTP login failed: " + client.getReplyString());
        }
        if (ssl) {
            FTPSClient s = (FTPSClient) client;
            s.execPBSZ(0);
            s.execPROT("P");
        }
        if (!client.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE)) {
            throw new IOException("FTP TYPE failed: " + client.getReplyString());
        }
        if (passive) {
            client.enterLocalPassiveMode();
        } else {
            client.enterLocalActiveMode();
        }
        try (InputStream in = File.OpenInput(dir, file).getObject()) {
            if (!client.storeFile(serverPath, in)) {
                throw new IOException("FTP upload failed: " + client.getReplyString());
            }
        }
        try {
            client.logout();
        } catch (IOException ignored) {
            // The file is stored; a failed goodbye does not matter.
        }
    }

    /** Ends an upload under way, if any. */
    public void Close() {
        // Ends the upload at once here, as B4A's CloseNow does; B4A's Close waits for the tasks
        // under way to finish.
        FTPClient client = current;
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
            } catch (IOException ignored) {
                // Already broken.
            }
        }
    }
}
