/*
 * Keeps one SoundPool with up to four simultaneous media streams, plus a map from caller-chosen
 * keys to the sound ids SoundPool returns. Callers load, play and unload sounds by their own keys.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 短音效: 按调用方给的键加载、播放、卸载
 */
public class SoundPoolUtils {
    private static SoundPoolUtils instance;
    private final SoundPool mSoundPool;
    private final SparseIntArray mSoundIds = new SparseIntArray();

    private SoundPoolUtils() {
        mSoundPool = new SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .build();
    }

    public static synchronized SoundPoolUtils getInstance() {
        if (instance == null) {
            instance = new SoundPoolUtils();
        }
        return instance;
    }

    public void loadSound(Context context, int key, int resId) {
        // SoundPool loads asynchronously, so a play right after loading may make no sound.
        mSoundIds.put(key, mSoundPool.load(context, resId, 1));
    }

    public void playSound(int key) {
        // A key that is not in the map gives 0, and play is skipped for it.
        int soundId = mSoundIds.get(key, 0);
        if (soundId != 0) {
            // Plays at full volume on both sides, priority 1, with no loop and normal rate.
            mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void unloadSound(int key) {
        int soundId = mSoundIds.get(key, 0);
        if (soundId != 0) {
            mSoundPool.unload(soundId);
            mSoundIds.delete(key);
        }
    }
}
