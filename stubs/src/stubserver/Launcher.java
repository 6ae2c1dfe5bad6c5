// Does the host's part of a start: serves stubs/data through the stand-in server, launches the app's
// launcher activity under Robolectric as a launcher would, lets its feed load and prints the screen.
// Run by the README's start command, not by the tests.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalio.PannonBajorRss.R;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        FeedServer.serve(Paths.get("stubs/data"));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView list = screen.findViewById(R.id.listView1);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder shown = new StringBuilder("\n=== " + launcher.getSimpleName() + " ===\n");
        for (int id : new int[] {R.id.app_title, R.id.app_title2, R.id.app_subtitle,
                R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn33, R.id.feeddescription}) {
            append(shown, screen.findViewById(id));
        }
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append("--- row ").append(i + 1).append('\n');
            for (int id : new int[] {R.id.title, R.id.date, R.id.category, R.id.content}) {
                append(shown, row.findViewById(id));
            }
        }
        System.out.println(shown);
    }

    private static void append(StringBuilder shown, View view) {
        if (view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            shown.append(((TextView) view).getText()).append('\n');
        }
    }
}
