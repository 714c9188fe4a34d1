package com.weldatra.moonlargebox.docker;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldatra.bluetooth.BleService;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.main.MainModel;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.BindLock;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChooseDevice;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the box-stock, device and report screens' tests. Each test starts as a new process would
 * (the app's singletons forgotten). Screens that take touched boxes run under the main screen, whose
 * open-box tab drives the lock stand-in (BleService) and asks the server which box was touched.
 */
public abstract class LockScreenTest extends ServerTest {

    protected ActivityController<MainActivity> main;
    protected BleService lock;

    @Before
    public void newProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[]{RxBus.class, CacheDataManager.class}) {
            Field instance = singleton.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Signs in and keeps the account as the main screen does after 15001004. */
    protected void signInWithAccount(String mobile) {
        signIn(mobile);
        new MainModel().reqAccountInfo(app, false, new OnResultListener<AccountInfo>() {
            @Override
            public void onResult(AccountInfo result) {
                CacheDataManager.getInstance().setAccountInfo(result);
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        waitUntil(() -> CacheDataManager.getInstance().getAccountInfo() != null);
    }

    /** Signs in, starts the main screen (open-box tab) and connects the lock device with this id. */
    protected void startMainWithLock(String deviceId) {
        signIn("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        lock = Robolectric.buildService(BleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), lock.onBind(null));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> CacheDataManager.getInstance().getAccountInfo() != null);

        // What the lock list (BleListActivity) leaves when this device is chosen.
        BindLock bindLock = new Gson().fromJson(server.find("locks", "id", deviceId), BindLock.class);
        CacheDataManager.getInstance().setBindLock(bindLock);
        RxBus.getInstance().post(new BleChooseDevice(bindLock));
        Intent[] start = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && BleService.class.getName().equals(next.getComponent().getClassName())) {
                start[0] = next;
            }
            return start[0] != null;
        });
        lock.onStartCommand(start[0], 0, 1);
        waitUntil(() -> CacheDataManager.getInstance().isHasDeviceConnected());
    }

    /** The lock touches the box with this lock number. */
    protected void touchBox(String boxNo) {
        lock.onStartCommand(new Intent(app, BleService.class).setAction(BleService.ACTION_TOUCH_BOX)
                .putExtra(BleService.EXTRA_LOCK_ID, boxNo), 0, 2);
    }

    /** Follows the activity that from started (it must be of class cls): from goes to the background. */
    protected <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> cls) {
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        from.pause().stop();
        ActivityController<T> to = Robolectric.buildActivity(cls, next).setup();
        try {
            // the screen subscribes to RxBus events on an io thread
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return to;
    }

    /** Opens a row of the open-box tab's help dialog (box will not open, broken box, key trouble). */
    protected <T extends Activity> T openFromHelp(int rowId, Class<T> cls) {
        main.get().findViewById(R.id.open_docker_helper_ib).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment help = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("OpenBoxHelperDialog");
        help.getDialog().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return open(main, cls).get();
    }

    /** The list row (a direct child of the list) that shows this text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
