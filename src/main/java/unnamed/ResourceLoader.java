/*
 * Declares loaders that each take a Skin and a name, plus a skeleton or atlas for some, and return
 * one asset type.
 */
package unnamed;

public interface ResourceLoader {
    ShapeNode loadTexture(Skin activeSkin, String skin);

    GreenLabel loadSkeleton( Skin skin,String name);

    TextureRegionQuad loadSkeletonSkin( Skin skin,String skeleton,String name);

    SoundAsset loadSound(  Skin skin,String name);

    AtlasRegionAsset loadAtlasRegion( Skin skin,String atlas,String name);

    SpineAnimation loadAnimation( Skin skin,String skeleton);
}
