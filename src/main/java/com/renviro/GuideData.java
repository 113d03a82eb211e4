/*
 * Tracks guide progress: a link id and step, both starting at -1, and finished ids.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;

public class GuideData {
    public int linkId = -1;
    public int step = -1;
    public Array<Integer> finishIdList = new Array<Integer>();
}
