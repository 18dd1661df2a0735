/*
 * Logs the messaging token when its fetch completes; the dialog-dismiss callback does nothing.
 */
package listener;

import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import id.weldelin.xbk1985839.main.Main;

public class MainCallback implements OnCompleteListener<String>, DialogInterface.OnDismissListener {
    public final Main main;

    public MainCallback(Main main) {
        this.main = main;
    }

    @Override
    public void onComplete(Task<String> task) {
        // A failed task is ignored without logging, and getResult is read only after success.
        if (task.isSuccessful()) Log.d("[LIBRARY]", "TOKEN : " + task.getResult());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
