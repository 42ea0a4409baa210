/*
 * Tests the view animators under Robolectric. ScaleAnimator and RotateAnimator change a view's
 * scale and rotation, ComposedAnimator draws a sweeping line while its inner scaler runs, and
 * GuideAnimator adds a guide view beside its target. setUp lays out a 300 by 100 view inside a
 * RelativeLayout and then pauses the choreographer. After that, each test moves an animator only
 * by setting its play time, once runPosted has run what start posted to the main looper.
 */
package com.belrenor.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.core.common.inner.ui.SimpleGuideToClickView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {
    private Activity activity;
    private RelativeLayout parent;
    private View view;

    /**
     * Records each drawLine call's coordinates instead of drawing, so the sweep line's extent can
     * be read back.
     */
    static class LineCanvas extends Canvas {
        final List<float[]> lines = new ArrayList<>();

        LineCanvas() {
            // Backed by a 300 by 100 bitmap, the same size as the view.
            super(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines.add(new float[]{startX, startY, stopX, stopY});
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RelativeLayout(activity);
        view = new View(activity);
        view.setId(View.generateViewId());
        // This 300 by 100 size is what ScaleAnimator later reports as its width.
        parent.addView(view, new RelativeLayout.LayoutParams(300, 100));
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        // laid out; from here frames run only when the test moves an animator itself
        ShadowChoreographer.setPaused(true);
    }

    /** Runs what start() posted, without advancing the clock. */
    private static void runPosted() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startStopsTheRunningAnimatorAndPauseResumeStopActOnIt() {
        ScaleAnimator scale = new ScaleAnimator(view);
        // start posts its work, so width and animator are only set after runPosted.
        scale.start();
        runPosted();
        assertEquals(300, scale.width);
        android.animation.ValueAnimator first = scale.animator;
        // A second start stops the animator already running before it builds a new one.
        scale.start();
        assertFalse(first.isStarted());
        runPosted();
        scale.pause();
        assertTrue(scale.animator.isPaused());
        scale.resume();
        assertFalse(scale.animator.isPaused());
        scale.stop();
        // stop releases the animator, leaving the field null.
        assertNull(scale.animator);
    }

    @Test
    public void scaleGoesToItsTargetAndRotateThroughItsKeyframes() {
        ScaleAnimator scale = new ScaleAnimator(view);
        scale.setTargetScale(0.8f);
        scale.start();
        runPosted();
        // At play time 500 the view's scale has reached the 0.8 target.
        scale.animator.setCurrentPlayTime(500);
        assertEquals(0.8f, view.getScaleX(), 0.01f);
        scale.stop();

        RotateAnimator rotate = new RotateAnimator(view);
        rotate.start();
        runPosted();
        // At 250 ms the rotation sits at the 4 degree keyframe and at 750 ms at -4, so the swing
        // goes both ways.
        rotate.animator.setCurrentPlayTime(250);
        assertEquals(4f, view.getRotation(), 0.01f);
        rotate.animator.setCurrentPlayTime(750);
        assertEquals(-4f, view.getRotation(), 0.01f);
        rotate.stop();
    }

    @Test
    public void composedRunsTheSweepAndTheScaleTogether() {
        ComposedAnimator composed = new ComposedAnimator(view);
        LineCanvas canvas = new LineCanvas();
        // Before start the composed animator draws no line.
        composed.draw(canvas);
        assertTrue(canvas.lines.isEmpty());
        composed.start();
        runPosted();
        // The sweep and the scaler run on separate animators, each set to its own play time.
        composed.animator.setCurrentPlayTime(600);
        composed.scaler.animator.setCurrentPlayTime(500);
        composed.draw(canvas);
        float[] line = canvas.lines.get(0);
        // At 600 ms the line spans 30 pixels across, and at 500 ms the scaler holds the view at
        // 0.85.
        assertEquals(30f, line[0] - line[2], 0.5f);
        assertEquals(0.85f, view.getScaleX(), 0.01f);
        composed.stop();
        // stop clears the composed animator and its scaler's animator alike.
        assertNull(composed.animator);
        assertNull(composed.scaler.animator);
    }

    @Test
    public void theGuideIsAddedOnceBesideAViewInARelativeLayout() {
        GuideAnimator guide = new GuideAnimator(view);
        guide.start();
        // A second start must not add another guide, so the parent keeps two children.
        guide.start();
        assertEquals(2, parent.getChildCount());
        assertTrue(parent.getChildAt(1) instanceof SimpleGuideToClickView);
        assertEquals(1, ((SimpleGuideToClickView) parent.getChildAt(1)).getChildCount());
        assertEquals(View.VISIBLE, ((SimpleGuideToClickView) parent.getChildAt(1)).getChildAt(0).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) parent.getChildAt(1).getLayoutParams()).getRules();
        // The guide is placed by a RelativeLayout rule aligning it to the target's right edge,
        // which is why setUp gives the target an id.
        assertEquals(view.getId(), rules[RelativeLayout.ALIGN_RIGHT]);

        FrameLayout frame = new FrameLayout(activity);
        View other = new View(activity);
        frame.addView(other);
        // Inside a FrameLayout no guide is added, so the frame keeps its one child.
        new GuideAnimator(other).start();
        assertEquals(1, frame.getChildCount());
    }
}
