package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubbackend.StubBackend;

/**
 * Runs the app on Robolectric, with real image decoding, against a fresh stub backend for each
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ShopTestBase {

    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        backend = StubBackend.start(Uri.parse(baseUrl).getPort());
        App.userModel = null;
        App.shopeDetail = null;
        App.isShopEdit = false;
        App.CountryID = "";
        App.StateID = "";
        App.DistrictsID = "";
        App.CityID = "";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while requests and filters finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the splash check the store version and wait its 3 s; returns the screen it opens. */
    protected static Intent splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    protected static <T extends Activity> T launch(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> activityClass;
        try {
            activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Waits for the next activity that the app starts. */
    protected static Intent nextStarted() {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next activity that the app starts, checks its class and launches it. */
    protected static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        assertNotNull(root.findViewById(id));
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static int rows(View root, int id) {
        RecyclerView recyclerView = root.findViewById(id);
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    /** Lays the list out as a screen would and returns its row at this position. */
    protected static View item(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment the login flow shows. */
    protected static Fragment screen(LoginFlowActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a SweetAlert dialog with this text and presses its confirm button. */
    protected static void confirmDialog(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and returns the screen it lands on. */
    protected static Intent logIn(String email, String password) {
        LoginFlowActivity login = launch(LoginFlowActivity.class);
        View root = login.findViewById(R.id.container);
        type(root, R.id.et_email, email);
        type(root, R.id.et_password, password);
        click(root, R.id.btn_login);
        return nextStarted();
    }

    /** A picture file on this machine, as the system picker would hand it over. */
    protected static Uri picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.copy(Paths.get("stubs/backend/files/banner_bakery.png"), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return Uri.fromFile(file);
    }

    /**
     * Answers the image picker that the screen just started, then runs the crop it asks for. With
     * grantLater the picture can be read only once the screen has asked for the storage permission
     * and been granted it.
     */
    protected static void pickAndCrop(Activity activity, boolean grantLater) throws IOException {
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        Uri picked = picture();
        if (grantLater) {
            new File(picked.getPath()).delete();
        }
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        if (grantLater) {
            picture();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
        }
        Intent cropIntent = screen.getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).create().get();
        screen.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the picker and the crop are done: no test waits for them
        }
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
