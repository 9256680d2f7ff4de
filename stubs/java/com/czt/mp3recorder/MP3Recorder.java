// Stand-in for the MP3Recorder library (records the microphone to an MP3 file; not served by any
// registry here). There is no microphone: a recording is silence, written on stop() as valid MPEG-1
// Layer III frames (32 kbit/s, 44.1 kHz, mono) covering the time between start() and stop().
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    /** Highest sample amplitude of 16-bit PCM. */
    private static final int MAX_VOLUME = 32767;
    /** 144 * 32000 / 44100 bytes, no padding. */
    private static final int FRAME_BYTES = 104;
    /** 1152 samples at 44.1 kHz. */
    private static final double FRAME_MILLIS = 1152 * 1000.0 / 44100;

    private final File file;
    private FileOutputStream out;
    private long startMillis;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws FileNotFoundException {
        if (out != null) {
            return;
        }
        out = new FileOutputStream(file);
        startMillis = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (out == null) {
            return;
        }
        long frames = Math.max(1, Math.round((SystemClock.elapsedRealtime() - startMillis) / FRAME_MILLIS));
        byte[] frame = new byte[FRAME_BYTES];
        // Frame header; the side information and main data that follow are all zero: silence.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x10;
        frame[3] = (byte) 0xC4;
        try {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out = null;
        }
    }

    public boolean isRecording() {
        return out != null;
    }

    /**
     * Always 0 here, as there is no microphone. The library reports the level of the sound being
     * recorded.
     */
    public int getVolume() {
        return 0;
    }

    public int getRealVolume() {
        return 0;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }
}
