package rendaNex.harness;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * SurfaceView shadow whose holder is a {@link FramebufferHolder}: once the view is attached and laid out,
 * surfaceCreated/surfaceChanged are fired (stock Robolectric never fires them and its lockCanvas() is null).
 */
@Implements(SurfaceView.class)
public class ShadowFramebufferSurfaceView extends ShadowSurfaceView {
    @RealObject private SurfaceView view;
    private final FramebufferHolder holder = new FramebufferHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() { return holder; }

    public FramebufferHolder framebuffer() { return holder; }

    @Implementation
    @Override
    protected void onAttachedToWindow() { view.post(this::createWhenLaidOut); }

    private void createWhenLaidOut() {
        if (holder.isCreated()) return;
        if (view.getWidth() == 0 || view.getHeight() == 0) view.postDelayed(this::createWhenLaidOut, 10);
        else holder.create(view.getWidth(), view.getHeight());
    }
}
