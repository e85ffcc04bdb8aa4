/*
 * Shows what the app's first screen looks like without a device. It brings up the school service,
 * asks the package manager for the launcher intent and builds that Activity through create, start
 * and resume. It then walks the window's view tree depth-first, printing each text view's text.
 */
package greenfield.edu.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolservice.SchoolService;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the school web service stand-in,
 * launches the app's launcher Activity under Robolectric as Android would, and prints the text its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        new SchoolService(0);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is known only from the manifest at run time, so asSubclass makes a
        // non-Activity name fail at once with ClassCastException.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Greenfield: " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty label prints its hint in brackets, so an empty field hinted Username prints
            // [Username]; with no hint, string concatenation prints [null].
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
