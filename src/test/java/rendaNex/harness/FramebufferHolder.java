package rendaNex.harness;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A SurfaceHolder backed by Bitmaps: lockCanvas() hands the game's render thread a Canvas on a back
 * bitmap, unlockCanvasAndPost() copies it to the front bitmap (the last posted frame, used for shots).
 */
public final class FramebufferHolder implements SurfaceHolder {
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean created;
    private int width, height;
    private Bitmap back, front;
    private volatile long frames;
    private final Surface surface = new Surface() {
        @Override public boolean isValid() { return created; }
        @Override public String toString() { return "FramebufferSurface(valid=" + created + ")"; }
    };

    /** Fires surfaceCreated and surfaceChanged with a w x h framebuffer. */
    void create(int w, int h) {
        synchronized (this) {
            width = w;
            height = h;
            back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            front = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            created = true;
        }
        for (Callback c : callbacks) c.surfaceCreated(this);
        for (Callback c : callbacks) c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
    }

    /** Fires surfaceDestroyed (the game joins its render thread there). */
    void destroy() {
        if (!created) return;
        created = false;
        for (Callback c : callbacks) c.surfaceDestroyed(this);
    }

    public boolean isCreated() { return created; }
    public long frames() { return frames; }
    public int width() { return width; }
    public int height() { return height; }

    /** A copy of the last posted frame, or null if none was posted yet. */
    public synchronized Bitmap lastFrame() {
        return frames == 0 ? null : front.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override public Canvas lockCanvas() { return created ? new Canvas(back) : null; }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }

    @Override public void unlockCanvasAndPost(Canvas canvas) {
        synchronized (this) {
            if (back == null) return;
            new Canvas(front).drawBitmap(back, 0, 0, null);
            frames++;
        }
    }

    @Override public void addCallback(Callback callback) { if (!callbacks.contains(callback)) callbacks.add(callback); }
    @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int w, int h) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, width, height); }
    @Override public Surface getSurface() { return surface; }
}
