package com.dralavia.periodcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.service.AutoCheckUpdateConfigService;
import com.dralavia.periodcalendar.service.PendingIntentQueue;

/**
 * The launcher, also opened by the widgets and after a declined file restore. No ad is shown
 * (the ad services are stand-ins); the start intent goes on to SecurityActivity when the user has
 * a password, else to MainActivity, with its notification extras.
 */
public class AdActivity extends Activity {

    /**
     * Posts run on the main thread, so the next screen opens after onCreate has returned.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The update and server-config check runs once per launch (it skips recent ones itself).
        PendingIntentQueue.getInstance().enqueue(this, 0, new Intent(this, AutoCheckUpdateConfigService.class));
        // Runs next to the intent hand-off; nothing below waits for it.
        new AdLoadTask(this).execute();
        // Posted rather than called so onCreate finishes before handleIntent starts the next
        // screen and finishes this one.
        handler.post(new HandleIntentRunnable(this));
    }

    final void handleIntent(Intent intent) {
        UserCompat user = CalendarDao.loadUser(this, AppSettings.getCurrentUid(this));
        Intent next;
        // A missing user or an empty password both count as no lock and go straight to
        // MainActivity.
        if (user != null && user.getPassword() != null && !user.getPassword().equals("")) {
            next = new Intent(this, SecurityActivity.class);
            next.putExtra("user", user);
        } else {
            next = new Intent(this, MainActivity.class);
        }
        // The notification extras ride along so MainActivity, or SecurityActivity first, can route
        // the tap.
        if (intent.getExtras() != null) {
            next.putExtras(intent.getExtras());
        }
        startActivity(next);
        // Finished so Back from the next screen does not land here.
        finish();
    }
}
