/*
 * Drives four view animators under Robolectric against one 300x100 view inside a RelativeLayout.
 * Each start() posts work to the main looper that reads the view's size and sets up a
 * ValueAnimator, so a test runs that post with runPosted and then seeks the animator with
 * setCurrentPlayTime. The Choreographer stays paused after setUp, so no frame advances by itself.
 * Assertions read the view's scale and rotation, the lines the shine draws on a recording canvas,
 * and the children the click guide adds to the layout.
 */
package com.anythink.core.common.inner.ui.animation;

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
public class AnimatorTest {
    private Activity activity;
    private RelativeLayout parent;
    private View view;

    /** Keeps the lines drawn on it. */
    static class LineCanvas extends Canvas {
        final List<float[]> lines = new ArrayList<>();

        LineCanvas() {
            // A Canvas needs a mutable bitmap behind it, and Bitmap.createBitmap gives one; its
            // 300x100 size matches the view the shine draws for.
            super(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Stores startX, startY, stopX, stopY in that order; the sweep test reads index 0
            // minus index 2 as the band width and index 3 as the line's bottom.
            lines.add(new float[]{startX, startY, stopX, stopY});
        }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window that
        // setContentView can lay out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RelativeLayout(activity);
        view = new View(activity);
        // A generated id lets RelativeLayout rules refer to this view; the click-guide test checks
        // that ALIGN_RIGHT points at it.
        view.setId(View.generateViewId());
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
    public void startCancelsTheRunningAnimatorAndTakesTheViewsSize() {
        PulseScaleAnimator pulse = new PulseScaleAnimator(view);
        pulse.start();
        runPosted();
        assertEquals(300, pulse.width);
        assertEquals(100, pulse.height);
        android.animation.ValueAnimator first = pulse.animator;
        // A second start stops the running animator at once, before anything new is posted; the
        // animation only runs again after runPosted.
        pulse.start();
        assertFalse(first.isStarted());
        runPosted();
        assertTrue(pulse.animator.isStarted());
        pulse.pause();
        assertTrue(pulse.animator.isPaused());
        pulse.resume();
        assertFalse(pulse.animator.isPaused());
        pulse.cancel();
        // cancel() also clears the animator field, so null means no animation is held.
        assertNull(pulse.animator);

        PulseScaleAnimator sized = new PulseScaleAnimator(view);
        // An explicit size wins over the measured one: width becomes 200 instead of the view's
        // 300.
        sized.setSize(200, 50);
        sized.start();
        runPosted();
        assertEquals(200, sized.width);
        sized.cancel();
    }

    @Test
    public void pulseScalesBetweenOneAndItsTargetWhileVisible() {
        PulseScaleAnimator pulse = new PulseScaleAnimator(view);
        pulse.start();
        runPosted();
        // With frames paused, seeking is the only way to move the pulse; at 500 ms the scale is
        // about 0.95 by default and about 0.85 after shrink().
        pulse.animator.setCurrentPlayTime(500);
        assertEquals(0.95f, view.getScaleX(), 0.01f);
        pulse.shrink();
        pulse.start();
        runPosted();
        pulse.animator.setCurrentPlayTime(500);
        assertEquals(0.85f, view.getScaleX(), 0.01f);
        // Once the view is invisible, seeking on to 1000 ms leaves the scale at 0.85, so updates
        // are skipped while the view is hidden.
        view.setVisibility(View.INVISIBLE);
        pulse.animator.setCurrentPlayTime(1000);
        assertEquals(0.85f, view.getScaleX(), 0.01f);
        pulse.cancel();
    }

    @Test
    public void wobbleRotatesThroughItsKeyframes() {
        WobbleAnimator wobble = new WobbleAnimator(view);
        wobble.start();
        runPosted();
        // Keyframes lie 250 ms apart: at i = 3 the test seeks to 750 ms and expects -4 degrees.
        float[] expected = {0f, 4f, 0f, -4f, 0f};
        for (int i = 0; i < expected.length; i++) {
            wobble.animator.setCurrentPlayTime(250 * i);
            assertEquals(expected[i], view.getRotation(), 0.01f);
        }
        wobble.cancel();
    }

    @Test
    public void sweepShineSizesItsBandFromTheViewAndDrawsOnlyWhileStarted() {
        SweepShineAnimator sweep = new SweepShineAnimator(view);
        LineCanvas canvas = new LineCanvas();
        // Before start() the shine draws nothing.
        sweep.draw(canvas);
        assertTrue(canvas.lines.isEmpty());
        sweep.start();
        runPosted();
        sweep.animator.setCurrentPlayTime(600);
        sweep.draw(canvas);
        float[] line = canvas.lines.get(0);
        // At 600 ms the drawn line spans 30 px horizontally (x0 minus x2) on the 300 px wide view
        // and ends at y 100, the view's height.
        assertEquals(30f, line[0] - line[2], 0.5f);
        assertEquals(100f, line[3], 0.5f);
        sweep.cancel();
        sweep.draw(canvas);
        // After cancel() drawing adds no line, so the list still holds only the one drawn while
        // running.
        assertEquals(1, canvas.lines.size());
    }

    @Test
    public void theClickGuideIsAddedOnceBesideAViewInARelativeLayout() {
        ClickGuideAnimator guide = new ClickGuideAnimator(view);
        // Calling start twice adds the guide only once: the parent ends with the view plus a
        // single SimpleGuideToClickView.
        guide.start();
        guide.start();
        assertEquals(2, parent.getChildCount());
        View added = parent.getChildAt(1);
        assertTrue(added instanceof SimpleGuideToClickView);
        assertEquals(1, ((SimpleGuideToClickView) added).getChildCount());
        assertEquals(View.VISIBLE, ((SimpleGuideToClickView) added).getChildAt(0).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) added.getLayoutParams()).getRules();
        // The guide's layout params align its right edge with the target through the target's
        // generated id.
        assertEquals(view.getId(), rules[RelativeLayout.ALIGN_RIGHT]);

        FrameLayout frame = new FrameLayout(activity);
        View other = new View(activity);
        frame.addView(other);
        // When the parent is a FrameLayout, start() adds nothing, so the frame keeps its single
        // child.
        new ClickGuideAnimator(other).start();
        assertEquals(1, frame.getChildCount());
    }
}
