/*
 * Runs as a single Robolectric test. It finds the launcher activity by class name from the package
 * manager's launch intent, so no screen class is named in the code. After the splash screen, it
 * builds whatever activity that screen started. Native graphics mode makes the decor view draw
 * real pixels into the bitmap. The qualifiers fix a 360 by 640 dp screen at xhdpi, which is twice
 * the dp size, so 720 by 1280 pixels.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, the way a launcher does: the activity of the launcher
 * intent, then the screen it opens. Prints the verse that the home screen shows and saves the
 * screen as target/home.png. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Advances 5 seconds so the splash screen's delayed start of the next screen runs.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // Reads the activity the splash screen started; if it started none this is null and the
        // next line fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> home = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(home, next).setup().visible().get();
        ShadowLooper.idleMainLooper();

        TextView verse = main.findViewById(R.id.txttodayVerseText);
        TextView reference = main.findViewById(R.id.txtVerseHeading);
        System.out.println(home.getSimpleName() + " shows: " + verse.getText() + " (" + reference.getText() + ")");

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Filling white first leaves an opaque background wherever the window draws nothing.
        bitmap.eraseColor(Color.WHITE);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory is missing.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
    }
}
