package unnamed;

import com.esotericsoftware.spine.Animation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonBinary;
import com.ui.AssetLoader;

/**
 * The "spine" asset loader. A path such as "paota1.skel" is a Spine 3.8 binary skeleton under
 * res/spine/, read with spine-libgdx's SkeletonBinary against the atlas of the same name beside it
 * ("paota1.atlas"). The result is kept in the asset loader's entries under the bare name
 * ("paota1"), where SkeletonActor.loadSkeleton finds it.
 */
public class SkeletonAssets implements AssetLoader.AssetRequest {
    static final String DIRECTORY = "res/spine/";

    private AssetLoader manager;
    private final ObjectMap<String, Entry> entries = new ObjectMap<>();
    private final Array<TextureAtlas> atlases = new Array<>();

    @Override
    public void loadShapes(String assetPath) {
        FileHandle file = Gdx.files.internal(DIRECTORY + assetPath);
        TextureAtlas atlas = new TextureAtlas(file.sibling(file.nameWithoutExtension() + ".atlas"));
        atlases.add(atlas);
        SkeletonBinary binary = new SkeletonBinary(atlas);
        Entry entry = new Entry();
        entry.data = new SkeletonData(binary.readSkeletonData(file));
        entry.scale = binary.getScale();
        for (Animation animation : entry.data.getAnimations()) {
            entry.animations.put(animation.getName(), animation);
        }
        // Loading the same path again replaces the earlier entry.
        entries.put(assetPath, entry);
        manager.entries.put(file.nameWithoutExtension(), entry);
    }

    @Override
    public Object getShapes(String assetPath) {
        Entry entry = entries.get(assetPath);
        if (entry != null) return entry;
        loadShapes(assetPath);
        return entries.get(assetPath);
    }

    /**
     * Forgets the skeletons and disposes their atlas pages.
     */
    @Override
    public void clearCache() {
        entries.clear();
        for (TextureAtlas atlas : atlases) {
            atlas.dispose();
        }
        atlases.clear();
    }

    @Override
    public void attach(AssetLoader manager) {
        this.manager = manager;
    }

    @Override
    public String getName() {
        return "spine";
    }

    /**
     * One loaded skeleton: its data, its animations by name, and the scale it was read at.
     */
    public static class Entry {
        public SkeletonData data;
        public final ObjectMap<String, Animation> animations = new ObjectMap<>();
        public float scale;
    }
}
