/*
 * Plays sound effects and looping background music from the owner's asset table, gated by music
 * and sound switches kept in the "CommonSetting" preferences. The constructor loads the switches
 * and every change writes them back. Music keeps one track at a time: playMusic swaps tracks,
 * stopMusic releases the track, and switching music back on replays the last requested name.
 * playSoundLimited and updateSoundRecords share soundRecords, so the per-frame update must be fed
 * elapsed time before throttled sounds free their slots.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class AudioManager {

    private boolean musicOpen;
    private boolean soundOpen;
    private Music music;
    private String musicName;
    UiApplication owner;

    private String lastMusicName;

    private boolean audioEnabled;

    /**
     * One throttling record per sound name, created on the first limited play and never removed.
     */
    ObjectMap<String, SoundRecord> soundRecords;

    private Preferences preferences;

    AudioManager(UiApplication mApp) {
        musicOpen = true;
        soundOpen = true;
        audioEnabled = true;
        soundRecords = new ObjectMap<>();
        owner = mApp;

        // Stored values override the true defaults set above, and missing keys keep those
        // defaults.
        preferences = Gdx.app.getPreferences("CommonSetting");
        soundOpen = preferences.getBoolean("isSoundOpen", soundOpen);
        musicOpen = preferences.getBoolean("isMusicOpen", musicOpen);
    }

    public void savePreferences() {
        preferences.putBoolean("isSoundOpen", soundOpen);
        preferences.putBoolean("isMusicOpen", musicOpen);
        preferences.flush();
    }

    public void setMusicOn(boolean open) {
        if (musicOpen != open) {
            musicOpen = open;
            savePreferences();
            if (!open) {
                stopMusic();
            } else {
                // musicName survives stopMusic, which clears only lastMusicName, so this restarts
                // the track that was playing before music was switched off.
                playMusic(musicName);
            }
        }
    }

    public boolean isMusicOn() {
        return musicOpen;
    }

    public boolean isSoundOn() {
        return soundOpen;
    }

    public void setSoundOn(boolean open) {
        if (soundOpen != open) {
            soundOpen = open;
            savePreferences();
        }
    }

    /**
     * Returns the id from Sound.play, or -1 when sound is off or audio is disabled.
     */
    public long playSound(String soundName) {
        if (!soundOpen) {
            return -1;
        } else if (!audioEnabled) {
            return -1;
        }

        AssetItem assetItem = this.owner.assets.get(soundName);
        return assetItem.sound.play();
    }

    public void playSoundLimited(String soundName, float cooldown, int maxInstances) {
        if (!soundOpen) {
            return;
        } else if (!audioEnabled) {
            return;
        }

        // The cooldown and maxInstances from the first call are stored, and values from later
        // calls are ignored. Example with maxInstances 2: three calls before any cooldown expires
        // give play, play, then skip.
        SoundRecord record = soundRecords.get(soundName);
        boolean shouldPlay = false;
        if (record == null) {
            SoundRecord newRecord = new SoundRecord();
            newRecord.cooldown = cooldown;
            newRecord.elapsed = 0;
            newRecord.playingCount = 1;
            newRecord.maxInstances = maxInstances;
            soundRecords.put(soundName, newRecord);
            shouldPlay = true;
        } else if (record.playingCount < record.maxInstances) {
            ++record.playingCount;
            shouldPlay = true;
        }
        if (shouldPlay) {
            AssetItem assetItem = this.owner.assets.get(soundName);
            assetItem.sound.play();
        }
    }

    public void playMusic(String soundName) {
        if (!musicOpen) {
            return;
        } else if (!audioEnabled) {
            return;
        } else if (lastMusicName != null && lastMusicName.equals(soundName)) {
            return;
        } else if (soundName == null) {
            return;
        }

        musicName = soundName;
        lastMusicName = soundName;
        AssetItem assetItem = owner.assets.get(soundName);
        // The old track is stopped before the reference is replaced; otherwise it would keep
        // playing with nothing holding it.
        if (music != null) {
            music.stop();
        }
        music = assetItem.music;
        music.play();
        music.setLooping(true);
    }

    public void stopMusic() {
        if (music != null) {
            music.stop();
            music = null;
        }
        // Clearing the name lets a later playMusic of the same track start it again.
        lastMusicName = null;
    }

    public void updateSoundRecords(float delta) {
        Iterator<ObjectMap.Entry<String, SoundRecord>> iterator = soundRecords.iterator();
        while (iterator.hasNext()) {
            ObjectMap.Entry<String, SoundRecord> entry = iterator.next();
            entry.value.elapsed += delta;
            // Each expired cooldown frees one slot and resets the timer to zero, so even a long
            // delta frees only one slot. Example: cooldown 0.5, count 2, delta 0.6 gives count 1.
            if (entry.value.elapsed >= entry.value.cooldown) {
                entry.value.elapsed = 0;
                --entry.value.playingCount;
                if (entry.value.playingCount < 0) {
                    entry.value.playingCount = 0;
                }
            }
        }
    }

    static class SoundRecord {
        float cooldown;
        float elapsed;
        int playingCount;
        int maxInstances;

        SoundRecord() {
        }
    }
}
