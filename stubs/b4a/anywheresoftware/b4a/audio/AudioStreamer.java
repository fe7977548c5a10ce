// Stand-in for the B4A runtime (not the original): records (AudioRecord) and plays (AudioTrack) PCM audio.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import anywheresoftware.b4a.BA;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Recording raises {@code <eventName>_recordbuffer(byte[])} on the main thread for each buffer read;
 * Write queues bytes for a writer thread that feeds a streaming AudioTrack.
 */
public class AudioStreamer {
    private static final byte[] STOP = new byte[0];
    /** Most buffers waiting to be played; later ones are dropped. */
    private static final int MAX_QUEUED = 200;

    private BA ba;
    private String prefix;
    private int sampleRate;
    private boolean mono;
    private int bitsPerSample;
    private int streamType;
    private Recorder recorder;
    private Player player;

    public AudioStreamer() {
    }

    /**
     * Sets the format (8 or 16 bits PCM, mono or stereo) and the stream type used for playing
     * (an AudioManager.STREAM_* value, such as 1 or 3). Stops any recording or playing under way.
     */
    public void Initialize(BA ba, String eventName, int sampleRate, boolean mono, int bitsPerSample,
            int volumeChannel) {
        StopRecording();
        StopPlaying();
        this.ba = ba;
        this.prefix = eventName.toLowerCase(BA.cul);
        this.sampleRate = sampleRate;
        this.mono = mono;
        this.bitsPerSample = bitsPerSample;
        this.streamType = volumeChannel;
    }

    private int encoding() {
        return bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    }

    private int frameSize() {
        return (mono ? 1 : 2) * (bitsPerSample == 8 ? 1 : 2);
    }

    /** About a tenth of a second of audio, in whole frames. */
    private int chunkSize() {
        int frame = frameSize();
        return Math.max(1, sampleRate / 10) * frame;
    }

    public void StartRecording() {
        if (recorder != null) {
            return;
        }
        int channels = mono ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int chunk = chunkSize();
        int min = AudioRecord.getMinBufferSize(sampleRate, channels, encoding());
        int size = Math.max(min, chunk * 2);
        size -= size % frameSize();
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channels, encoding(), size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IllegalStateException("The microphone could not be opened (AudioRecord not initialized).");
        }
        record.startRecording();
        recorder = new Recorder(record, chunk);
        recorder.start();
    }

    public void StopRecording() {
        if (recorder != null) {
            recorder.finish();
            recorder = null;
        }
    }

    public void StartPlaying() {
        if (player != null) {
            return;
        }
        int channels = mono ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int min = AudioTrack.getMinBufferSize(sampleRate, channels, encoding());
        int size = Math.max(min, chunkSize() * 2);
        size -= size % frameSize();
        @SuppressWarnings("deprecation")
        AudioTrack track = new AudioTrack(streamType, sampleRate, channels, encoding(), size, AudioTrack.MODE_STREAM);
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            throw new IllegalStateException("The audio output could not be opened (AudioTrack not initialized).");
        }
        track.play();
        player = new Player(track);
        player.start();
    }

    public void StopPlaying() {
        if (player != null) {
            player.finish();
            player = null;
        }
    }

    /** Queues the bytes for playing; ignored when not playing. */
    public void Write(byte[] data) {
        Player p = player;
        if (p != null && p.queue.size() < MAX_QUEUED) {
            p.queue.add(data.clone());
        }
    }

    /** Reads the microphone on its own thread, at most as fast as real time. */
    private final class Recorder extends Thread {
        private final AudioRecord record;
        private final int chunk;
        private volatile boolean running = true;

        Recorder(AudioRecord record, int chunk) {
            super("AudioStreamer-recorder");
            setDaemon(true);
            this.record = record;
            this.chunk = chunk;
        }

        @Override
        public void run() {
            final BA target = ba;
            final String event = prefix + "_recordbuffer";
            long bytesPerSecond = (long) sampleRate * frameSize();
            long start = System.nanoTime();
            long total = 0;
            byte[] buffer = new byte[chunk];
            try {
                while (running) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n < 0) {
                        BA.LogInfo("AudioRecord read error: " + n);
                        return;
                    }
                    if (n == 0) {
                        Thread.sleep(10);
                        continue;
                    }
                    final byte[] data = Arrays.copyOf(buffer, n);
                    BA.handler.post(() -> {
                        if (running) {
                            target.raiseEvent(AudioStreamer.this, event, data);
                        }
                    });
                    // A microphone delivers in real time; a source that answers at once is slowed to it.
                    total += n;
                    long aheadMs = total * 1000 / bytesPerSecond - (System.nanoTime() - start) / 1_000_000;
                    if (aheadMs > 0) {
                        Thread.sleep(aheadMs);
                    }
                }
            } catch (InterruptedException e) {
                // Stopped.
            } finally {
                record.release();
            }
        }

        void finish() {
            running = false;
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
                // Not recording any more.
            }
            interrupt();
        }
    }

    /** Writes the queued buffers to the track on its own thread. */
    private static final class Player extends Thread {
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        private final AudioTrack track;
        private volatile boolean running = true;

        Player(AudioTrack track) {
            super("AudioStreamer-player");
            setDaemon(true);
            this.track = track;
        }

        @Override
        public void run() {
            try {
                while (running) {
                    byte[] data = queue.take();
                    if (data == STOP || !running) {
                        return;
                    }
                    int off = 0;
                    while (running && off < data.length) {
                        int n = track.write(data, off, data.length - off);
                        if (n < 0) {
                            BA.LogInfo("AudioTrack write error: " + n);
                            return;
                        }
                        if (n == 0) {
                            Thread.sleep(5);
                        }
                        off += n;
                    }
                }
            } catch (InterruptedException e) {
                // Stopped.
            } finally {
                try {
                    track.stop();
                } catch (IllegalStateException ignored) {
                    // Not playing any more.
                }
                track.release();
            }
        }

        void finish() {
            running = false;
            queue.clear();
            queue.add(STOP);
        }
    }
}
