/*
 * Launches the app the way the launcher would and dumps what it shows; it makes no assertions.
 * NATIVE graphics mode makes Robolectric render with real graphics, so the saved bitmap holds
 * drawn pixels. The text dump walks the decor view tree recursively.
 */
package sid.live.fire.com.guessthenumber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a device does it: resolve the launcher activity through the manifest, start it,
 * print the texts on screen and save a screenshot to target/launch.png. Run it with
 * mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when no activity matches, and the next line then fails with
        // a NullPointerException.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();

        System.out.println("Started " + launcher.activityInfo.name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The size comes from the decor view as laid out by setup(). A zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and needs an existing target folder.
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }

    private static void printTexts(View view) {
        // isShown excludes views hidden themselves or by any ancestor. Children are visited
        // depth-first in their child order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
