// Stand-in for the support library's AlertDialog, which no registry reachable here serves.
package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for android.support.v7.app.AlertDialog: its Builder hands the work on to the
 * framework's AlertDialog.Builder.
 */
public class AlertDialog {

    /**
     * Builds and shows the dialog through the framework's builder.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        /**
         * The support library's Builder extends no framework class; this one does, so create()
         * gives a framework AlertDialog.
         */
        public Builder(Context context) {
            super(context);
        }
    }
}
