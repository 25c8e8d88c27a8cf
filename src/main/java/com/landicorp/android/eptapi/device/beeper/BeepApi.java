package com.landicorp.android.eptapi.device.beeper;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Beeps through the audio system, for terminals without a beeper.
 */
public class BeepApi {
    /**
     * Tones at or above 2000 pick the higher beep, so the default 4000 gives TONE_PROP_BEEP2.
     */
    private static final int DEFAULT_TONE = 4000;
    private static BeepApi instance;
    private ToneGenerator generator;

    private BeepApi() {
    }

    public static synchronized BeepApi getInstance() {
        if (instance == null) {
            instance = new BeepApi();
        }
        return instance;
    }

    public void beep(int duration) {
        beep(DEFAULT_TONE, duration);
    }

    /**
     * The tone picks a higher or lower system beep; the duration is in milliseconds.
     */
    public synchronized void beep(int tone, int duration) {
        // The previous generator is stopped and released first, so beeps never overlap and only
        // one ToneGenerator is held.
        stop();
        generator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
        generator.startTone(tone >= 2000 ? ToneGenerator.TONE_PROP_BEEP2 : ToneGenerator.TONE_PROP_BEEP,
                duration);
    }

    public synchronized void stop() {
        if (generator != null) {
            generator.stopTone();
            generator.release();
            generator = null;
        }
    }
}
