/*
 * Base for the app's Robolectric tests. Before each test it starts ApiServer and resets it to its
 * seed, clears recorded ads, and puts every public static of ApiResources back to its first-seen
 * value. It also empties Config's singleton and FileProvider's root cache, and registers Picasso's
 * provider. The static helpers make share targets resolvable, pump the main looper until a
 * condition holds, gather shown texts from a view tree, and host a fragment in a bare themed
 * activity.
 */
package com.galbebex.status;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.galbebex.status.Util.ApiResources;
import com.google.android.gms.ads.StandInAds;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import standin.ApiServer;

/**
 * Base of the tests: the API stand-in runs on the port of server.url and starts each test from
 * its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    static {
        // Retrofit takes its Android platform, and so calls back on the main looper as on a
        // device, only when the VM calls itself Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** ApiResources as the app starts, restored before each test (the sandbox keeps statics). */
    private static Map<Field, Object> apiResourcesAtStart;

    @Before
    public void startStandIn() throws Exception {
        // start runs before reset on every test, so ApiServer is up before its data and request
        // log go back to the seed.
        ApiServer.start();
        ApiServer.reset();
        StandInAds.clear();
        // The snapshot is taken once, in the first test, so it holds ApiResources' values before
        // any test changed them; every test then copies it back field by field.
        if (apiResourcesAtStart == null) {
            apiResourcesAtStart = new HashMap<>();
            // getFields lists only public fields, so non-public statics of ApiResources are
            // neither saved nor restored.
            for (Field field : ApiResources.class.getFields()) {
                apiResourcesAtStart.put(field, field.get(null));
            }
        }
        for (Map.Entry<Field, Object> entry : apiResourcesAtStart.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        // Config keeps the first context's preferences: each test starts from an empty store.
        Field config = Config.class.getDeclaredField("config");
        config.setAccessible(true);
        // Nulling the static makes the next Config.getInstance build a new instance from the
        // current test's context.
        config.set(null, null);
        // A device starts the manifest's content providers with the app; Robolectric does not.
        // Picasso takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // FileProvider keeps each authority's roots for the process; each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * As on a device that can share: the public folders lie in external storage (FileProvider's
     * external-path), and an app takes ACTION_SEND of the given type.
     */
    public static void canShare(String type) {
        // Points the public directory at external storage, so files saved there fall under
        // FileProvider's external-path root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        installed(new ComponentName("com.example.share", "com.example.share.Share"), type);
    }

    /** As on a device with WhatsApp, which takes ACTION_SEND of the given type. */
    public static void whatsappInstalled(String type) {
        installed(new ComponentName("com.whatsapp", "com.whatsapp.Share"), type);
    }

    /**
     * Adds the target activity when it is missing, then a filter for ACTION_SEND with the MIME
     * type and the default category, which an implicit intent needs in order to resolve to it.
     */
    private static void installed(ComponentName target, String type) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(target);
        IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(target, filter);
    }

    /** Runs posted main-looper work until cond holds or timeoutMs passes. */
    public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
        // The deadline is in wall-clock time; each round idles the looper, checks cond, then
        // sleeps 20 ms so background threads can post their results, making about five rounds for
        // 100 ms. After the deadline, a final idle and check still count a result posted during
        // the last sleep.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped; empty
        // texts are left out, and the order is parent first, then children by index.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** A plain AppCompatActivity with the app's theme, showing fragment (when not null) as the app would. */
    public static AppCompatActivity host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat needs its own theme when the activity is
        // created.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        if (fragment != null) {
            // commitNow adds the fragment to the window's content view at once, so its view exists
            // when host returns.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        return activity;
    }
}
