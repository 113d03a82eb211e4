/*
 * Picks random, disjoint pairs of board cells that can combine and animates each pair together.
 * Two orders of the indices 0 to 15 are shuffled on construction and again on each findPairs call:
 * rowOrder chooses the first cell and colOrder its partner. findPairs only reads the board;
 * nothing moves until its result is passed to applyPairs.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntSet;

public class PairFinder {
    IntArray rowOrder = new IntArray();
    IntArray colOrder = new IntArray();

    private final MergeBoard board;
    PairFinder(MergeBoard board) {
        this.board = board;
        for(int i = 0;i<16;i++){
            rowOrder.add(i);
            colOrder.add(i);
        }
        rowOrder.shuffle();
        colOrder.shuffle();
    }

    /**
     * The first cell of a pair must be enabled, non-empty, off row 0 and column 0, and idle: not
     * dragged, not merging and not pressed.
     */
    boolean isCandidate(DraggableItem cell) {
        if (!cell.enabled) return false;
        if (cell.isEmpty) return false;
        if (cell.row == 0) return false;
        if (cell.col == 0) return false;
        if (cell.isDragging) return false;
        if (cell.mergeAnimCount > 0) return false;
        if (cell.pressDepth > 0) return false;
        return true;
    }

    /**
     * Returns the first cell in colOrder whose zIndex is unused, that board.canCombine accepts
     * with cell, and that is neither dragged nor pressed, or null when none qualifies. The partner
     * is not held to the enabled, empty, row or column checks.
     */
    DraggableItem findPartner(DraggableItem cell, IntSet usedIds) {
        for (int i = 0; i < colOrder.size; i++) {
            int j = colOrder.get(i);
            DraggableItem candidate = board.getCell(j);
            if (usedIds.contains(candidate.zIndex)) continue;
            if (!board.canCombine(cell.zIndex, j)) continue;
            if (candidate.isDragging) continue;
            if (candidate.pressDepth != 0) continue;
            return candidate;
        }
        return null;
    }

    Array<Pair> findPairs() {
        rowOrder.shuffle();
        colOrder.shuffle();
        Array<Pair> pairs = new Array<>(Pair.class);
        IntSet usedIds = new IntSet();
        for (int i = 0; i < rowOrder.size; i++) {
            int j = rowOrder.get(i);
            DraggableItem cell = board.getCell(j);
            if (!isCandidate(cell)) continue;
            // usedIds holds the zIndex of every cell already paired in this call, so no cell
            // appears in two pairs.
            if (usedIds.contains(cell.zIndex)) continue;
            DraggableItem partner = findPartner(cell, usedIds);
            if (partner == null) continue;
            usedIds.add(cell.zIndex);
            usedIds.add(partner.zIndex);

            Pair pair = new Pair();
            pair.first = cell.zIndex;
            pair.second = partner.zIndex;
            pairs.add(pair);
        }

        return pairs;
    }

    /**
     * Pairs hold zIndex values, which are passed back to board.getCell; the second cell of each
     * pair is animated toward the first.
     */
    void applyPairs(Array<Pair> pairs) {
        for (int i = 0; i< pairs.size; i++){
            Pair pair = pairs.get(i);
            DraggableItem firstCell = board.getCell(pair.first);
            DraggableItem secondCell = board.getCell(pair.second);
            secondCell.moveToAnimated(firstCell);
        }
    }

    public static class Pair {
        int first;
        int second;

        @Override
        public String toString() {
            return first + "->" + second;
        }
    }
}
