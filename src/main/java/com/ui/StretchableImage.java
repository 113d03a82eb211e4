/*
 * Draws one textured quad from a vertex array kept in this object. applyStyle or setSource load
 * the region and size, and applyData adds color, stretch mode and flip flags. updateVertices
 * rebuilds only the parts marked dirty or outdated by the display version, and draw then submits
 * the array. applyLocale swaps the source by language code while keeping the widget width.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

public class StretchableImage extends GObject {
	
	private ImageRegion region;
	/**
	 * Holds four vertices of five floats each; updateVertices writes the position at offsets 0 and
	 * 1 and the packed color at offset 2 of each vertex.
	 */
	private float[] vertices = new float[4 * 5];
	
	private int srcBlend = GL20.GL_SRC_ALPHA;
	private int dstBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;
	private StretchMode stretchMode;
	/**
	 * 0 anchors the scaled span at the left or bottom edge; any other value anchors it at the
	 * right or top edge.
	 */
	private int stretchIndex = 0; // stretch part index
	private float scale = 1;
	/**
	 * Set by setScale so the next updateVertices rebuilds positions even when the display version
	 * has not changed.
	 */
	private boolean scaleDirty = false;
	private boolean stretchX = false, stretchY = false;
	private boolean regionDirty = false;
	private boolean useGlobalBatch = false;

	private String source;
    UiApplication.LanguageEntry localized;

	public StretchableImage() {
	}
	
	public StretchableImage(String src) {
		setSource(src);
	}
	
	@Override
	void applyStyle(PackageItem pi) {
		source = pi.name;
		region = pi.region;
		sourceWidth = pi.width;
		sourceHeight = pi.height;
		display.width = pi.width;
		display.height = pi.height;
		region.setTexCoords(vertices, 0);
		// Forces the positions, and any flip, to be rebuilt on the next updateVertices.
		regionDirty = true;
		// -1 makes the version check in updateVertices fail, so positions are rebuilt on the next
		// call.
		cachedVersion = -1;
	}
	
	@Override
	void applyData(ObjectData xmlData) {
		super.applyData(xmlData);

		if(xmlData.params != null) {
			ImageParams params = (ImageParams)xmlData.params;
			if(params.hasColor)
				setColor(params.color);
			stretchMode = params.stretchMode;
			stretchIndex = params.stretchIndex;

			if(xmlData.params != null) {
				ImageParams sparams = (ImageParams)xmlData.params;
				// A flip of any other value leaves stretchX and stretchY as they were.
				switch(sparams.flip) {
				case Horizontal:
					stretchX = true;
					break;
				case Vertical:
					stretchY = true;
					break;
				case Both:
					stretchX = stretchY = true;
					break;
				}
				regionDirty = true;
			}
		}
	}
	
	public void setSource(String src) {
		// A packaged item is tried first; otherwise src is loaded as a whole Texture and the
		// region spans the full texture.
		PackageItem pi = app.assets.findItem(src);
		if(pi != null) {
			if(source == null || !source.equals(pi.name)) {
				applyStyle(pi);							
				cachedVersion = -1;
			}
		} else {
			if(source == null || !source.equals(src)) {
				source = src;
				Texture texture = app.assetLoader.get(src, Texture.class);
				//use texture width and height to set as the widget size
				region = new ImageRegion(texture, 0, 0, texture.getWidth(), texture.getHeight(), false);

				sourceWidth = region.width;
				sourceHeight = region.height;
				display.width = sourceWidth;
				display.height = sourceHeight;
				// Texture coordinates are set before the current flip flags are applied to them.
				region.setTexCoords(vertices, 0);
				region.flipHorizontal(vertices, 0, stretchX);
				region.flipVertical(vertices, 0, stretchY);
				
				cachedVersion = -1;
			}
		}
	}
	
	@Override
	public void updateVertices() {
		if(colorDirty) {
			colorDirty = false;
			// Clearing bit 24 keeps the packed int out of the NaN range once it is reinterpreted
			// as a float.
			float color = Float.intBitsToFloat(packedColor & 0xfeffffff);
			vertices[0*5+2] = color;
			vertices[1*5+2] = color;
			vertices[2*5+2] = color;
			vertices[3*5+2] = color;
		}
		if(regionDirty) {
			regionDirty = false;
			region.flipHorizontal(vertices, 0, stretchX);
			region.flipVertical(vertices, 0, stretchY);
		}
		// Positions are rebuilt only when the display changed since the last build or a scale is
		// pending.
		if(cachedVersion != display.version || scaleDirty) {
			if(scaleDirty) {
				if(stretchMode == StretchMode.Horizontal)
					region.scaleHorizontal(vertices, stretchIndex, 0, scale);
				else if(stretchMode == StretchMode.Vertical)
					region.scaleVertical(vertices, stretchIndex, 0, scale);
				scaleDirty = false;
			}
			
			cachedVersion = display.version;
			float[] vert = vertices;
			// Maps source pixels to display size; for example, a 64-wide source shown 128 wide
			// gives wx = 2.
			float wx = display.width / sourceWidth, wy = display.height / sourceHeight;
			AffineMatrix rect = display.transform;
			// With useGlobalBatch the app's display transform is used instead of the widget's own.
			if(useGlobalBatch)
				rect = app.display.transform;
			float a = rect.a * wx;
			float b = rect.b * wx;
			float c = rect.c * wy;
			float d = rect.d * wy;
			float tx = rect.tx;
			float ty = rect.ty;
			
			// For example, in Horizontal mode with scale 0.5 and sourceWidth 100, index 0 gives
			// left 0 and right 50, and any other index gives left 50 and right 100.
			float left = 0, right = sourceWidth, bottom = 0, top = sourceHeight;
			if(stretchMode == StretchMode.Horizontal) {
				if(stretchIndex == 0) {
					right = left + sourceWidth * scale;
				} else {
					left = right - sourceWidth * scale;
				}
			} else if(stretchMode == StretchMode.Vertical) {
				if(stretchIndex == 0) {
					top = bottom + sourceHeight * scale;
				} else {
					bottom = top - sourceHeight * scale;
				}
			}
			
			// Corners go bottom-left, bottom-right, top-right, top-left, each mapped as (x*a + y*c
			// + tx, x*b + y*d + ty).
			vert[0] = left*a + bottom*c + tx;
			vert[1] = left*b + bottom*d + ty;
			vert[5] = right*a + bottom*c + tx;
			vert[6] = right*b + bottom*d + ty;
			vert[10] = right*a + top*c + tx;
			vert[11] = right*b + top*d + ty;
			vert[15] = left*a + top*c + tx;
			vert[16] = left*b + top*d + ty;

			// All four corners are then mapped through the renderer context matrix.
			UIUtils.transformQuad(vertices, 0, app.renderer.context.matrix);
		}
	}

	@Override
	public void draw(RenderContext batch) {
		// Nothing is drawn until a source or style has set the region.
		if(region == null)
			return;
		
		batch.bind(batch.quadBatch);
		batch.quadBatch.draw(region.texture, font, srcBlend, dstBlend, vertices, 20);
	}
	
	/**
	 * Has an effect only in Horizontal or Vertical stretch mode; in any other mode scale stays
	 * unchanged and nothing is marked dirty.
	 */
	public void setScale(float s) {
		if(stretchMode == StretchMode.Horizontal) {
			scale = s;
			region.scaleHorizontal(vertices, stretchIndex, 0, s);
			scaleDirty = true;
		} else if(stretchMode == StretchMode.Vertical) {
			scale = s;
			region.scaleVertical(vertices, stretchIndex, 0, s);
			scaleDirty = true;
		}
	}
	
	@Override
	protected void updateFontName() {
		if( useGlobalFont ) {
			font = app.renderer.context.globalFont;
		}
		else {
			font = baseFont;
		}
	}

	@Override
	public void setSource2(String source) {
		if( null != source ) {
			setSource( source );
		}
	}
	
	@Override
	public String getSource() {
		return source;
	}
	
	@Override
	public void setPadding(BlendMode blends) {
		srcBlend = blends.src;
		dstBlend = blends.dst;
	}
	
	public void setUseGlobalBatch(boolean usegb) {
		useGlobalBatch = usegb;
	}

    @Override
    public boolean applyLocale(UiApplication.LanguageEntry entry, boolean b) {
	    // A null entry falls back to the stored localized entry; with b set, the entry is stored,
	    // gets the current source as its "en" value if it has none, and refresh runs.
	    if(entry == null) entry = localized;
	    else if(b) {
	    	localized = entry;
	    	// default 'en'
	    	if(!entry.values.containsKey("en") && source != null)
	    		entry.values.put("en", source);
                		
	    	refresh();
	    }
	    
	    if( null != entry ) {
		    String key = app.getLanguageCode();
		    String image = entry.values.get(key);
		    if(image == null )
		    	image = entry.values.get("en");
		    if(image != null ) {
		    	// Width is read before setSource2 can reset the display size; the height then
		    	// keeps the new image's aspect, so width 200 with a 100x50 source gives 100.
		    	float width = getWidth();
		    	setSource2( image );
		    	// keep widget width, height scale by size
		    	setSize( width, width / sourceWidth * sourceHeight );
		    	return true;
		    }
	    }
	    // False when no entry is available or neither the language code nor "en" maps to an image.
	    return false;
    }
}
