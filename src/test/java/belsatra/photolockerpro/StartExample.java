/*
 * Boots the app under Robolectric the way a launcher would. It resolves this package's launch
 * intent, builds that activity through create, start and resume, and prints the text of every
 * shown, non-empty TextView. It then renders the decor view into a PNG. NATIVE graphics mode makes
 * the drawing produce real pixels.
 */
package belsatra.photolockerpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the host's part, launching the manifest's launcher activity, then prints the
 * texts on its screen and writes a screenshot to target/start.png. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the manifest, so the test needs no compile-time reference to
        // the launcher activity.
        Activity activity = (Activity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // Buttons are TextViews too, so their labels print as well; isShown skips views under a
        // hidden ancestor.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
