/*
 * Starts the app through the package manager's launch intent under Robolectric, renders the
 * resulting window into a PNG and prints each visible category title. MainActivityTest also calls
 * launch, so both work from whichever activity the manifest marks as launcher.
 */
package org.elnotia.learnpunjabi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, with Robolectric standing in for the phone: opens the activity that the
 * manifest names as launcher, as a phone's launcher does, draws its screen to
 * target/screens/main.png and prints the rows it shows. `mvn test` leaves it out; run it with
 * `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /** Starts the package's launch intent, as a phone's launcher does. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Returns null when no activity is marked as launcher, and the next statement then throws,
        // failing the run.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start and resume and makes the window visible, so views are
        // measured; a zero-sized decor view would make createBitmap throw.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        // Creates target/screens first, since FileOutputStream does not create missing
        // directories.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png + "; the rows it shows:");
        ListView list = activity.findViewById(R.id.category_list_view);
        // getChildCount counts only rows laid out on screen, so rows below the visible area are
        // not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.category_list_item_title)).getText());
        }
    }
}
