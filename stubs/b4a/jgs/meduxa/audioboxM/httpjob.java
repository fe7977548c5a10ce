// Stand-in for the B4X library class httpjob (not the original): an HTTP POST in the background, ending in JobDone.
package jgs.meduxa.audioboxM;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * The request runs on a background thread with HttpURLConnection; then {@code JobDone} is raised
 * on the target module on the main thread, with this job as sender and as the one parameter.
 * {@code _success} tells whether a reply with a status below 300 arrived; otherwise
 * {@code _errormessage} holds the error.
 */
public class httpjob {
    public boolean _success = false;
    public String _errormessage = "";
    private BA ba;
    private String _jobname = "";
    private Object _target = null;
    private _httprequest _req = new _httprequest();
    private byte[] _response = null;

    public httpjob() {
    }

    /** The options of the request; only the timeout is used. */
    public static class _httprequest {
        private volatile int timeout = 30000;

        /** Connect and read timeout, in milliseconds. */
        public void setTimeout(int ms) {
            timeout = ms;
        }
    }

    public String _initialize(BA _ba, String _name, Object _target) throws Exception {
        this.ba = _ba;
        this._jobname = _name;
        this._target = _target;
        this._req = new _httprequest();
        return "";
    }

    public _httprequest _getrequest() throws Exception {
        return _req;
    }

    /** Sends the bytes (none when null) as the body of a POST. */
    public String _postbytes(String _link, byte[] _data) throws Exception {
        start(_link, _data == null ? new byte[0] : _data, "application/octet-stream");
        return "";
    }

    /** Sends the fields as a multipart/form-data POST; files must be an uninitialized or empty List. */
    public String _postmultipart(String _link, anywheresoftware.b4a.objects.collections.Map _namevalues,
            anywheresoftware.b4a.objects.collections.List _files) throws Exception {
        if (_files != null && _files.IsInitialized() && _files.getSize() > 0) {
            throw new IllegalArgumentException("httpjob: sending files is not supported.");
        }
        String boundary = "---------------------------" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (_namevalues != null && _namevalues.IsInitialized()) {
            for (Object o : _namevalues.getObject().entrySet()) {
                java.util.Map.Entry<?, ?> e = (java.util.Map.Entry<?, ?>) o;
                String part = "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + BA.ObjectToString(e.getKey()) + "\"\r\n\r\n"
                        + BA.ObjectToString(e.getValue()) + "\r\n";
                body.write(part.getBytes(StandardCharsets.UTF_8));
            }
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        start(_link, body.toByteArray(), "multipart/form-data; boundary=" + boundary);
        return "";
    }

    /** The reply as UTF-8 text. */
    public String _getstring() throws Exception {
        return _getstring2("UTF8");
    }

    /** The reply as text in the charset (B4X names such as "UTF8" are accepted). */
    public String _getstring2(String _encoding) throws Exception {
        if (_response == null) {
            throw new IllegalStateException("httpjob " + _jobname + ": there is no reply.");
        }
        return new String(_response, charset(_encoding));
    }

    /** Frees the reply. */
    public String _release() throws Exception {
        // This stub only drops the reply held in memory, while the library keeps the reply in a
        // temporary file that Release deletes.
        _response = null;
        return "";
    }

    private void start(final String link, final byte[] body, final String contentType) {
        final int timeout = _req.timeout;
        Thread t = new Thread(() -> {
            try {
                _response = post(link, body, contentType, timeout);
                _success = true;
                _errormessage = "";
            } catch (Exception e) {
                _response = null;
                _success = false;
                _errormessage = e instanceof HttpStatusException ? e.getMessage() : e.toString();
            }
            BA.handler.post(this::complete);
        }, "httpjob-" + _jobname);
        t.setDaemon(true);
        t.start();
    }

    private void complete() {
        BA target = null;
        try {
            target = BA.moduleOf(_target);
        } catch (RuntimeException e) {
            // Not a module class: the job's own BA is used.
        }
        (target != null ? target : ba).raiseEvent(this, "jobdone", this);
    }

    private static byte[] post(String link, byte[] body, String contentType, int timeout) throws IOException {
        URL url = new URL(escapeUrl(link));
        String protocol = url.getProtocol();
        if (!protocol.equals("http") && !protocol.equals("https")) {
            throw new IOException("Unsupported URL: " + link);
        }
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            int status = c.getResponseCode();
            if (status >= 300) {
                InputStream err = c.getErrorStream();
                String text = err == null ? "" : new String(readAll(err), StandardCharsets.UTF_8);
                throw new HttpStatusException(text.isEmpty() ? "HTTP " + status + " " + c.getResponseMessage() : text);
            }
            return readAll(c.getInputStream());
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = i.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Percent-encodes (as UTF-8) the characters that are not legal in a URL after its host: spaces,
     * '|', quotes, braces, non-ASCII... Legal characters, valid %XX escapes and the first '#' stay.
     */
    private static String escapeUrl(String url) {
        int start = 0;
        int scheme = url.indexOf("://");
        if (scheme > 0) {
            start = url.length();
            for (int i = scheme + 3; i < url.length(); i++) {
                char c = url.charAt(i);
                if (c == '/' || c == '?' || c == '#') {
                    start = i;
                    break;
                }
            }
        }
        StringBuilder sb = new StringBuilder(url.length() + 16).append(url, 0, start);
        boolean fragment = false;
        for (int i = start; i < url.length();) {
            int cp = url.codePointAt(i);
            int next = i + Character.charCount(cp);
            if (cp == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2))) {
                sb.append('%');
            } else if (cp == '#' && !fragment) {
                fragment = true;
                sb.append('#');
            } else if (cp < 128 && isLegal((char) cp)) {
                sb.append((char) cp);
            } else {
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
            }
            i = next;
        }
        return sb.toString();
    }

    private static boolean isLegal(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
                || "-._~!$&'()*+,;=:@/?".indexOf(c) >= 0;
    }

    private static boolean isHex(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
    }

    private static Charset charset(String name) {
        try {
            return Charset.forName(name);
        } catch (IllegalArgumentException e) {
            String n = name.toUpperCase(Locale.ROOT);
            if (n.startsWith("UTF") && !n.startsWith("UTF-")) {
                return Charset.forName("UTF-" + n.substring(3));
            }
            throw e;
        }
    }

    /** A reply whose status is 300 or more; the message is its text. */
    private static class HttpStatusException extends IOException {
        private static final long serialVersionUID = 1L;

        HttpStatusException(String message) {
            super(message);
        }
    }
}
