package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.LocalServer;

/**
 * The start command (README): starts the server stand-in, the Application and the launcher
 * activity from the manifest (given -Dlink, a yc: link, as a deep link; with no launcher yet,
 * the link is resolved through YCUrlResolver), follows the screens it starts, lets them load,
 * then writes target/screenshots/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        android.app.Application app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("link", "");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = YCUrlResolver.get().resolveUrl(link, app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        } else if (!link.isEmpty()) {
            intent.setData(Uri.parse(link));
        }
        if (intent == null) throw new IllegalArgumentException("no launcher, and no screen for link '" + link + "'");

        Activity shown = null;
        for (int screens = 0; intent != null && screens < 5; screens++) {
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            intent = shadowOf(shown).getNextStartedActivity();
            if (intent == null) intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) intent = null;
        }

        View decor = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + shown.getClass().getName() + "  screenshot: " + out.getAbsolutePath());
        printTexts(decor);
    }

    /** Lets the background loads answer and the main thread deliver them; the clock moves on as they do (splash timers). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
