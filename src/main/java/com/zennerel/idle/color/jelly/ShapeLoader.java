/*
 * Loads polygon vertex arrays from a JSON asset and caches them by asset path. getShapes returns
 * the cached ShapeData, or parses the file on a miss. clearCache empties the cache, so the next
 * request reads the file again.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.AssetLoader;

public class ShapeLoader implements AssetLoader.AssetRequest {
    ObjectMap<String, ShapeData> cache = new ObjectMap<>();

    @Override
    public void loadShapes(String assetPath) {
        Array<float[]> result = new Array<>();
        JsonReader reader = new JsonReader();
        JsonValue root = reader.parse(Gdx.files.internal(assetPath));
        // Walks two levels: each child of the root is a group, and each child of a group holds one
        // shape array.
        for (JsonValue group = root.child; group != null; group = group.next) {
            for (JsonValue entry = group.child; entry != null; entry = entry.next) {
                float[] vertices = entry.get("shape").asFloatArray();
                for (int i = 0; i < vertices.length; i++) {
                    // Scales every coordinate by 0.01, so 150 in the file becomes 1.5.
                    vertices[i] *= 0.01F;
                }
                result.add(vertices);
            }
        }
        ShapeData data = new ShapeData();
        data.shapes = result;
        // Replaces any earlier entry for the same path.
        cache.put(assetPath, data);
    }

    @Override
    public Object getShapes(String assetPath) {
        ShapeData cached = cache.get(assetPath);
        if (cached != null) return cached;
        loadShapes(assetPath);
        return cache.get(assetPath);
    }

    @Override
    public void clearCache() {
        cache.clear();
    }

    @Override
    public void attach(AssetLoader manager) {
    }

    @Override
    public String getName() {
        return "Box2DShapeLoader";
    }

    public static class ShapeData {
        public Array<float[]> shapes;
    }

}
