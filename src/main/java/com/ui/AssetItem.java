package com.ui;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * A loaded sound of a package, as AudioManager plays it.
 */
public class AssetItem {
    public Sound sound;
    public Music music;
}
