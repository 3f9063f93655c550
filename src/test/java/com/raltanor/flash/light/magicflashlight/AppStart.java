/*
 * Resolves the launcher activity through the manifest's launch intent, runs it through
 * Robolectric's full start-up and idles the main looper so work posted during start-up is done
 * before anything is read. start() then prints the decor view depth first through print and draws
 * the same view into an ARGB_8888 bitmap of its laid-out size.
 */
package com.raltanor.flash.light.magicflashlight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: runs the app on Robolectric as the phone does (the Application and the
 * launcher activity from the manifest), prints the home screen's views and writes
 * target/home.png. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(launcher()).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The decor view must already have a non-zero width and height from layout, since
        // Bitmap.createBitmap throws IllegalArgumentException for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist there.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen written to " + png.getAbsolutePath());
    }

    private static Class<? extends Activity> launcher() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // This returns null when the package has no launcher activity, and the next line then
        // fails with NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Flags appear only where a view differs from the default, and INVISIBLE and GONE both
        // print as hidden, e.g. "  - ImageView selected hidden".
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text
                + (view.isSelected() ? " selected" : "") + (view.isEnabled() ? "" : " disabled")
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
