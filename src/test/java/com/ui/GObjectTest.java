/*
 * Tests GObject's tree: path lookup by name through the attributes registry, moving a node to a
 * new parent without changing its place on stage, child order by sorting order, and UIUtils edge
 * setters undoing the edge getters.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class GObjectTest {
    private static GObject named(String name) {
        GObject node = new GObject();
        node.setName(name);
        return node;
    }

    @Test
    public void pathLookupStartsInTheRegistryThenFollowsNames() {
        GObject root = new GObject();
        // The first name in a path is looked up in this map, not among the children.
        root.attributes = new com.badlogic.gdx.utils.ObjectMap<>();
        GObject scene = root.addChild(named("sceneNode"));
        root.attributes.put("scene", scene);
        GObject group = scene.addChild(named("m_bottomGroup"));
        // The tips node sits under an unnamed middle node, but scene.findChild still finds it, so
        // names are searched deeper than direct children.
        GObject tips = group.addChild(new GObject()).addChild(named("m_goldTipsNode"));

        assertSame(tips, root.findChild("scene", "m_bottomGroup", "m_goldTipsNode"));
        assertSame(tips, scene.findChild("m_goldTipsNode"));
        // A missing middle name makes the whole path return null.
        assertNull(root.findChild("scene", "missing", "m_goldTipsNode"));
    }

    @Test
    public void reparentingKeepsTheStagePosition() {
        GObject root = new GObject();
        GObject scaled = root.addChild(new GObject());
        scaled.setPosition(100, 50);
        scaled.setScale(2);
        GObject node = scaled.addChild(new GObject());
        node.setPosition(10, 20);
        GObject other = root.addChild(new GObject());
        other.setPosition(30, 30);

        // Before the move, the node's stage point is 100 + 2·10 = 120, 50 + 2·20 = 90. Under other
        // at (30, 30), its local x must become 120 − 30 = 90 to stay there.
        node.setParent(other);

        Vector2 onStage = node.localToGlobal(0, 0);
        assertEquals(120, onStage.x, 1e-4);
        assertEquals(90, onStage.y, 1e-4);
        assertEquals(90, node.getX(), 1e-4);
    }

    @Test
    public void higherSortingOrderDrawsLater() {
        GObject root = new GObject();
        GObject guide = root.addChild(new GObject());
        guide.setSortingOrder(1001);
        GObject later = root.addChild(new GObject());
        // The guide was added first but has the higher sorting order, so it ends at index 1 and is
        // drawn after the later child.
        assertSame(guide, root.getChildAt(1));
        assertSame(later, root.getChildAt(0));
    }

    @Test
    public void edgeSettersInvertTheEdgeGetters() {
        GObject node = new GObject();
        node.setSize(40, 30);
        node.setScale(2);
        node.setPosition(100, 50);
        assertEquals(100, UIUtils.setLeft(node, UIUtils.getLeft(node)), 1e-4);
        assertEquals(50, UIUtils.setTop(node, UIUtils.getTop(node)), 1e-4);
        // The checks are repeated with a centred pivot, so the setters must account for the pivot
        // offset too.
        node.setPivot(0.5f, 0.5f);
        assertEquals(100, UIUtils.setLeft(node, UIUtils.getLeft(node)), 1e-4);
        assertEquals(50, UIUtils.setTop(node, UIUtils.getTop(node)), 1e-4);
    }
}
