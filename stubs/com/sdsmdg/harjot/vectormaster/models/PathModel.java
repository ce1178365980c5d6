// Stand-in for VectorMaster's PathModel (com.sdsmdg.harjot.vectormaster.models): one named path of
// a vector drawable, in the drawable's viewport coordinates.
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Matrix;
import android.graphics.Path;

public class PathModel {

    private final Path path;
    private final int fillColor;

    public PathModel(Path path, int fillColor) {
        this.path = path;
        this.fillColor = fillColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    /** A copy of the path scaled by scaleX/scaleY about the viewport origin, then moved by offsetX/offsetY. */
    public Path getScaledAndOffsetPath(float offsetX, float offsetY, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(offsetX, offsetY);
        Path result = new Path(path);
        result.transform(matrix);
        return result;
    }
}
