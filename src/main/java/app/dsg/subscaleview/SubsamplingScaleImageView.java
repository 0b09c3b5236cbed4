/*
 * Decoding and drawing follow one path: setImage stores the source and calls load at once if the
 * view already has a size, and otherwise onSizeChanged calls it later. load fills sourceWidth,
 * sourceHeight, sampleSize, fitScale and scale and centres the image. Touches go through
 * onTouchEvent to both detectors, whose callbacks change scale and the offsets, call clampOffsets
 * and redraw. onDraw turns scale, sampleSize and the offsets into one matrix, so those fields must
 * stay in step after every change.
 */
package app.dsg.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one asset image fitted to the view, decoded subsampled to about the view's size. Pinch
 * zooms, dragging pans, and a sideways fling at fitted scale turns the page through the IPager.
 */
public class SubsamplingScaleImageView extends View {
    private static final String TAG = "SubsamplingScaleImage";
    /**
     * Upper zoom limit as a multiple of fitScale, applied in zoomBy.
     */
    private static final float MAX_ZOOM = 8f;

    private ImageSource source;
    private IPager pager;
    private Bitmap bitmap;
    /**
     * Set by load; onDraw multiplies by it so a bitmap decoded at 1/sampleSize still maps source
     * pixels to screen pixels.
     */
    private int sampleSize = 1;
    /**
     * Full-resolution size read from the bounds-only decode; scale and clampOffsets work in these
     * units, not in decoded-bitmap pixels.
     */
    private int sourceWidth, sourceHeight;
    // Screen pixels per source pixel, and where the image's top-left corner sits on screen.
    private float scale, fitScale;
    private float offsetX, offsetY;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes onTouchEvent report it as handled, so the view keeps
                // getting the moves and the up of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the last position minus the current one, so
                // subtracting moves the image with the finger.
                offsetX -= distanceX;
                offsetY -= distanceY;
                clampOffsets();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Pages only at about the fitted scale (within 1%) and only for a mostly sideways
                // fling: velocityX 800 with velocityY 300 pages, 300 with 800 does not. Returning
                // false leaves the fling unused.
                if (pager == null || bitmap == null || scale > fitScale * 1.01f
                        || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A positive velocityX is a fling to the right, which asks for the previous page.
                if (velocityX > 0) {
                    pager.pageUp();
                } else {
                    pager.pageDown();
                }
                return true;
            }
        });
    }

    public void setPage(IPager pager) {
        this.pager = pager;
    }

    public void setImage(ImageSource imageSource) {
        source = imageSource;
        // Clearing the bitmap makes onDraw and zoomBy do nothing until load has run, which here
        // waits for onSizeChanged if the view has no size yet.
        bitmap = null;
        if (getWidth() > 0 && getHeight() > 0) {
            load();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change decodes again and refits, so any zoom and pan is lost.
        if (source != null && w > 0 && h > 0) {
            load();
        }
    }

    // Reads the size first, then decodes with the largest power-of-two sample that still covers
    // the view, and fits the image.
    private void load() {
        bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            sourceWidth = options.outWidth;
            sourceHeight = options.outHeight;
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                Log.w(TAG, "Cannot read image " + source.getAssetName());
                return;
            }
            sampleSize = 1;
            // Integer division: a 4000x4000 source in a 1000x1000 view gives 2 (2000 >= 1000),
            // then 4 (1000 >= 1000), and stops at 8 (500 < 1000), so sampleSize is 4.
            while (sourceWidth / (sampleSize * 2) >= getWidth() && sourceHeight / (sampleSize * 2) >= getHeight()) {
                sampleSize *= 2;
            }
            // A fresh Options object so inJustDecodeBounds is false and pixels are actually
            // decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = decode(options);
        } catch (IOException e) {
            // On failure scale and fitScale keep their old values and bitmap stays null, so
            // nothing is drawn.
            Log.w(TAG, "Cannot open asset " + source.getAssetName(), e);
            return;
        }
        // The smaller ratio fits the whole image: a 4000x3000 source in 1080x1920 gives min(0.27,
        // 0.64) = 0.27.
        fitScale = Math.min((float) getWidth() / sourceWidth, (float) getHeight() / sourceHeight);
        scale = fitScale;
        clampOffsets();
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each decode opens the asset again, since the first pass has consumed its stream; the
        // finally closes it even when decoding throws.
        InputStream in = getContext().getAssets().open(source.getAssetName());
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        // Keeps scale between fitScale and fitScale * MAX_ZOOM.
        float newScale = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * factor));
        // Keeps the source point under the focus fixed: focus 500, offset 100, scale 1 to 2 gives
        // offset 500 - 400 * 2 = -300, and (500 + 300) / 2 = 400 is the same source x as (500 -
        // 100) / 1.
        offsetX = focusX - (focusX - offsetX) * newScale / scale;
        offsetY = focusY - (focusY - offsetY) * newScale / scale;
        scale = newScale;
        clampOffsets();
        invalidate();
    }

    // Centres the image along an axis where it is smaller than the view, else keeps the view covered.
    private void clampOffsets() {
        float w = sourceWidth * scale;
        float h = sourceHeight * scale;
        // View width 1080: an image 800 wide gets offset 140; one 2000 wide keeps its offset
        // within -920 to 0, so no gap shows at either edge.
        offsetX = w <= getWidth() ? (getWidth() - w) / 2 : Math.max(getWidth() - w, Math.min(0, offsetX));
        offsetY = h <= getHeight() ? (getHeight() - h) / 2 : Math.max(getHeight() - h, Math.min(0, offsetY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector is called first in the expression so short-circuiting never skips
        // it; both detectors see every event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The decoded bitmap is sampleSize times smaller than the source.
        matrix.setScale(scale * sampleSize, scale * sampleSize);
        // Translating after scaling keeps the offsets in screen pixels.
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
