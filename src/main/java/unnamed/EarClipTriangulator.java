/*
 * Splits a simple polygon, given as a flat x,y float list, into triangles by ear clipping, then
 * groups those triangles into convex pieces. triangulate yields three vertex indices per triangle.
 * decompose reads them against the same polygon, first growing fans that share a first vertex and
 * then folding leftover single triangles into pieces that stay convex. Both methods clear and
 * return buffers owned by this object, and decompose gives the previous call's pieces back to its
 * pools, so a result must be copied before the next call on the same instance.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ShortArray;

class EarClipTriangulator {
    /**
     * Parallel to polygonIndices: entry i holds the x,y floats of piece i, and polygonIndices
     * entry i holds its vertex numbers doubled, as offsets into the source float array.
     */
    private final Array<FloatArray> convexPolygons = new Array();
    private final Array<ShortArray> polygonIndices = new Array();
    private final ShortArray indices = new ShortArray();
    /**
     * One flag per remaining working position, true where isEarTip is true; unflagged positions
     * are the tip candidates.
     */
    private final BooleanArray isEar = new BooleanArray();
    private final ShortArray triangles = new ShortArray();
    /**
     * Freelist of float arrays used for polygon decomposition.
     */
    private final Pool<FloatArray> floatArrayPool = new Pool<FloatArray>() {
        @Override
        protected FloatArray newObject() {
            return createFloatArray();
        }

        protected FloatArray createFloatArray() {
            return new FloatArray(16);
        }
    };

    /**
     * Freelist of short arrays used for polygon decomposition.
     */
    private final Pool<ShortArray> shortArrayPool = new Pool<ShortArray>() {
        @Override
        protected ShortArray newObject() {
            return createShortArray();
        }

        protected ShortArray createShortArray() {
            return new ShortArray(16);
        }
    };

    public ShortArray triangulate(FloatArray polygon) {
        float[] vertices = polygon.items;
        int vertexCount = polygon.size >> 1;

        ShortArray indices = this.indices;
        indices.clear();
        // Working list mapping each position to an original vertex number; it starts as 0..n-1 and
        // loses one entry per cut.
        short[] indicesArray = indices.setSize(vertexCount);
        for (short i = 0, n = (short) vertexCount; i < n; i++)
            indicesArray[i] = i;

        BooleanArray isEarArray = this.isEar;
        boolean[] isEarArrays = isEarArray.setSize(vertexCount);
        for (int i = 0, n = vertexCount; i < n; ++i) {
            isEarArrays[i] = isEarTip(i, vertexCount, vertices, indicesArray);
        }

        ShortArray triangles = this.triangles;
        triangles.clear();
        triangles.ensureCapacity(Math.max(0, vertexCount - 2) << 2);

        // Each pass emits one triangle and removes one vertex, so n vertices give n-2 triangles;
        // fewer than three give an empty result.
        while (vertexCount > 3) {
            // Find ear tip.
            int previousIndex = vertexCount - 1;
            int index = 0;
            int nextIndex = 1;
            while (true) {
                // The labelled block lets break outer drop just this candidate and move to the
                // next position, while the plain break below accepts it and ends the search.
                outer:
                if (!isEarArrays[index]) {

                    int p1Index = indicesArray[previousIndex] << 1;
                    int p2Index = indicesArray[index] << 1;
                    int p3Index = indicesArray[nextIndex] << 1;

                    float p1x = vertices[p1Index];
                    float p1y = vertices[p1Index + 1];
                    float p2x = vertices[p2Index];
                    float p2y = vertices[p2Index + 1];
                    float p3x = vertices[p3Index];
                    float p3y = vertices[p3Index + 1];

                    // Visits every position except the candidate's three, going forward from after
                    // next and wrapping by modulo until previous.
                    for (int i = (nextIndex + 1) % vertexCount; i != previousIndex; i = (i + 1) % vertexCount) {
                        if (!isEarArrays[i]) continue;
                        int vIndex = indicesArray[i] << 1;
                        float vx = vertices[vIndex];
                        float vy = vertices[vIndex + 1];

                        // A flagged vertex inside the candidate triangle rejects it.
                        if (isCounterClockwise(p3x, p3y, p1x, p1y, vx, vy)
                                && isCounterClockwise(p1x, p1y, p2x, p2y, vx, vy)
                                && isCounterClockwise(p2x, p2y, p3x, p3y, vx, vy)) {
                            break outer;
                        }
                    }
                    break;
                }

                // Once next wraps to 0, every position has been tried; the fallback walks back
                // from the last position to an unflagged one, stopping at 0 regardless, so a
                // vertex is always cut.
                if (nextIndex == 0) {
                    while (isEarArrays[index] && --index > 0) {
                    }
                    break;
                }

                previousIndex = index;
                index = nextIndex;
                nextIndex = (nextIndex + 1) % vertexCount;
            }

            // Cut ear tip.

            triangles.add(indicesArray[(vertexCount + index - 1) % vertexCount]);
            triangles.add(indicesArray[index]);
            triangles.add(indicesArray[(index + 1) % vertexCount]);
            // The triangle was previous, tip and next in working order; removal shifts later
            // entries down within the same backing arrays, so indicesArray and isEarArrays stay
            // valid.
            indices.removeIndex(index);
            isEarArray.removeIndex(index);
            vertexCount--;
            // Only the two neighbours' turns change, so only they are re-flagged; with 5 vertices
            // and tip 4, the count drops to 4, previous becomes 3 and next wraps to 0.
            previousIndex = (vertexCount + index - 1) % vertexCount;
            nextIndex = index == vertexCount ? 0 : index;
            isEarArrays[previousIndex] = isEarTip(previousIndex, vertexCount, vertices, indicesArray);
            isEarArrays[nextIndex] = isEarTip(nextIndex, vertexCount, vertices, indicesArray);
        }

        if (vertexCount == 3) {
            triangles.add(indicesArray[2]);
            triangles.add(indicesArray[0]);
            triangles.add(indicesArray[1]);
        }

        return triangles;
    }

    public Array<FloatArray> decompose(FloatArray polygon, ShortArray triangles) {
        float[] vertices = polygon.items;

        Array<FloatArray> convexPolygons = this.convexPolygons;
        // Pieces from the previous call go back to the pools here, so arrays returned earlier can
        // be reused and overwritten.
        floatArrayPool.freeAll(convexPolygons);
        convexPolygons.clear();

        Array<ShortArray> convexPolygonsIndices = this.polygonIndices;
        shortArrayPool.freeAll(convexPolygonsIndices);
        convexPolygonsIndices.clear();

        ShortArray polygonIndices = shortArrayPool.obtain();
        polygonIndices.clear();

        FloatArray vertexArray = floatArrayPool.obtain();
        vertexArray.clear();

        // lastTrianglesIndex is the doubled first vertex of the open piece, -1 before any;
        // restOrientation is that piece's orientation sign.
        int lastTrianglesIndex = -1;
        int restOrientation = 0;

        short[] trianglesItems = triangles.items;
        int trianglesSize = triangles.size;

        for (int i = 0; i < trianglesSize; i += 3) {
            int t1 = trianglesItems[i] << 1;
            int t2 = trianglesItems[i + 1] << 1;
            int t3 = trianglesItems[i + 2] << 1;

            float x1 = vertices[t1];
            float y1 = vertices[t1 + 1];
            float x2 = vertices[t2];
            float y2 = vertices[t2 + 1];
            float x3 = vertices[t3];
            float y3 = vertices[t3 + 1];

            // If the new triangle shares an edge with a triangle in the last group (which is convex)
            boolean merged = false;
            // A triangle joins the open piece only when it starts at the piece's first vertex and
            // both turns, from the last edge to the new point and from that point to the first
            // edge, keep the piece's sign; only its third point is appended.
            if (lastTrianglesIndex == t1) {
                int endIndex = vertexArray.size - 4;
                float[] convexPolygonsItems = vertexArray.items;
                int o1 = orientation(convexPolygonsItems[endIndex], convexPolygonsItems[endIndex + 1], convexPolygonsItems[endIndex + 2], convexPolygonsItems[endIndex + 3], x3, y3);
                int o2 = orientation(x3, y3, convexPolygonsItems[0], convexPolygonsItems[1], convexPolygonsItems[2], convexPolygonsItems[3]);
                if (o1 == restOrientation && o2 == restOrientation) {
                    vertexArray.add(x3);
                    vertexArray.add(y3);
                    polygonIndices.add((short) t3);
                    merged = true;
                }
            }

            // Otherwise make this triangle the first in the next convex group
            if (!merged) {
                // The open piece is empty only on the first triangle; its arrays then return to
                // the pools instead of becoming an empty piece.
                if (vertexArray.size > 0) {
                    convexPolygons.add(vertexArray);
                    convexPolygonsIndices.add(polygonIndices);
                } else {
                    floatArrayPool.free(vertexArray);
                    shortArrayPool.free(polygonIndices);
                }

                vertexArray = floatArrayPool.obtain();
                vertexArray.clear();
                vertexArray.add(x1);
                vertexArray.add(y1);
                vertexArray.add(x2);
                vertexArray.add(y2);
                vertexArray.add(x3);
                vertexArray.add(y3);

                polygonIndices = shortArrayPool.obtain();
                polygonIndices.clear();
                polygonIndices.add((short) t1);
                polygonIndices.add((short) t2);
                polygonIndices.add((short) t3);

                lastTrianglesIndex = t1;
                restOrientation = orientation(x1, y1, x2, y2, x3, y3);
            }
        }

        if (vertexArray.size > 0) {
            convexPolygons.add(vertexArray);
            convexPolygonsIndices.add(polygonIndices);
        }

        // Go through the list of polygons and try to merge the remaining triangles with the found polygons.
        for (int i = 0, n = convexPolygons.size; i < n; ++i) {
            polygonIndices = convexPolygonsIndices.get(i);
            if (polygonIndices.size == 0) continue;
            int firstIndex = polygonIndices.get(0);
            int lastIndex = polygonIndices.get(polygonIndices.size - 1);

            vertexArray = convexPolygons.get(i);
            int endIndex = vertexArray.size - 4;
            float[] convexPolygonsItems = vertexArray.items;
            float p1x = convexPolygonsItems[endIndex];
            float p1y = convexPolygonsItems[endIndex + 1];
            float p2x = convexPolygonsItems[endIndex + 2];
            float p2y = convexPolygonsItems[endIndex + 3];
            float p3x = convexPolygonsItems[0];
            float p3y = convexPolygonsItems[1];
            float p4x = convexPolygonsItems[2];
            float p4y = convexPolygonsItems[3];

            // o is the orientation of the closing turn from the last edge into the first vertex,
            // the reference sign for every absorption.
            int o = orientation(p1x, p1y, p2x, p2y, p3x, p3y);

            for (int ii = 0; ii < n; ii++) {
                if (ii == i) continue;

                ShortArray otherIndices = convexPolygonsIndices.get(ii);
                if (otherIndices.size != 3) continue;

                short iOther = otherIndices.get(0);
                short nextIndex = otherIndices.get(1);
                short lastOther = otherIndices.get(2);

                if (iOther != firstIndex || nextIndex != lastIndex) continue;

                FloatArray otherVertices = convexPolygons.get(ii);
                float o3x = otherVertices.get(otherVertices.size - 2);
                float o3y = otherVertices.get(otherVertices.size - 1);

                int o1 = orientation(p1x, p1y, p2x, p2y, o3x, o3y);
                int o2 = orientation(o3x, o3y, p3x, p3y, p4x, p4y);

                // o1 checks the turn at the piece's end and o2 the turn at its start; both must
                // match o.
                if (o1 != o || o2 != o) continue;

                otherVertices.clear();
                otherIndices.clear();

                vertexArray.add(o3x);
                vertexArray.add(o3y);

                polygonIndices.add(lastOther);

                // The last edge now ends at the new point, so the next candidate is tested against
                // it; the first edge is unchanged.
                p1x = p2x;
                p1y = p2y;
                p2x = o3x;
                p2y = o3y;

                // Restarts the scan of other pieces after growth; the loop increment makes it
                // resume at 1.
                ii = 0;
            }
        }

        // Remove empty polygons that resulted from the merge step above.
        for (int i = convexPolygons.size - 1; i >= 0; i--) {
            vertexArray = convexPolygons.get(i);
            if (vertexArray.size == 0) {
                convexPolygons.removeIndex(i);
                floatArrayPool.free(vertexArray);

                polygonIndices = convexPolygonsIndices.removeIndex(i);
                shortArrayPool.free(polygonIndices);
            }
        }

        return convexPolygons;
    }


    private static boolean isEarTip(int index, int vertexCount, float[] vertices, short[] indices) {
        int previousIndex = indices[(vertexCount + index - 1) % vertexCount] << 1;
        int index1 = indices[index] << 1;
        int nextIndex = indices[(index + 1) % vertexCount] << 1;

        float p1x = vertices[previousIndex];
        float p1y = vertices[previousIndex + 1];
        float p2x = vertices[index1];
        float p2y = vertices[index1 + 1];
        float p3x = vertices[nextIndex];
        float p3y = vertices[nextIndex + 1];

        // True when the sum in isCounterClockwise is negative: previous (0,0), tip (1,0), next
        // (0,1) gives -1, so it returns true; collinear points give 0 and return false.
        return !isCounterClockwise(p1x, p1y, p2x, p2y, p3x, p3y);
    }

    private static boolean isCounterClockwise(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
        // For (0,0), (1,0), (0,1) the sum is 0 + 1*(0-1) + 0 = -1, so it returns false; a zero sum
        // returns true.
        return p1x * (p3y - p2y) + p2x * (p1y - p3y) + p3x * (p2y - p1y) >= 0;
    }

    private static int orientation(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
        // Sign of (p2y-p1y)(p3x-p1x) - (p2x-p1x)(p3y-p1y) after expansion, with zero mapped to 1;
        // (0,0), (1,0), (0,1) gives -1.
        return ((p2x - p1x) * (p1y) - (p2y - p1y) * (p1x) + (p3x) * (p2y - p1y) - (p3y) * (p2x - p1x)) >= 0 ? 1 : -1;
    }

}
