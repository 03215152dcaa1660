/*
 * Shared base for DrawMoneyDialog and GameInstructionsDialog; each of its three constructors
 * passes straight through to Dialog's matching constructor and adds no behavior.
 */
package tv.solvalin.hbtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class HBBaseDialog extends Dialog{
    public HBBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HBBaseDialog(Context context, int theme) {
        super(context,theme);
    }

    public HBBaseDialog(Context context) {
        super(context);
    }


}
