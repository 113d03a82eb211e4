/*
 * Enumerates seven attachment kinds, cached once in VALUES for reuse.
 */
package unnamed;

public enum AttachmentType {
	region, boundingbox, mesh, linkedmesh, path, point, clipping;

	static public final AttachmentType[] VALUES = values();
}
