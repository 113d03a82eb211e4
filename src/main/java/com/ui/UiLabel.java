/*
 * Draws a text label from a glyph layout cached in a BitmapFontCache, which is rebuilt only when
 * the text, font, size, box or alpha change. Text comes from object data, from setText (a template
 * whose {name} or {name=default} placeholders take setVar values), or from a localisation entry.
 * applyText is where every path stores the shown string and marks the layout stale. draw finds the
 * font lazily and lays the text out at the requested size. It then maps each glyph quad through
 * the display transform and the render context matrix before handing it to the quad batch.
 */
package com.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A text field: draws its text in a font found by name, at its font size and colour, aligned in
 * its box. Text may hold variables written {name} (or {name=default}) that setVar fills in.
 */
public class UiLabel extends GObject {
    /** Localisation key of the text, and the data binding that sets it (cleared by localisation). */
    public String key;
    public String bindingKey;

    private String text = "";
    /**
     * The text last given to setText, before substitution; flushVars works from it.
     */
    private String template;
    /**
     * Created on the first setVar; while it is null, setText shows the template as is, braces
     * included.
     */
    private ObjectMap<String, String> vars;
    private String fontName;
    /**
     * Target size of the text; layoutText scales the font from its own size to this one.
     */
    private int fontSize = AssetLoader.FONT_SIZE;
    private final Color color = new Color(Color.WHITE);
    private int align;
    private UiApplication.LanguageEntry localized;

    private BitmapFont font;
    private BitmapFontCache cache;
    private boolean layoutDirty = true;
    /**
     * Alpha the cache colours were built with; -1 matches no real alpha, and any change of alpha
     * forces a new layout because alpha is baked into the vertex colours.
     */
    private float laidOutAlpha = -1;
    /**
     * Scratch buffer reused across frames and pages; it only grows.
     */
    private float[] drawVertices = new float[0];

    @Override
    void applyData(ObjectData data) {
        if (data.params instanceof ChildData.TextState) {
            ChildData.TextState state = (ChildData.TextState) data.params;
            fontName = state.font;
            // A size of zero or less keeps the current size.
            if (state.fontSize > 0) {
                fontSize = state.fontSize;
            }
            color.set(state.color);
            align = state.align;
            setText(state.text);
        }
    }

    public void setText(String value) {
        template = value == null ? "" : value;
        applyText(vars == null ? template : substitute(template));
    }

    public String getText() {
        return text;
    }

    /** Shows the text as given, without variables or localisation. */
    public void applyText(String value) {
        value = value == null ? "" : value;
        // Equal text keeps the existing layout, so repeated calls with the same string cost no
        // rebuild.
        if (!value.equals(text)) {
            text = value;
            layoutDirty = true;
        }
    }

    public void setTextAndVisible(String value, boolean visible) {
        setText(value);
        setVisible(visible);
    }

    /** Sets a variable of the text; flushVars shows the result. */
    public UiLabel setVar(String name, Object value) {
        if (vars == null) {
            vars = new ObjectMap<>();
        }
        // Stored through String.valueOf, so a null value becomes "null"; nothing is shown until
        // flushVars or the next setText.
        vars.put(name, String.valueOf(value));
        return this;
    }

    public void flushVars() {
        // Falls back to the shown text when setText has never run.
        applyText(substitute(template == null ? text : template));
    }

    private String substitute(String source) {
        StringBuilder result = new StringBuilder();
        int position = 0;
        // Example: "Gold {n} of {max=10}" with n set to 5 gives "Gold 5 of 10"; an unset name
        // without a default stays as "{n}", and a '{' with no later '}' copies the rest unchanged.
        while (position < source.length()) {
            int open = source.indexOf('{', position);
            int close = open < 0 ? -1 : source.indexOf('}', open);
            if (close < 0) {
                result.append(source, position, source.length());
                break;
            }
            result.append(source, position, open);
            String inner = source.substring(open + 1, close);
            // Splits at the first '=', so "{a=b=c}" has name "a" and default "b=c".
            int equals = inner.indexOf('=');
            String name = equals < 0 ? inner : inner.substring(0, equals);
            String value = vars == null ? null : vars.get(name);
            if (value == null) {
                value = equals < 0 ? "{" + inner + "}" : inner.substring(equals + 1);
            }
            result.append(value);
            position = close + 1;
        }
        return result.toString();
    }

