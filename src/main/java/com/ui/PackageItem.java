package com.ui;

/**
 * One item of a package: an image (a sprite on a texture page), a component, a sound, a font or
 * an atlas (docs/fui-format.md section 3).
 */
public class PackageItem {
    static final int IMAGE = 0;
    static final int COMPONENT = 1;
    static final int SOUND = 2;
    static final int FONT = 3;
    static final int ATLAS = 4;

    UIPackage owner;
    int kind;
    String id;
    String name;
    String file;
    float width;
    float height;

    /** Image: the sprite on its texture page, and the region made from it once the page is loaded. */
    AtlasSpriteInfo sprite;
    ImageRegion region;

    /** Component: its stored ObjectType ordinal, its record, and the record read on first use. */
    int objectType;
    DataReader rawData;
    ComponentData componentData;

    /** Sound: the loaded sound. */
    AssetItem asset;

    /** "pkg/name", the path callers build objects and play sounds by. */
    String getPath() {
        return owner.name + "/" + name;
    }
}
