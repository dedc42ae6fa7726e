/*
 * Keeps a single shared AudioManager and focus listener for taking and giving back audio focus.
 * init must run first: until then the listener is null, so requestFocus reports failure and
 * abandonFocus does nothing.
 */
package com.solvodor.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * <p>
 * 仅仅是一个音频焦点管理器，不能做任何与播放相关的操作。
 */
public class AudioFocusManager {
    public static final String TAG = "PlayerManager";
    private Context context;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioManager audioManager;

    /**
     * The instance is built the first time getInstance runs, when the JVM initialises this holder
     * class.
     */
    private static class InstanceHolder {
        private static AudioFocusManager instance = new AudioFocusManager();
    }

    private AudioFocusManager() {
    }

    public static AudioFocusManager getInstance() {
        return InstanceHolder.instance;
    }

    private void initAudioManager() {
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public void init(Context context,
            AudioManager.OnAudioFocusChangeListener focusListener) {
        this.context = context;
        this.focusListener = focusListener;

        initAudioManager();
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * 请求音频焦点。
     * 
     * @return 焦点请求结果。
     * 
     * @see android.media.AudioManager#requestAudioFocus(OnAudioFocusChangeListener,
     *      int, int)
     */
    public int requestFocus() {
        // Returned when there is no listener.
        int audioFocusCode = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        if (focusListener != null) {
            // Asks for short-lived focus on the music stream and passes back the AudioManager
            // request result.
            audioFocusCode = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        return audioFocusCode;
    }

    /**
     * <p>
     * 放弃音频焦点。
     * 
     * @see android.media.AudioManager#abandonAudioFocus(OnAudioFocusChangeListener)
     */
    public void abandonFocus() {
        // Uses the listener from the latest init, which must be the one focus was requested with
        // for that request to be released.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
