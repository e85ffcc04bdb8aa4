/*
 * A Dialog whose three constructors pass their arguments to Dialog; only the theme constructor
 * also sets the custom_dialog layout, and it silently ignores any failure doing so, leaving the
 * dialog without content.
 */
package greenfield.edu.education.library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import greenfield.edu.education.R;

public class CustomLoader extends Dialog {

    public CustomLoader(Context context) {
        super(context);

    }

    public CustomLoader(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public CustomLoader(Context context, int theme) {
        super(context, theme);
        try {
            setContentView(R.layout.custom_dialog);

        } catch (Exception e) {

        }
    }
}
