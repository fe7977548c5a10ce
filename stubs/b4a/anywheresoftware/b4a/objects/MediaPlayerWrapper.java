// Stand-in for the B4A runtime (not the original): plays an audio file with android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;

/** Raises {@code <eventName>_complete} on the main thread when a file has played to its end. */
public class MediaPlayerWrapper {
    private MediaPlayer player;
    /** Whether the player holds a prepared file (it may be playing, paused or at its end). */
    private boolean prepared;
    private boolean stopped;

    public MediaPlayerWrapper() {
    }

    public void Initialize2(final BA ba, String eventName) {
        Release();
        final String event = eventName.toLowerCase(BA.cul) + "_complete";
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ba.raiseEvent(MediaPlayerWrapper.this, event);
            } else {
                BA.handler.post(() -> ba.raiseEvent(MediaPlayerWrapper.this, event));
            }
        });
    }

    public boolean IsInitialized() {
        return player != null;
    }

    /** Loads and prepares the file (from a folder, or File.getDirAssets()). */
    public void Load(String dir, String file) throws IOException {
        player.reset();
        prepared = false;
        stopped = false;
        if (File.getDirAssets().equals(dir)) {
            try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(file)) {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
        } else {
            player.setDataSource(new java.io.File(dir, file).getAbsolutePath());
        }
        player.prepare();
        prepared = true;
    }

    /** Starts or resumes playing the loaded file (again from the start after Stop). */
    public void Play() throws IOException {
        if (stopped) {
            player.prepare();
            stopped = false;
        }
        player.start();
    }

    public void Stop() {
        if (prepared && !stopped) {
            player.stop();
            stopped = true;
        }
    }

    public void Release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
            stopped = false;
        }
    }

    /** The position in milliseconds (0 when nothing is loaded). */
    public int getPosition() {
        if (player == null || !prepared) {
            return 0;
        }
        return player.getCurrentPosition();
    }
}
