/*
 * Base for the app's Robolectric tests: each test gets a new StandInServer and a new Picasso,
 * launches MainActivity through launch or open, drives screens with drag, tap and failedPull, and
 * polls with waitFor until background answers arrive. The server is running before any screen
 * loads, which @Before guarantees.
 */
package com.cyrezo.indipreneur;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.StandInServer;

/** Runs the app from its launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int PICTURE = 0xFF2E7D32; // the colour of stubs/picture.png, which the server answers

    /**
     * Started anew before each test and stopped after it, so one test's failWith setting doesn't
     * carry into the next.
     */
    protected StandInServer server;
    protected ActivityController<MainActivity> launched; // the last launch, to leave it with destroy()

    /** The colour that image shows: PICTURE once Picasso has loaded it, no_image's grey before. */
    static int pixel(ImageView image) {
        // The drawable must be a BitmapDrawable, and only its top-left pixel is read.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Before
    public void startServer() throws Exception {
        // Picasso keeps one shared instance in this static field; clearing it makes Picasso.with
        // build a new one, so images cached during an earlier test cannot satisfy this test's
        // loads.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The launcher, showing page. */
    protected MainActivity launch(int page) {
        // setup runs the activity through create, start, resume and visible, so its views and
        // pager exist before the page is chosen.
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = launched.get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page);
        return main;
    }

    /** The screen that the launcher's menu item opens. */
    protected <T extends Activity> T open(int menuItem, Class<T> screen) {
        MainActivity main = launch(0);
        shadowOf(main).clickMenuItem(menuItem);
        // The menu click only records the intent MainActivity tried to start; building the screen
        // from that intent gives it the same extras.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Lets the main looper and the fake clock run until condition holds (at most about 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        // Each round advances the main looper's clock by 50 ms and sleeps 20 ms of real time so
        // background threads can answer; 500 rounds make about 10 s of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** A finger's drag on view from (x, fromY) to (x, toY), as touch events. */
    protected static void drag(View view, float fromY, float toY) throws Exception {
        float x = view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten evenly spaced moves: from 990 to 10, step 5 gives 990 + (10 - 990) * 5 / 10 =
            // 500.
            float y = fromY + (toY - fromY) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, toY, 0));
        // Robolectric runs a view animation but leaves out the end call that drawing makes
        // (ViewGroup.finishAnimatingView): make it, once over, for each child that was animating
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        // view must be a ViewGroup, since the animations finished here belong to its children.
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            Animation animation = group.getChildAt(i).getAnimation();
            if (animation != null) {
                waitFor(animation::hasEnded);
                onAnimationEnd.invoke(group.getChildAt(i));
            }
        }
    }

    /** A pull up on swipe while the server fails: the error shows and the spinner stops. */
    protected void failedPull(SwipyRefreshLayout swipe) throws Exception {
        server.failWith(500);
        // Dragging from near the bottom to near the top is an upward pull.
        drag(swipe, swipe.getHeight() - 10, 10);
        waitFor(() -> "The server answered with an error.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());
        // Back to normal answers, so later requests in the test succeed again.
        server.failWith(0);
    }

    /** A tap in the middle of child, as its parent receives it. */
    protected static void tap(View parent, View child) {
        // The child's left and top are in the parent's coordinates, so the centre is computed
        // there and the events go to the parent.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
