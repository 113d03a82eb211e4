/*
 * Loads seven spine skeletons once into a static UiApplication's AssetLoader, with SkeletonAssets
 * added as a request, and every test then uses those shared entries. The tests check that the
 * named animations exist, that attack3 raises its event and completes, that a bone's world
 * placement reaches a GObject's pose, and that the skeleton draws in one batch. The last test
 * checks that an actor reloaded with another skeleton finds its bones in the new one. Actors are
 * built from the names of the skeletons loaded here.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.ui.GObject;
import com.ui.HeadlessBackend;
import com.ui.RenderContext;
import com.ui.UiApplication;
import org.junit.BeforeClass;
import org.junit.Test;

public class SkeletonActorTest {
    static UiApplication app;

    @BeforeClass
    public static void loadSkeletons() {
        HeadlessBackend.start();
        app = new UiApplication();
        app.assetLoader = new com.ui.AssetLoader();
        app.assetLoader.addRequest(new SkeletonAssets());
        // The skeletons GameApp lists for MainScene.
        for (String path : new String[]{"paota1.skel", "paota2.skel", "paota3.skel", "paota4.skel",
                "fangtang.skel", "tangdou.skel", "qiqiu.skel"}) {
            app.assetLoader.loadAsset("spine", path);
        }
    }

    @Test
    public void eachSkeletonLoadsWithTheAnimationsTheCodeNames() {
        String[] tower = {"stand1", "stand8", "attack1", "attack8", "new", "new2", "down"};
        String[] monster = {"go1_1", "go1_2", "go1_3", "death_1", "death_2", "death_3"};
        for (String name : new String[]{"paota1", "paota2", "paota3", "paota4"}) {
            assertAnimations(name, tower);
        }
        assertAnimations("tangdou", monster);
        assertAnimations("fangtang", monster);
        assertAnimations("qiqiu", new String[]{"stand"});
    }

    private static void assertAnimations(String skeleton, String[] names) {
        // Entries are keyed by the file name without .skel. A missing key gives null, so the test
        // fails with a NullPointerException on entry.data rather than with the assert message.
        SkeletonAssets.Entry entry = (SkeletonAssets.Entry) app.assetLoader.entries.get(skeleton);
        assertTrue(skeleton, entry.data.getWidth() > 0);
        for (String name : names) {
            assertNotNull(skeleton + " " + name, entry.animations.get(name));
        }
    }

    @Test
    public void attackFiresItsEventAndOneShotsComplete() {
        SkeletonActor actor = new SkeletonActor("paota2");
        final Array<String> heard = new Array<>();
        actor.addListener(new AnimationState.AnimationListener() {
            @Override
            public void onEvent(AnimationState.TrackEvent event) {
                heard.add("event " + event.getEvent().getName());
            }

            @Override
            public void onComplete(AnimationState.TrackEvent event) {
                heard.add("complete " + event.getEntry().getName());
            }
        });
        actor.playAnimation("attack3", false);
        // Twelve steps of 0.05 s give 0.6 s of play, and the assert expects the event before the
        // completion in that time.
        for (int i = 0; i < 12; i++) {
            actor.act(0.05f);
            actor.updateDisplay();
        }
        assertEquals("[event attack, complete attack3]", heard.toString());
    }

    @Test
    public void numberNodeFollowsBoneNum2AndTheSkeletonDraws() {
        SkeletonActor actor = new SkeletonActor("paota1");
        actor.setAnimation("stand1");
        actor.setPosition(100, 200);
        GObject number = new GObject();
        // The callback copies bone num2's world placement into number's pose, and the asserts show
        // that it has run by the time updateDisplay returns.
        actor.setCallback(() -> actor.applyBoneTo("num2", number));
        actor.getWorldTransform();
        actor.updatePose();
        actor.updateDisplay();
        // Bone num2 stands 150 above the root; the stage's y grows downward.
        assertEquals(100, number.pose.item.skewX, 0.01f);
        assertEquals(50, number.pose.item.skewY, 0.01f);
        assertEquals(1, number.pose.item.x, 0.001f);
        assertEquals(1, number.pose.item.ay, 0.001f);

        SpineRenderer renderer = new SpineRenderer();
        RenderContext context = new RenderContext();
        renderer.init(context);
        actor.draw(context);
        renderer.end();
        // One render state and one render call: the whole skeleton goes out in a single batch
        // between init and end.
        assertEquals(1, renderer.getRenderStateCount());
        assertEquals(1, renderer.getRenderCalls());
    }

    @Test
    public void anActorWithoutASkeletonActsAndAReloadLooksUpItsNewBones() {
        new SkeletonActor().act(0.1f);
        SkeletonActor actor = new SkeletonActor("paota1");
        // num2 is looked up in paota1 before the reload. Afterwards it must resolve among paota2's
        // bones, at world x 100, the actor's position.
        actor.findSkeletonData("num2");
        actor.loadSkeleton("paota2");
        actor.setAnimation("stand1");
        actor.setPosition(100, 200);
        actor.getWorldTransform();
        actor.updatePose();
        actor.updateDisplay();
        assertEquals(100, actor.findSkeletonData("num2").getWorldX(), 0.01f);
    }
}
