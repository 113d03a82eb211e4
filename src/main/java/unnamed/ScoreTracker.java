/*
 * Packs stats into one int, posX times 10000 plus posY times 100, cached in score.
 */
package unnamed;

import com.zennerel.idle.color.jelly.TilePos;

public class ScoreTracker {

	TilePos stats = new TilePos();
	int score = 0;
	
	int computeScore() {
		score = (int) (stats.posX * 10000 + stats.posY * 100);
		return score;
	}
	
	
}
