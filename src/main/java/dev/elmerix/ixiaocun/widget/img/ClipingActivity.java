/*
 * Lets the user position a decoded picture under a frame and returns the framed part as JPEG
 * bytes. onCreate decodes the file and sizes the frame, then posts run so that the first
 * cover-and-centre placement waits for the views to have a size. After that, touches edit one
 * Matrix that the view draws through and that clip replays, so the cropped output uses the same
 * transform as the screen. frame() is recomputed from ClipView's current size each time it is
 * needed and is never cached.
 */
package dev.elmerix.ixiaocun.widget.img;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.clipingview.ClipView;

/**
 * Crops a picture. Extras "path" (the file), "width" and "height" (the frame in pixels; 0 gives
 * ClipView's default square). The picture is moved with one finger and zoomed with two under
 * ClipView's frame; OK returns RESULT_OK with the framed part as JPEG bytes in "bitmap".
 */
public class ClipingActivity extends Activity implements View.OnClickListener, View.OnTouchListener, Runnable {

    private ImageView imageView;
    private ClipView clipView;
    private Bitmap source;
    /**
     * A 0 in either clipWidth or clipHeight makes frame() fall back to a square.
     */
    private int clipWidth;
    private int clipHeight;
    /**
     * Maps picture pixels to view pixels. run sets it, onTouch adds to it with post calls, and
     * clip reuses it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Set once run has placed the picture, so a later run from the OK tap does not undo the user's
     * moves.
     */
    private boolean placed;
    /**
     * Last position of the dragging finger in view pixels. Each one-finger move translates by the
     * change from this point.
     */
    private float lastX;
    private float lastY;
    /**
     * Finger gap at the previous two-finger event. Each move scales by the ratio of the new gap to
     * this one.
     */
    private float lastDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliping);
        imageView = (ImageView) findViewById(R.id.iv_cliping_src);
        clipView = (ClipView) findViewById(R.id.clipview_cliping);
        findViewById(R.id.tv_cliping_ok).setOnClickListener(this);
        findViewById(R.id.tv_cliping_cancel).setOnClickListener(this);
        clipWidth = getIntent().getIntExtra("width", 0);
        clipHeight = getIntent().getIntExtra("height", 0);
        // ClipView gets the same size, so the frame it draws matches the one frame() computes.
        clipView.setSize(clipWidth, clipHeight);
        source = decode(getIntent().getStringExtra("path"));
        // A missing path or undecodable file ends the screen without setting a result, which the
        // caller sees as RESULT_CANCELED.
        if (source == null) {
            finish();
            return;
        }
        imageView.setImageBitmap(source);
        // With the MATRIX scale type the view draws through setImageMatrix, which both the
        // placement and the touch handling rely on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        // The views have no size yet inside onCreate, so run is posted to see them after layout.
        // If the frame is still empty, run returns and the OK tap calls it again.
        imageView.post(this);
    }

    /** Places the picture once the views have their size: it covers the frame, centred. */
    @Override
    public void run() {
        Rect frame = frame();
        if (placed || frame.width() <= 0 || frame.height() <= 0) {
            return;
        }
        placed = true;
        // The larger of the two ratios makes the picture cover the frame on both axes. For
        // example, a 1000×500 picture with a 600×600 frame gives max(0.6, 1.2) = 1.2, so the
        // picture is drawn at 1200×600.
        float scale = Math.max((float) frame.width() / source.getWidth(), (float) frame.height() / source.getHeight());
        matrix.setScale(scale, scale);
        // Moves the scaled picture so that its centre sits on the frame's centre. In the example
        // above, the left edge ends up 600 px left of that centre.
        matrix.postTranslate(frame.centerX() - source.getWidth() * scale / 2, frame.centerY() - source.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cliping_ok) {
            run();
            Rect frame = frame();
            // With no measured frame the tap is ignored and the screen stays open.
            if (frame.width() <= 0 || frame.height() <= 0) {
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("bitmap", clip(frame)));
        }
        // Both cancel and a successful OK finish here. Cancel sets no result, so the caller gets
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the gap as soon as the second finger lands, so the first two-finger move
                // scales from it and not from a stale gap.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on moving the picture from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    // A zero gap would divide by zero or collapse the picture, so that step is
                    // skipped.
                    if (lastDistance > 0 && distance > 0) {
                        float scale = distance / lastDistance;
                        // Scales about the midpoint of the first two fingers, so the point between
                        // them stays still. A gap going from 100 to 150 px scales the picture by
                        // 1.5.
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    // Updated on every move, so the scale steps compound over the gesture.
                    lastDistance = distance;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                imageView.setImageMatrix(matrix);
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this listener.
        return true;
    }

    /** The frame in the coordinates of the picture's view, as ClipView draws it. */
    private Rect frame() {
        int width = clipView.getWidth();
        int height = clipView.getHeight();
        int frameWidth = clipWidth;
        int frameHeight = clipHeight;
        // With either dimension 0, the frame is a square whose side is ClipView's width minus the
        // border on each side.
        if (clipWidth == 0 || clipHeight == 0) {
            frameWidth = width - 2 * ClipView.BORDERDISTANCE;
            frameHeight = frameWidth;
        }
        // Centres the frame in ClipView. Integer division rounds the left and top edges down when
        // the difference is odd.
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    private byte[] clip(Rect frame) {
        // The output has the frame's size in view pixels, not the source picture's resolution.
        Bitmap clipped = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        // White fills any part of the frame the picture does not cover, because JPEG stores no
        // transparency.
        canvas.drawColor(Color.WHITE);
        // Shifts the origin to the frame's top-left corner and then applies the on-screen matrix,
        // so each source pixel lands where it shows inside the frame.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        clipped.compress(Bitmap.CompressFormat.JPEG, 80, out);
        clipped.recycle();
        return out.toByteArray();
    }

    /**
     * Uses only pointers 0 and 1, so it needs at least two pointers down.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Decodes the file, scaled down by powers of two to at most 2048 pixels a side. */
    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For example, 5000×3000 gives 5000/2 = 2500, which is over 2048, then 5000/4 = 1250, so
        // sample is 4. Because of integer division, a width of 4097 already passes at sample 2.
        while (options.outWidth / sample > 2048 || options.outHeight / sample > 2048) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Returns null if the file cannot be decoded, which onCreate handles like a missing path.
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes bitmap as a JPEG named name in the app's picture folder and returns the file. */
    public static File saveFile(String name, Bitmap bitmap, Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
