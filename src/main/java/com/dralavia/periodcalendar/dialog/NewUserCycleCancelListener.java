/*
 * Handles cancelling the first new-user guide step. If no real user exists yet, it clears the
 * partial guide settings and starts the new-user guide again.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.ArrayList;

final class NewUserCycleCancelListener implements DialogInterface.OnCancelListener {
	private final NewUserCycleDialog owner;
	private final MainActivity activity;
	private final Handler handler;

	NewUserCycleCancelListener(NewUserCycleDialog owner, MainActivity activity, Handler handler) {
		this.owner = owner;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		AnalyticsTracker.trackSecondaryEvent(activity, owner.activity.pageName, "新用户引导对话框_1", "取消");
		// Loads users with an empty filter and false as the last argument; the result decides
		// whether the guide restarts.
		ArrayList<UserCompat> userCompats = AppSettings.calendarDao.loadUsers(activity, "", false);
        int size = userCompats.size();
        // Only the default user exists: clear the guide settings and start the guide again
        if (size == 0 || size == 1 && userCompats.get(0).getUid() == 0) {
    		SharedPreferences.Editor editor = AppSettings.getPreferences(owner.activity).edit();
    		editor.remove("menses_length");
    		editor.remove("period_length");
    		editor.remove("uid");
    		// commit writes synchronously, so the removed keys are gone before the new dialog
    		// reads the settings.
    		editor.commit();
            new NewUserDialog().showNewUserDialog(activity, handler);
        }
	}
}
