/*
 * Tests several small classes, each in isolation, using recording doubles that turn callbacks into
 * strings or lists compared in order. The covered behaviour includes permission request
 * forwarding, drag and fling detection, the Animator listener list, parcel round trips, array
 * conversion, message equality and the timing of AnrWatcher. One test lowers Build.VERSION.SDK_INT
 * through reflection. The real level is captured per test instance and restored after each test,
 * so the override never reaches later tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.SyncInfo;
import android.os.Build;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MiscTypesTest {
    /**
     * JUnit builds a new instance for each test, so this holds the runner's level from before any
     * test changes it.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        // Without this restore, the value 22 set below would stay in the static field for later
        // tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Records each callback as a string, so the tests can compare the order of results and the
     * denied permission's name.
     */
    static class Answers implements PermissionCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onGranted() {
            events.add("granted");
        }

        @Override
        public void onDenied(String permission) {
            events.add("denied " + permission);
        }
    }

    @Test
    public void permissionHelperRequestsAndForwardsTheFirstResult() {
        // setup() moves the activity through its lifecycle to the resumed state, so it can issue a
        // permission request.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper helper = new PermissionHelper();
        Answers answers = new Answers();
        String[] camera = {Manifest.permission.CAMERA};
        helper.requestPermissions(activity, camera, answers);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // PermissionHelper issues the request with code 1, and the result calls below reuse that
        // code.
        assertEquals(1, request.requestCode);
        assertArrayEquals(camera, request.requestedPermissions);
        // Three results arrive: denied (-1), granted (0) and an empty array. The recorded events
        // show one callback each for the first two and none for the empty one.
        helper.onRequestPermissionsResult(activity, 1, camera, new int[]{-1});
        helper.onRequestPermissionsResult(activity, 1, camera, new int[]{0});
        helper.onRequestPermissionsResult(activity, 1, camera, new int[0]);
        assertEquals(Arrays.asList("denied android.permission.CAMERA", "granted"), answers.events);

        // The check is false until the shadow application grants CAMERA, and a null context gives
        // false rather than throwing.
        assertFalse(helper.hasPermission(activity, Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(helper.hasPermission(activity, Manifest.permission.CAMERA));
        assertFalse(helper.hasPermission(null, Manifest.permission.CAMERA));
    }

    @Test
    public void permissionHelperGrantsAtOnceBeforeApi23() {
        // Level 22 predates runtime permissions. The activity is only built, never set up, and the
        // callback still reports "granted" at once without any request.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        Answers answers = new Answers();
        new PermissionHelper().requestPermissions(Robolectric.buildActivity(Activity.class).get(),
                new String[]{Manifest.permission.CAMERA}, answers);
        assertEquals(Collections.singletonList("granted"), answers.events);
    }

    /**
     * Records drags and fling start points, and keeps the fling velocities for the assertions.
     */
    static class Gestures implements TouchListener {
        final List<String> events = new ArrayList<>();
        float flingX;
        float velocityX;
        float velocityY;

        @Override
        public void onDrag(float dx, float dy) {
            events.add("drag " + dx + "," + dy);
        }

        @Override
        public void onFling(float startX, float startY, float vX, float vY) {
            events.add("fling " + startX + "," + startY);
            velocityX = vX;
            velocityY = vY;
        }
    }

    /**
     * All points have y = 0, so movement is purely along x and every reported dy is 0.
     */
    private static MotionEvent event(int action, long time, float x) {
        return MotionEvent.obtain(0, time, action, x, 0, 0);
    }

    @Test
    public void touchDetectorFindsDragThenFling() {
        ViewConfiguration config = ViewConfiguration.get(RuntimeEnvironment.getApplication());
        float slop = config.getScaledTouchSlop();
        TouchGestureDetector detector = new TouchGestureDetector(RuntimeEnvironment.getApplication());
        Gestures g = new Gestures();
        detector.setTouchListener(g);
        assertTrue(detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0)));
        // The move to (3,4) lies 5 pixels from the down point and is expected to stay inside the
        // touch slop, so nothing is reported.
        detector.onTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 3, 4, 0));
        assertTrue(g.events.isEmpty());
        assertFalse(detector.isInterceptingTouch());
        // Adding 24 to the slop puts each move past the slop. The first drag is reported as
        // exactly step, 0, so it is measured from the down point and not from the ignored (3,4)
        // move.
        float step = slop + 24;
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, step));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 2 * step));
        assertTrue(detector.isInterceptingTouch());
        detector.onTouchEvent(event(MotionEvent.ACTION_UP, 30, 3 * step));
        // Two drags of step each, then the fling reports the up position 3 * step, 0 as its start.
        assertEquals(Arrays.asList("drag " + step + ",0.0", "drag " + step + ",0.0", "fling " + 3 * step + ",0.0"), g.events);
        // The finger moved toward +x over 30 ms, yet the reported velocityX is negative and its
        // magnitude reaches the minimum fling velocity.
        assertTrue(-g.velocityX >= config.getScaledMinimumFlingVelocity());
        assertEquals(0f, g.velocityY, 0.001f);
        assertFalse(detector.isScaling());
    }

    @Test
    public void touchDetectorIgnoresATap() {
        TouchGestureDetector detector = new TouchGestureDetector(RuntimeEnvironment.getApplication());
        Gestures g = new Gestures();
        detector.setTouchListener(g);
        // A down and an up at the same x, 50 ms apart, give no movement, so neither a drag nor a
        // fling is reported.
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 10));
        detector.onTouchEvent(event(MotionEvent.ACTION_UP, 50, 10));
        assertTrue(g.events.isEmpty());
        assertFalse(detector.isInterceptingTouch());
    }

    /**
     * A minimal concrete Animator with no-op abstract methods, so that only the base class's
     * listener handling is exercised.
     */
    static class Anim extends Animator {
        @Override
        public void setInterpolator(Interpolator value) {
        }

        @Override
        public void setDuration(long duration) {
        }

        @Override
        public Animator setStartDelay(long startDelay) {
            return this;
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public long getStartDelay() {
            return 0;
        }

        @Override
        public boolean isRunning() {
            return false;
        }
    }

    static class Listener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    @Test
    public void animatorKeepsListenersAndClonesThem() {
        Animator a = new Anim();
        Animator.AnimatorListener one = new Listener();
        Animator.AnimatorListener two = new Listener();
        // Removing a listener before any has been added must do nothing and must not throw.
        a.removeListener(one);
        a.addListener(one);
        a.addListener(two);
        // The clone must copy the listener list rather than share it. Emptying the original
        // afterwards leaves the copy with both listeners.
        Animator copy = (Animator) a.clone();
        assertNotSame(a.getListeners(), copy.getListeners());
        assertEquals(Arrays.asList(one, two), copy.getListeners());
        a.removeListener(one);
        a.removeListener(two);
        // Once the last listener is removed, getListeners returns null rather than an empty list.
        assertNull(a.getListeners());
        assertEquals(2, copy.getListeners().size());
    }

    @Test
    public void accountSyncStateCrossesAParcelAndBecomesSyncInfo() {
        Account account = new Account("n", "t");
        Parcel p = Parcel.obtain();
        new AccountSyncState(3, account, "auth", 99).writeToParcel(p, 0);
        // The write left the position at the end; rewinding to 0 lets the creator read the fields
        // from the start.
        p.setDataPosition(0);
        AccountSyncState read = AccountSyncState.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(3, read.userId);
        assertEquals(account, read.account);
        assertEquals("auth", read.authority);
        assertEquals(99, read.lastSuccessTime);
        // The conversion maps userId to authorityId and lastSuccessTime to startTime, keeping the
        // account and authority.
        SyncInfo info = read.toSyncInfo();
        assertEquals(3, info.authorityId);
        assertEquals(account, info.account);
        assertEquals("auth", info.authority);
        assertEquals(99, info.startTime);
    }

    @Test
    public void arrayAdapterConvertsArraysBothWays() {
        ArrayTypeAdapter adapter = new ArrayTypeAdapter();
        // serialize turns any array into a list of its elements, and primitive ints come back
        // boxed.
        assertEquals(Arrays.asList("a", 1), adapter.serialize(new Object[]{"a", 1}));
        assertEquals(Arrays.asList(1, 2), adapter.serialize(new int[]{1, 2}));
        // Deserialising to String[] copies the wrapped list's elements, while a plain empty
        // JSONArray yields null.
        Object strings = adapter.deserialize(new org.json.alipay.a(Arrays.asList("x", "y")), String[].class);
        assertArrayEquals(new String[]{"x", "y"}, (String[]) strings);
        assertNull(adapter.deserialize(new org.json.JSONArray(), String[].class));
        assertTrue(adapter.canHandle(int[].class));
        assertFalse(adapter.canHandle(String.class));
    }

    @Test(expected = IllegalArgumentException.class)
    public void arrayAdapterRejectsGenericArrays() {
        // A lambda implements the single method of GenericArrayType, and the adapter rejects such
        // a type with IllegalArgumentException.
        GenericArrayType generic = () -> (Type) List.class;
        new ArrayTypeAdapter().deserialize(new org.json.alipay.a(Collections.emptyList()), generic);
    }

    @Test
    public void chatMessagesKeepTheirFlagsTypesAndIdentity() {
        // The two read flags are independent: setting the first leaves the second false until it
        // is set on its own.
        ChatMessage2 message = new ChatMessage2();
        message.setRead(true);
        assertTrue(message.isRead());
        assertFalse(message.isRead2());
        message.setRead2(true);
        assertTrue(message.isRead2());
        // ChatMessage2 reports type 5, and HighPriorityTask reports 10.
        assertEquals(5, message.getType());
        assertEquals(10, new HighPriorityTask().getType());

        ChatMessage a = new ChatMessage();
        ChatMessage b = new ChatMessage();
        a.setSequence(7);
        b.setSequence(7);
        b.setContent("other");
        // Equality depends on the sequence alone: different content still compares equal, and a
        // different sequence does not.
        assertEquals(a, b);
        b.setSequence(8);
        assertFalse(a.equals(b));
    }

    @Test
    public void anrWatcherReportsEveryFiveSecondsUntilAccepted() throws Exception {
        // The callback runs on the watcher's thread while the test thread reads the list, hence
        // the synchronised list.
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        long start = System.currentTimeMillis();
        // The callback returns true on its second call. With reports at 5 and 10 seconds, the
        // 16-second sleep leaves room for a third at 15 that must not come, so accepting stops the
        // reports. Each report carries code 100, a null file and a count of 25.
        new AnrWatcher((code, file, count) -> {
            long seconds = Math.round((System.currentTimeMillis() - start) / 1000.0);
            calls.add(seconds + "s " + code + " " + file + " " + count);
            return calls.size() == 2;
        });
        Thread.sleep(16_000);
        assertEquals(Arrays.asList("5s 100 null 25", "10s 100 null 25"), calls);
    }
}
