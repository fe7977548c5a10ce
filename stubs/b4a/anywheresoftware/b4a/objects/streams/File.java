// Stand-in for the B4A runtime (not the original): files in a folder, the packaged assets, and the stream wrappers.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class File {
    /** Not a real folder: OpenInput, Exists and ListFiles read the packaged assets for it. */
    private static final String ASSETS_DIR = "AssetsDir";

    public File() {
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    /** Creates the folder sub (and any missing parents) inside dir. */
    public static void MakeDir(String dir, String sub) throws IOException {
        java.io.File f = new java.io.File(dir, sub);
        if (!f.isDirectory() && !f.mkdirs()) {
            throw new IOException("Cannot create folder: " + f);
        }
    }

    /** Whether the file exists; an empty name asks about the folder itself. */
    public static boolean Exists(String dir, String name) {
        if (ASSETS_DIR.equals(dir)) {
            if (name.isEmpty()) {
                return true;
            }
            try {
                BA.applicationContext.getAssets().open(name).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return file(dir, name).exists();
    }

    public static OutputStreamWrapper OpenOutput(String dir, String file, boolean append)
            throws FileNotFoundException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(file(dir, file), append));
        return w;
    }

    public static InputStreamWrapper OpenInput(String dir, String file) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        if (ASSETS_DIR.equals(dir)) {
            w.setObject(BA.applicationContext.getAssets().open(file));
        } else {
            w.setObject(new FileInputStream(file(dir, file)));
        }
        return w;
    }

    public static boolean Delete(String dir, String file) {
        return file(dir, file).delete();
    }

    /** The names of the files and folders in dir. */
    public static List ListFiles(String dir) throws IOException {
        String[] names;
        if (ASSETS_DIR.equals(dir)) {
            names = BA.applicationContext.getAssets().list("");
        } else {
            names = new java.io.File(dir).list();
        }
        if (names == null) {
            throw new FileNotFoundException("Not a folder: " + dir);
        }
        List list = new List();
        list.Initialize();
        for (String name : names) {
            list.Add(name);
        }
        return list;
    }

    /** The lines of a UTF-8 text file. */
    public static List ReadList(String dir, String file) throws IOException {
        List list = new List();
        list.Initialize();
        TextReaderWrapper reader = new TextReaderWrapper();
        reader.Initialize(OpenInput(dir, file).getObject());
        try {
            String line;
            while ((line = reader.ReadLine()) != null) {
                list.Add(line);
            }
        } finally {
            reader.Close();
        }
        return list;
    }

    /** Writes each item of the list on its own line (UTF-8), replacing the file. */
    public static void WriteList(String dir, String file, List list) throws IOException {
        TextWriterWrapper writer = new TextWriterWrapper();
        writer.Initialize(OpenOutput(dir, file, false).getObject());
        try {
            for (int i = 0; i < list.getSize(); i++) {
                writer.WriteLine(BA.ObjectToString(list.Get(i)));
            }
        } finally {
            writer.Close();
        }
    }

    private static java.io.File file(String dir, String name) {
        return name.isEmpty() ? new java.io.File(dir) : new java.io.File(dir, name);
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {

        public OutputStreamWrapper() {
        }

        public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
            getObject().write(buffer, start, length);
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {

        public InputStreamWrapper() {
        }
    }

    public static class TextWriterWrapper {
        private BufferedWriter writer;

        public TextWriterWrapper() {
        }

        /** Writes UTF-8 text to the stream. */
        public void Initialize(OutputStream out) {
            writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        }

        public void WriteLine(String text) throws IOException {
            writer.write(String.valueOf(text));
            writer.write('\n');
        }

        /** Flushes and closes the stream. */
        public void Close() throws IOException {
            writer.close();
        }
    }

    public static class TextReaderWrapper {
        private BufferedReader reader;

        public TextReaderWrapper() {
        }

        /** Reads UTF-8 text from the stream. */
        public void Initialize(InputStream in) {
            reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }

        /** The next line without its end, or null at the end of the stream. */
        public String ReadLine() throws IOException {
            return reader.readLine();
        }

        public void Close() throws IOException {
            reader.close();
        }

        public boolean IsInitialized() {
            return reader != null;
        }
    }
}