    /** Selects the font by name (a FontConfig name or a font item path). */
    public void setFont(String name) {
        // Null-safe comparison; clearing font makes resolveFont look the new name up on the next
        // draw.
        if (name == null ? fontName != null : !name.equals(fontName)) {
            fontName = name;
            font = null;
            layoutDirty = true;
        }
    }

    public void setFontSize(int size) {
        if (fontSize != size) {
            fontSize = size;
            layoutDirty = true;
        }
    }

    public int getFontSize() {
        return fontSize;
    }

    /** Shows the entry's text for the current language; a null entry reuses the stored one. */
    @Override
    public boolean applyLocale(UiApplication.LanguageEntry entry, boolean store) {
        // A null entry reuses the stored one; a non-null entry is kept only when store is true.
        if (entry == null) {
            entry = localized;
        } else if (store) {
            localized = entry;
        }
        if (entry == null) {
            return false;
        }
        // Returns false and leaves the text alone when the entry has no value for the current
        // language.
        String value = entry.values.get(app.getLanguageCode());
        if (value == null) {
            return false;
        }
        bindingKey = null;
        applyText(value);
        return true;
    }

    private BitmapFont resolveFont() {
        if (font == null && app != null && app.assets != null) {
            // Without a font name, app.getLocalizedTitle() serves as the name; if the lookup gives
            // null, it is retried on the next draw.
            font = app.assets.getFont(fontName != null ? fontName : app.getLocalizedTitle());
        }
        return font;
    }

    private void layoutText(BitmapFont bitmapFont) {
        // The cache is tied to one font, so a new font needs a new cache.
        if (cache == null || cache.getFont() != bitmapFont) {
            cache = new BitmapFontCache(bitmapFont, bitmapFont.usesIntegerPositions());
        }
        String name = fontName != null ? fontName : app.getLocalizedTitle();
        float scale = fontSize / app.assets.getFontSize(name, bitmapFont);
        BitmapFont.BitmapFontData data = bitmapFont.getData();
        // The font data is shared by every user of this font, so its scale is saved here and
        // restored after layout.
        float scaleX = data.scaleX, scaleY = data.scaleY;
        data.setScale(scale);
        // Alpha is multiplied into the cache colour, which is why draw compares laidOutAlpha.
        cache.setColor(color.r, color.g, color.b, color.a * alpha);
        // 1 is centre, 2 is right, and any other value is left.
        int alignment = align == 1 ? Align.center : (align == 2 ? Align.right : Align.left);
        GlyphLayout layout = cache.setText(text, 0, 0, getWidth(), alignment, false);
        // Centres the text vertically: a box 100 high with text 40 high gives an offset of 30; abs
        // allows for a negative layout height.
        float top = (getHeight() - Math.abs(layout.height)) / 2;
        cache.translate(0, top);
        data.setScale(scaleX, scaleY);
        layoutDirty = false;
        laidOutAlpha = alpha;
    }

    @Override
    public void draw(RenderContext context) {
        BitmapFont bitmapFont = resolveFont();
        // Nothing is drawn without a font or with empty text.
        if (bitmapFont == null || text.isEmpty()) {
            return;
        }
        if (layoutDirty || laidOutAlpha != alpha) {
            layoutText(bitmapFont);
        }
        AffineMatrix m = display.transform;
        // The cache keeps one vertex array per font page texture; each page is drawn with its own
        // texture.
        for (int page = 0; page < bitmapFont.getRegions().size; page++) {
            int count = cache.getVertexCount(page);
            if (count == 0) {
                continue;
            }
            float[] source = cache.getVertices(page);
            if (drawVertices.length < count) {
                drawVertices = new float[count];
            }
            // Each vertex is five floats (x, y, colour, u, v); only the position goes through the
            // display transform.
            for (int i = 0; i < count; i += 5) {
                float x = source[i], y = source[i + 1];
                drawVertices[i] = m.a * x + m.c * y + m.tx;
                drawVertices[i + 1] = m.b * x + m.d * y + m.ty;
                drawVertices[i + 2] = source[i + 2];
                drawVertices[i + 3] = source[i + 3];
                drawVertices[i + 4] = source[i + 4];
            }
            // Twenty floats make one quad (four vertices), so each quad is then mapped by the
            // render context matrix.
            for (int quad = 0; quad < count; quad += 20) {
                UIUtils.transformQuad(drawVertices, quad, context.matrix);
            }
            context.bind(context.quadBatch);
            // Standard alpha blending with the page's texture.
            context.quadBatch.draw(bitmapFont.getRegion(page).getTexture(), null, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, drawVertices, count);
        }
    }
}
