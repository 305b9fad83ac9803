/*
 * Maps the music stream's volume to a 0–100 scale and back through the system AudioManager.
 * addVoice100 and subVoice100 only compute a value 10 points higher or lower, clamped to 0..100,
 * and setVoice100 must then apply it.
 */
package com.example.carson_ho.webview_demo;

import android.content.Context;
import android.media.AudioManager;

public class AudioMngHelper {

    private static final int STEP = 10;
    private final AudioManager audioManager;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private int getMax() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private int get100() {
        // Rounds to the nearest percent: for example, volume 7 of maximum 15 gives 700/15 = 46.67,
        // which rounds to 47.
        return Math.round(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / getMax());
    }

    public void setVoice100(int percent) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(percent * getMax() / 100f), 0);
    }

    public int addVoice100() {
        return Math.min(100, get100() + STEP);
    }

    public int subVoice100() {
        return Math.max(0, get100() - STEP);
    }
}
