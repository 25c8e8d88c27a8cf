package com.ke51.pos.module.tts;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.ke51.pos.App;

import java.util.Locale;

/**
 * Voice prompts of the register: amounts read out by the system text-to-speech engine, the
 * app's sound files, and short tones for a scan (beep) or a fault (error).
 */
public class SpeechUtils {
    private static final String TAG = "SpeechUtils";
    private static SpeechUtils sInstance;

    private TextToSpeech mTts;
    private boolean mTtsReady;
    private ToneGenerator mTone;

    private SpeechUtils() {
        mTts = new TextToSpeech(App.instance, status -> {
            if (status == TextToSpeech.SUCCESS) {
                mTts.setLanguage(Locale.CHINESE);
                mTtsReady = true;
            } else {
                Log.w(TAG, "tts init failed: " + status);
            }
        });
    }

    public static synchronized SpeechUtils get() {
        if (sInstance == null) {
            sInstance = new SpeechUtils();
        }
        return sInstance;
    }

    public void speak(String text) {
        if (!mTtsReady) {
            Log.w(TAG, "tts not ready, dropped: " + text);
            return;
        }
        mTts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.nanoTime()));
    }

    public void playVoice(int resId) {
        play(MediaPlayer.create(App.instance, resId));
    }

    public void playVoice(Uri uri) {
        play(MediaPlayer.create(App.instance, uri));
    }

    private void play(MediaPlayer player) {
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public void beep() {
        tone(ToneGenerator.TONE_PROP_BEEP, 100);
    }

    public void error() {
        tone(ToneGenerator.TONE_PROP_NACK, 300);
    }

    private synchronized void tone(int tone, int durationMs) {
        try {
            if (mTone == null) {
                mTone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            mTone.startTone(tone, durationMs);
        } catch (RuntimeException e) {
            Log.w(TAG, "tone failed", e);
        }
    }
}
