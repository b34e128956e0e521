/*
 * Shows, once, a stored skin error. The stored value is the name of a string resource. It is
 * inserted into the skin_error_tip message and shown in an AlertDialog with a single OK button
 * that closes it.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;

public final class SkinErrorDialog {
    private Context context;

    public SkinErrorDialog(Context context) {
        this.context = context;
    }

    public final void showSkinError() {
        String errorSkin = AppSettings.getSkinError(this.context);
        // A null or empty value means there is no pending error, and nothing is shown.
        if (errorSkin != null && !errorSkin.equals("")) {
            // The value is cleared before the lookup, so a failing lookup or dialog still never
            // repeats on the next call.
            AppSettings.setSkinError(this.context, "");
            try {
                String msg = this.context.getString(R.string.skin_error_tip,
                        new Object[]{this.context.getString(this.context.getResources().getIdentifier(errorSkin, "string", this.context.getPackageName()))});
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setTitle(this.context.getString(R.string.tip));
                builder.setMessage(msg);
                builder.setPositiveButton(this.context.getString(R.string.ok), null);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e2) {
                e2.printStackTrace();
            }
        }
    }
}
