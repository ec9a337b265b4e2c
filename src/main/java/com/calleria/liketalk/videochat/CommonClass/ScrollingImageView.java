/*
 * Custom View that draws a horizontal strip of bitmaps and scrolls it continuously. The
 * constructor reads the ParallaxView attributes into two structures: bitmaps, with each image
 * repeated per its repeat count, and frameOrder, the sequence of bitmaps indices to display. Each
 * onDraw normalises scrollOffset, advancing frameIndex as images leave on the left. It then tiles
 * images until the width is filled and, while animating, lowers the offset by |speed| and posts
 * the next frame. The measured height is the tallest image. The static bitmapLoader decides how
 * images are read.
 */
package com.calleria.liketalk.videochat.CommonClass;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calleria.liketalk.videochat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ScrollingImageView extends View {
    /**
     * Static and shared by all instances; replacing it affects only views constructed afterwards,
     * since loading happens in the constructor.
     */
    public static BitmapProvider bitmapLoader;
    private List<Bitmap> bitmaps;
    /**
     * Position in frameOrder of the leftmost image currently drawn.
     */
    private int frameIndex;
    private int[] frameOrder;
    private int maxFrameHeight;
    private Rect clipRect;
    /**
     * X of the leftmost image; after normalisation in onDraw it lies between minus that image's
     * width and zero.
     */
    private float scrollOffset;
    /**
     * Pixels per frame; its magnitude sets the step and its sign only mirrors drawing in
     * computeDrawX.
     */
    private float speed;
    private boolean animating;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.frameIndex = 0;
        this.maxFrameHeight = 0;
        this.clipRect = new Rect();
        this.scrollOffset = 0.0F;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);

        int animationDefaultState;
        try {
            // State 0, the default, makes the constructor start the animation.
            animationDefaultState = a.getInt(R.styleable.ParallaxView_parallax_state, 0);
            // getDimension converts the dimension to pixels; 10 is used when the attribute is
            // absent.
            this.speed = a.getDimension(R.styleable.ParallaxView_parallax_speed, 10.0F);
            // Length of frameOrder in the typed-array case; the default is 1000 entries.
            int size = a.getInt(R.styleable.ParallaxView_parallax_frameCount, 1000);
            int resourceId = a.getResourceId(R.styleable.ParallaxView_parallax_repeatCounts, 0);
            int[] repeatCounts = new int[0];
            // A resource id is only present when repeatCounts was set; otherwise every image
            // appears once.
            if (resourceId > 0) {
                repeatCounts = this.getResources().getIntArray(resourceId);
            }

            int resourceType;
            // The layout editor is always given the single-image path.
            if (this.isInEditMode()) {
                resourceType = TypedValue.TYPE_STRING;
            } else {
                resourceType = a.peekValue(R.styleable.ParallaxView_parallax_source).type;
            }

            // As a reference, parallax_source names a typed array of drawables; as a string it names a
            // single drawable.
            if (resourceType == TypedValue.TYPE_REFERENCE) {
                resourceId = a.getResourceId(R.styleable.ParallaxView_parallax_source, 0);
                TypedArray bitmapIds = this.getResources().obtainTypedArray(resourceId);

                try {
                    int totalCount = 0;
                    // The total is used only for the list's initial capacity.
                    for (int i = 0; i < repeatCounts.length; ++i) {
                        totalCount += repeatCounts[i];
                    }

                    this.bitmaps = new ArrayList<>(Math.max(bitmapIds.length(), totalCount));

                    for (int i = 0; i < bitmapIds.length(); ++i) {
                        int repeat = 1;
                        // Counts below 1 become 1. Example: repeatCounts {2, 0} with three images
                        // gives image0 twice, image1 once and image2 once, so bitmaps holds 4
                        // entries.
                        if (repeatCounts.length > 0 && i < repeatCounts.length) {
                            repeat = Math.max(1, repeatCounts[i]);
                        }

                        int bitmapResId = bitmapIds.getResourceId(i, 0);
                        Bitmap bitmap = bitmapLoader.loadBitmap(this.getContext(), bitmapResId);
                        // An image the loader cannot read is left out.
                        if (bitmap == null) continue;

                        for(int j = 0; j < repeat; ++j) {
                            this.bitmaps.add(bitmap);
                        }

                        // Images left out do not affect the height.
                        this.maxFrameHeight = Math.max(bitmap.getHeight(), this.maxFrameHeight);
                    }

                    new Random();
                    // Indices cycle through bitmaps. Example: 3 bitmaps and size 7 give
                    // 0,1,2,0,1,2,0.
                    this.frameOrder = new int[size];
                    int frame = 0;

                    // frames cycle through every index of bitmaps
                    for (int i = 0; i < this.frameOrder.length; ++i) {
                        if (frame == this.bitmaps.size()) {
                            frame = 0;
                        }

                        this.frameOrder[i] = frame;
                        ++frame;
                    }
                } finally {
                    // Recycled in finally so the typed array is released even if loading throws.
                    bitmapIds.recycle();
                }
            } else if (resourceType == TypedValue.TYPE_STRING) {
                resourceId = a.getResourceId(R.styleable.ParallaxView_parallax_source, 0);
                // Single-image case: one bitmap and a frameOrder of {0}, so every tile repeats the
                // same image.
                Bitmap bitmap = bitmapLoader.loadBitmap(this.getContext(), resourceId);
                if (bitmap != null) {
                    this.bitmaps = Collections.singletonList(bitmap);
                    this.frameOrder = new int[]{0};
                    this.maxFrameHeight = this.bitmaps.get(0).getHeight();
                } else {
                    // An empty list makes onDraw skip all drawing.
                    this.bitmaps = Collections.emptyList();
                }
            }
        } finally {
            a.recycle();
        }

        if (animationDefaultState == 0) {
            this.start();
        }
    }

    /**
     * Maps a display position to its bitmap through frameOrder.
     */
    private Bitmap bitmapAt(int index) {
        return this.bitmaps.get(this.frameOrder[index]);
    }

    /**
     * With negative speed, positions are mirrored from the right edge. Example: clip width 1000,
     * sprite 300, baseX 0 gives x = 700.
     */
    private float computeDrawX(float spriteWidth, float baseX) {
        if (this.speed < 0.0F) {
            return this.clipRect.width() - spriteWidth - baseX;
        }
        else{
            return baseX;
        }
    }

    public void start() {
        // The guard stops a second start from posting a second frame chain.
        if (!this.animating) {
            this.animating = true;
            this.postInvalidateOnAnimation();
        }

    }

    public void stop() {
        if (this.animating) {
            this.animating = false;
            // One more redraw happens, but onDraw will not post another frame because animating is
            // now false.
            this.invalidate();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!this.isInEditMode()) {
            super.onDraw(canvas);
            if (canvas != null && !this.bitmaps.isEmpty()) {
                // The canvas clip bounds give the visible width used for tiling.
                canvas.getClipBounds(this.clipRect);

                float drawX;
                int offsetIndex;
                // Images wholly past the left edge are skipped by adding their width and advancing
                // frameIndex with wrap-around. Example: offset -350, widths 300 then 200: -350 <=
                // -300 gives -50 and index 1; -50 > -200 stops.
                for(; this.scrollOffset <= -this.bitmapAt(this.frameIndex).getWidth(); this.frameIndex = (this.frameIndex + 1) % this.frameOrder.length) {
                    this.scrollOffset += this.bitmapAt(this.frameIndex).getWidth();
                }

                drawX = this.scrollOffset;

                // Tiling stops once the next image would start at or past the right edge. Example:
                // offset -50, widths 200 and 300, clip 400: draws at -50 and 150, then 450 ends
                // the loop.
                for(offsetIndex = 0; drawX < this.clipRect.width(); ++offsetIndex) {
                    Bitmap bitmap = this.bitmapAt((this.frameIndex + offsetIndex) % this.frameOrder.length);
                    float bitmapWidth = bitmap.getWidth();
                    canvas.drawBitmap(bitmap, this.computeDrawX(bitmapWidth, drawX), 0.0F, null);
                    drawX += bitmapWidth;
                }

                if (this.animating && this.speed != 0.0F) {
                    // The offset always decreases; direction comes only from the mirroring in
                    // computeDrawX.
                    this.scrollOffset -= Math.abs(this.speed);
                    this.postInvalidateOnAnimation();
                }

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores the parent's spec and is always the tallest loaded image; width is the
        // spec's size.
        this.setMeasuredDimension(measuredWidth, this.maxFrameHeight);
    }

    /**
     * Changing the sign while running flips the mirroring from the next frame on.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (this.animating) {
            this.postInvalidateOnAnimation();
        }

    }

    static {
        // The default loader decodes the drawable resource with BitmapFactory.
        bitmapLoader = new BitmapProvider() {
            @Override
            public Bitmap loadBitmap(Context context, int resource) {
                return BitmapFactory.decodeResource(context.getResources(), resource);
            }
        };
    }
}
