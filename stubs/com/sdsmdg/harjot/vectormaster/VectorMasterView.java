// Stand-in for VectorMaster's VectorMasterView (com.sdsmdg.harjot.vectormaster): shows the vector
// drawable named by its app:vector_src attribute and gives access to the drawable's named paths.
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.view.View;

import com.sdsmdg.harjot.vectormaster.models.PathModel;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class VectorMasterView extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Map<String, PathModel> paths = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float viewportWidth;
    private float viewportHeight;

    public VectorMasterView(Context context) {
        this(context, null);
    }

    public VectorMasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null)
            return;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("vector_src".equals(attrs.getAttributeName(i))) {
                int resId = attrs.getAttributeResourceValue(i, 0);
                if (resId != 0)
                    loadVector(resId);
            }
        }
    }

    /** Reads the viewport and the <path> elements (android:name, android:pathData, android:fillColor). */
    private void loadVector(int resId) {
        // This stub reads only the <vector> viewport and each <path>'s name, data and fill colour;
        // the library also handles groups, clip paths, strokes and alpha, which are ignored here.
        try (XmlResourceParser parser = getResources().getXml(resId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                if ("vector".equals(parser.getName())) {
                    viewportWidth = parser.getAttributeFloatValue(ANDROID_NS, "viewportWidth", 0);
                    viewportHeight = parser.getAttributeFloatValue(ANDROID_NS, "viewportHeight", 0);
                } else if ("path".equals(parser.getName())) {
                    String pathData = parser.getAttributeValue(ANDROID_NS, "pathData");
                    if (pathData == null)
                        continue;
                    String name = parser.getAttributeValue(ANDROID_NS, "name");
                    Path path = PathParser.createPathFromPathData(pathData);
                    paths.put(name != null ? name : "path" + paths.size(), new PathModel(path, fillColor(parser)));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + getResources().getResourceName(resId), e);
        }
    }

    private int fillColor(XmlResourceParser parser) {
        int colorRes = parser.getAttributeResourceValue(ANDROID_NS, "fillColor", 0);
        if (colorRes != 0)
            return ContextCompat.getColor(getContext(), colorRes);
        String color = parser.getAttributeValue(ANDROID_NS, "fillColor");
        return color != null ? Color.parseColor(color) : Color.TRANSPARENT;
    }

    /** The path with this android:name, or null. */
    public PathModel getPathModelByName(String name) {
        return paths.get(name);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewportWidth <= 0 || viewportHeight <= 0)
            return;
        float scaleX = (getWidth() - getPaddingLeft() - getPaddingRight()) / viewportWidth;
        float scaleY = (getHeight() - getPaddingTop() - getPaddingBottom()) / viewportHeight;
        for (PathModel model : paths.values()) {
            paint.setColor(model.getFillColor());
            canvas.drawPath(model.getScaledAndOffsetPath(getPaddingLeft(), getPaddingTop(), scaleX, scaleY), paint);
        }
    }
}
