/*
 * Draws a filled speech-bubble outline behind the layout's children, with rounded corners and a
 * tail at one bottom corner. The corner radius, fill colour and side come from XML attributes in
 * the three-argument constructor, and the setters change them and call invalidate. drawBubble
 * rebuilds the outline from the current width and height on every draw. It reuses the same Path,
 * Paint, points and rectangles so drawing allocates nothing.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

import ir.garmetix.client.App;
import ir.garmetix.client.R;

public class BaseConversationView extends LinearLayoutCompat {
    
    public BaseConversationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    
        // Default radius is 20 dp in pixels; a cornerRedius attribute replaces it, while
        // tintBackground and rtl keep their field defaults of white and true when absent.
        cornerRadius = App.dpToPx(context, 20);
    
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseConversationView);
    
        if (a.hasValue(R.styleable.BaseConversationView_cornerRedius)) {
            this.cornerRadius = (int) a.getDimension(R.styleable.BaseConversationView_cornerRedius, cornerRadius);
        }
    
        if (a.hasValue(R.styleable.BaseConversationView_tintBackground)) {
            this.tintBackground = a.getColor(R.styleable.BaseConversationView_tintBackground, Color.WHITE);
        }
    
        if (a.hasValue(R.styleable.BaseConversationView_rtl)) {
            this.rtl = a.getBoolean(R.styleable.BaseConversationView_rtl, true);
        }
    
        a.recycle();
    
        setWillNotDraw(false); // make layout draw itself
    
        arcPoint1 = new Point();
        arcPoint2 = new Point();
        arcPoint3 = new Point();
        arcPoint4 = new Point();
        arcPoint5 = new Point();
        arcPoint6 = new Point();
        arcPoint7 = new Point();
        arcPoint8 = new Point();
        rect = new RectF();
        arcRect1 = new RectF();
        arcRect2 = new RectF();
        arcRect3 = new RectF();
        arcRect4 = new RectF();
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        transform = new Matrix();
    }
    
    public BaseConversationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BaseConversationView(Context context) {
        this(context, null);
        cornerRadius = App.dpToPx(context, 20);
    }
    
    /**
     * The bubble is painted before super.draw, so it sits under everything the superclass draws,
     * children included.
     */
    @Override
    public void draw(Canvas canvas) {
        drawBubble(canvas);
        super.draw(canvas);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        drawBubble(canvas);
        super.onDraw(canvas);
    }
    
    /**
     * Each corner is a quarter arc in a 2r by 2r box, joined by straight lines. With r = 20 and
     * width 200, in rtl mode the body's right edge is at 180 and the last arc sweeps from (180,
     * h-20) out to (200, h), forming the tail.
     */
    private void drawBubble(Canvas canvas) {
        width = getWidth();
        height = getHeight();
        
        paint.setColor(tintBackground);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        
        // start a fresh outline on every draw
        path.reset();
        
        // In rtl the tail is at the bottom right and the body spans x 0 to width-r; the else
        // branch mirrors this, with the tail bottom left and the body from r to width.
        if (rtl) {
            arcPoint1.set(width, height);
            arcPoint2.set(cornerRadius, height);
            arcPoint3.set(0, height - cornerRadius);
            arcPoint4.set(0, cornerRadius);
            arcPoint5.set(cornerRadius, 0);
            arcPoint6.set(width - (cornerRadius * 2), 0);
            arcPoint7.set(width - cornerRadius, cornerRadius);
            arcPoint8.set(width - cornerRadius, height - cornerRadius);
            
            arcRect1.set(0, height - (cornerRadius * 2), (cornerRadius * 2), height);
            arcRect2.set(0, 0, (cornerRadius * 2), (cornerRadius * 2));
            arcRect3.set(width - (cornerRadius * 3), 0, width - cornerRadius, (cornerRadius * 2));
            arcRect4.set(width - cornerRadius, height - (cornerRadius * 2), width + cornerRadius, height);
    
            path.moveTo(arcPoint1.x, arcPoint1.y);
            path.lineTo(arcPoint2.x, arcPoint2.y);
            path.arcTo(arcRect1, 90, 90);
            path.lineTo(arcPoint4.x, arcPoint4.y);
            path.arcTo(arcRect2, 180, 90);
            path.lineTo(arcPoint6.x, arcPoint6.y);
            path.arcTo(arcRect3, -90, 90);
            path.lineTo(arcPoint8.x, arcPoint8.y);
            // A negative sweep turns the arc outward, so the tail flares to the corner point
            // instead of rounding inward.
            path.arcTo(arcRect4, 180, -90);
        }
        else {
            arcPoint1.set(0, height);
            arcPoint2.set(width - cornerRadius, height);
            arcPoint3.set(width, height - cornerRadius);
            arcPoint4.set(width, cornerRadius);
            arcPoint5.set(width - cornerRadius, 0);
            arcPoint6.set(cornerRadius * 2, 0);
            arcPoint7.set(cornerRadius, cornerRadius);
            arcPoint8.set(cornerRadius, height - cornerRadius);
            
            arcRect1.set(width - (cornerRadius * 2), height - (cornerRadius * 2), width, height);
            arcRect2.set(width - (cornerRadius * 2), 0, width, (cornerRadius * 2));
            arcRect3.set(cornerRadius, 0, cornerRadius * 3, (cornerRadius * 2));
            arcRect4.set(-cornerRadius, height - (cornerRadius * 2), cornerRadius, height);
            
            
            path.moveTo(arcPoint1.x, arcPoint1.y);
            path.lineTo(arcPoint2.x, arcPoint2.y);
            path.arcTo(arcRect1, 90, -90);
            path.lineTo(arcPoint4.x, arcPoint4.y);
            path.arcTo(arcRect2, 0, -90);
            path.lineTo(arcPoint6.x, arcPoint6.y);
            path.arcTo(arcRect3, -90, -90);
            path.lineTo(arcPoint8.x, arcPoint8.y);
            // Mirror of the rtl tail: from (r, h-r) the arc sweeps out to (0, h).
            path.arcTo(arcRect4, 0, 90);
        }
        
        path.close();
        canvas.drawPath(path, paint);
    }
    
    private RectF rect, arcRect1, arcRect2, arcRect3, arcRect4;
    private Point arcPoint1, arcPoint2, arcPoint3, arcPoint4, arcPoint5,
            arcPoint6, arcPoint7, arcPoint8;
    private Path path;
    private Paint paint;
    private int width, height;
    private int tintBackground = Color.WHITE, cornerRadius;
    private boolean rtl = true;
    private Matrix transform;
    
    /**
     * Returns the stored radius in pixels; only the setter takes dp and converts it.
     */
    public float getCornerRadiusDp() {
        return cornerRadius;
    }
    
    public void setCornerRadiusDp(float cornerRadius) {
        this.cornerRadius = App.dpToPx(getContext(), cornerRadius);
        invalidate();
    }
    
    public int getTintBackground() {
        return tintBackground;
    }
    
    public void setTintBackground(int tintBackground) {
        this.tintBackground = tintBackground;
        invalidate();
    }
    
    public boolean getRtl() {
        return rtl;
    }
    
    public void setRtl(boolean rtl) {
        this.rtl = rtl;
        invalidate();
    }
    
}
