package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.ui.BezierPoint;
import com.ui.Event;
import com.ui.GObject;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import org.junit.Before;
import org.junit.Test;

/**
 * The merge board of a freshly started game world: buying, merging, selling and swapping cubes.
 */
public class BoardRulesTest {
    private JellyGame game;
    private GameModel model;
    private MergeBoard board;
    private int age;

    @Before
    public void startWorld() {
        game = GameWorldHarness.startGame();
        model = game.gameLogic;
        board = GameWorldHarness.world(game).board;
        age = model.offlineModule.getCubeLevel();
    }

    @Test
    public void boughtCubeLandsOnAFreeEnabledParkCellAndIsSaved() {
        model.addGold(new BezierPoint(1000000000L));
        board.spawnCube();

        int placed = -1;
        for (int i = 0; i < 28; i++) {
            if (!board.cells[i].isEmpty) placed = i;
        }
        assertTrue(placed >= 0 && placed < 16);
        DraggableItem cell = board.cells[placed];
        assertTrue(cell.enabled);
        // col holds the cube type, row its level (the setItem slip swapped them).
        assertTrue(cell.col >= 1 && cell.col <= 4);
        assertEquals(age, cell.row);
        assertEquals(placed, model.cardModule.getCards().get(0).i);
        assertEquals(cell.col, model.cardModule.getCards().get(0).type);
        assertEquals(age, model.cardModule.getCards().get(0).id);
    }

    @Test
    public void noGoldBuysNothing() {
        model.setGold(new BezierPoint(0));
        board.spawnCube();
        for (int i = 0; i < 28; i++) {
            assertTrue(board.cells[i].isEmpty);
        }
    }

    @Test
    public void dropOnAnEqualCubeMakesOneOfTheNextLevel() {
        board.placeNewCube(2, 0);
        board.placeNewCube(2, 1);
        assertTrue(board.tryDrop(0, 1));

        assertTrue(board.cells[0].isEmpty);
        assertEquals(age + 1, board.cells[1].row);
        assertEquals(age + 1, board.cells[1].item.value);
        assertEquals(2, board.cells[1].col);
        assertEquals(1, model.cardModule.getCards().size);
        assertEquals(age + 1, model.cardModule.getCards().get(0).id);
    }

    @Test
    public void dropOnAnotherCubeSwapsThem() {
        board.placeNewCube(1, 0);
        board.placeNewCube(3, 1);
        BattleBlockActor first = board.cells[0].item;
        BattleBlockActor second = board.cells[1].item;
        assertTrue(board.tryDrop(0, 1));

        assertSame(second, board.cells[0].item);
        assertSame(first, board.cells[1].item);
        assertEquals(3, board.cells[0].col);
        assertEquals(1, board.cells[1].col);
    }

    @Test
    public void dropOnTheTrashSellsTheCube() {
        // Bought cubes raise the price, and a sale pays half the price.
        model.addGold(new BezierPoint(1000000000L));
        for (int i = 0; i < 6; i++) {
            board.spawnCube();
        }
        DraggableItem cell = null;
        for (int i = 0; i < 16; i++) {
            if (!board.cells[i].isEmpty) cell = board.cells[i];
        }
        // A point of the trash rectangle (park cells x -1.5, y 1) on the stage.
        Vector2 trash = new Vector2();
        board.parkLayer.grid.cellToWorld(-1.5f, 1f, trash);
        trash = board.parkLayer.localToGlobal(trash.x, trash.y);
        assertTrue(board.isOverTrash(trash.x, trash.y));

        BezierPoint gold = model.getGold();
        int cubes = model.cardModule.getCards().size;
        board.onTouchDown(event(cell.lastPos.x, cell.lastPos.y));
        board.onTouchUp(event(trash.x, trash.y));
        assertTrue(cell.isEmpty);
        // The saved board loses the sold cube too, so a restart does not bring it back.
        assertEquals(cubes - 1, model.cardModule.getCards().size);

        // The coins credit the sale when they reach the gold icon.
        for (int i = 0; i < 3 * 60; i++) {
            game.renderFrame();
        }
        assertTrue(model.getGold().isAtLeast(gold.add(new BezierPoint(1))));
    }

    @Test
    public void theFirstGuideMergesTheTwoBoughtCubesByDrag() {
        // Through the touch routing: the guide passes a press only to its highlighted node (the buy
        // button twice, then the first cube), which grows in over 0.3 s.
        for (int i = 0; i < 10 * 60 && !model.guideController.isCurrentTag(GuideTag.BuyCube1); i++) {
            game.renderFrame();
        }
        GObject buy = game.getCurrentScene().findChild("m_bottomGroup", "buy_btn");
        drag(buy, buy);
        drag(buy, buy);
        assertTrue(model.guideController.isCurrentTag(GuideTag.MergeCube));
        // The guided buys fill cells 1 and 3; a cube is drawn about the point it stands on.
        drag(board.cells[1].item, board.cells[3].item);

        assertTrue(board.cells[1].isEmpty);
        assertEquals(age + 1, board.cells[3].row);
        game.renderFrame();
        assertEquals(0, model.guideController.getStep());
    }

    private void drag(GObject from, GObject to) {
        for (int i = 0; i < 30; i++) {
            game.renderFrame();
        }
        int[] start = GameWorldHarness.screenPoint(game, from);
        int[] end = GameWorldHarness.screenPoint(game, to);
        game.touchDown(start[0], start[1], 0, 0);
        game.touchDragged(end[0], end[1], 0);
        game.touchUp(end[0], end[1], 0, 0);
    }

    private static Event event(float x, float y) {
        Event event = new Event();
        event.x = event.stageX = x;
        event.y = event.stageY = y;
        return event;
    }
}
