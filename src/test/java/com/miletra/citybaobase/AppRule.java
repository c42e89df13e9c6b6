package com.miletra.citybaobase;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Each test starts with the backend replacement afresh on its seed, no signed-in user, and the
 * app's AsyncTasks on an executor that settle() runs.
 */
public class AppRule extends ExternalResource {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private PausedExecutorService executor;

    @Override
    protected void before() throws Throwable {
        StubServer.start();
        UserInfoManager.setUser(null);
        // FileProvider keeps the roots it read, of an earlier test's data folder, in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @Override
    protected void after() {
        StubServer.stop();
    }

    public Store store() {
        return StubServer.store();
    }

    /** Runs the queued requests and the main looper until neither has work left. */
    public void settle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (executor.runAll() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!executor.hasQueuedTasks()) {
                    return;
                }
            }
        }
        fail("requests still running");
    }

    public <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
        settle();
        return activity;
    }

    /** Types the phone and password into a login screen opened with intent and logs in. */
    public LoginPreActivity login(Intent intent, String phone, String password) {
        LoginPreActivity login = start(LoginPreActivity.class, intent);
        type(login, R.id.mPhoneET, phone);
        type(login, R.id.mPwdET, password);
        click(login, R.id.mLoginB);
        return login;
    }

    /** Signs in through the login screen as a user would; the screen closes on success. */
    public void signIn(String phone, String password) {
        assertTrue("login refused", login(new Intent().putExtra("ISGOMAIN", false), phone, password).isFinishing());
    }

    public void signIn() {
        signIn(PHONE, PASSWORD);
    }

    public void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The first view of that type in root's tree, depth first, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list's row of item index (the refresh header is row 0) and settles. */
    public void clickItem(ListView list, int index) {
        list.performItemClick(null, index + list.getHeaderViewsCount(), index);
        settle();
    }

    /** Pulls the list up from its last row, as a user loads the next page. */
    public void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        pull(list, false);
    }

    /** Drags the view down (toStart) or up by a long way, as a finger would, then settles. */
    public void pull(View view, boolean toStart) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float dy = (toStart ? 1 : -1) * 400;
        long time = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y + dy / 10, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }
}
