/*
 * Starts SplashScreenActivity with native graphics and waits up to two seconds for its consent
 * dialog. It prints every text in the activity and dialog windows with a "screen:" prefix and
 * requires "Privacy Policy" among them. It then renders both windows into target/screen.png,
 * drawing the dialog, which has a decor view of its own, after the activity on the same canvas.
 */
package com.galbebex.status;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: opens the launcher, prints what it shows and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends StandInTest {

    @Test
    public void launcherShowsConsentDialog() throws Exception {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The result is not asserted here; the null check on the next lines reports a dialog that
        // never appeared.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View dialogView = dialog.getWindow().getDecorView();
        List<String> shown = texts(activity.getWindow().getDecorView());
        shown.addAll(texts(dialogView));
        shown.forEach(text -> System.out.println("screen: " + text));
        assertTrue(String.join("|", shown).contains("Privacy Policy"));

        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap rejects a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The dialog is a window of its own: it is drawn centred over the activity.
        canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
        dialogView.draw(canvas);
        File png = new File("target/screen.png");
        // mkdirs creates target when it is missing. compress returns false when it cannot write,
        // so its result is asserted.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screen: written " + png.getAbsolutePath());
    }
}
