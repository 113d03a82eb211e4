/*
 * Checks IsoGrid's round trip from a point in cell units to world coordinates and back to a cell
 * index, including points just outside its edge.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

public class IsoGridTest {
    @Test
    public void touchOnACellFindsThatCellAndOutsideFindsNone() {
        IsoGrid grid = new IsoGrid();
        Vector2 centre = new Vector2();
        // 2.5, 3.5 is the middle of column 2, row 3; a y of -500 lies off the grid and gives -1.
        grid.cellToWorld(2.5f, 3.5f, centre);
        int index = grid.indexAt(centre.x, centre.y, 0, 0);
        assertEquals(2, grid.columnOf(index));
        assertEquals(3, grid.rowOf(index));
        assertEquals(-1, grid.indexAt(centre.x, -500, 0, 0));
    }

    @Test
    public void pointsJustPastTheEdgeSnapToTheBorderCells() {
        IsoGrid grid = new IsoGrid();
        Vector2 p = new Vector2();
        grid.cellToWorld(-0.2f, 0.5f, p);
        // A point 0.2 cells left of column 0 resolves to (0, 0) when indexAt's third argument is
        // 0.5. A point 0.2 cells past column 6 resolves to (6, 0) when its fourth argument is 0.5.
        assertEquals(grid.indexOf(0, 0), grid.indexAt(p.x, p.y, 0.5f, 0));
        grid.cellToWorld(7.2f, 0.5f, p);
        assertEquals(grid.indexOf(6, 0), grid.indexAt(p.x, p.y, 0, 0.5f));
    }
}
