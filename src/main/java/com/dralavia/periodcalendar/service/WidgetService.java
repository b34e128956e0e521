/*
 * Refreshes the home screen widgets. Each start reads a type from the intent and hands it to a
 * WidgetDataTask on a new thread, and the static update methods redraw the all-in-one, period and
 * ovulation widgets from day counts. Each widget opens AdActivity when tapped and shows -- when
 * its value is turned off or pregnancy mode is on. If starting the refresh throws, the service
 * stops itself after handing over to the next queued pending intent.
 */
package com.dralavia.periodcalendar.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.AdActivity;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.CrashReporter;
import com.dralavia.periodcalendar.view.PCWidgetProviderAll;
import com.dralavia.periodcalendar.view.PCWidgetProviderOvulation;
import com.dralavia.periodcalendar.view.PCWidgetProviderPeriod;

public class WidgetService extends Service {
   /**
    * Its message handling is defined in WidgetHandler.
    */
   Handler handler = new WidgetHandler(this);

   @Override
   public void onStart(Intent intent, int startId) {
      super.onStart(intent, startId);
      Log.e("Widget service", "start.....");

      try {
         // A null intent or a missing extra gives type 0.
         int type = 0;
         if(intent != null) {
            type = intent.getIntExtra("type", 0);
         }

         this.refreshWidgets(type);
      } catch (Exception e) {
         CrashReporter.getInstance(this).logException(e, false);
         e.printStackTrace();
         this.stopSelfAndSave();
      } catch (VerifyError e) {
         CrashReporter.getInstance(this).logException(e, false);
         e.printStackTrace();
         this.stopSelfAndSave();
      }

   }

   final void stopSelfAndSave() {
      Log.e("Widget service", "stop.....");
      // Starts the next queued pending intent, if any, and stores whether one is now running
      // before stopping.
      AppConfig.getInstance().serviceRunning = PendingIntentQueue.getInstance().startNextPending(this);
      this.stopSelf();
   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }

   /**
    * Only starting the thread is synchronized; the task runs unlocked, and its errors are not
    * caught by onStart.
    */
   private synchronized void refreshWidgets(int type) {
      (new Thread(new WidgetDataTask(this, type))).start();
   }

   // Negative day counts are shown as an empty text.
   static void updateAllWidgets(WidgetService service, int periodDays, int ovulationDays) {
      // Every placed instance of this widget kind gets the same views, so a count change reaches
      // all copies at once.
      AppWidgetManager manager = AppWidgetManager.getInstance(service);
      int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(service, PCWidgetProviderAll.class));
      for(int index = 0; index < appWidgetIds.length; index++) {
         Intent intent = new Intent(service, AdActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // Request code 0 and flags 0 give one shared pending intent for all these widgets.
         PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
         RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget_all);
         views.setOnClickPendingIntent(R.id.widget_all_layout, pendingIntent);
         // Pregnancy mode overrides both toggles and sets both counts to --.
         if(AppSettings.isPregnancyMode(service)) {
            views.setTextViewText(R.id.widget_all_period_countdown, "--");
            views.setTextViewText(R.id.widget_all_ovulation_countdown, "--");
         } else {
            if(AppSettings.isFuturePeriodEnabled(service)) {
               // periodDays 12 shows 12, while -1 shows nothing.
               views.setTextViewText(R.id.widget_all_period_countdown,
                       periodDays < 0 ? "" : String.valueOf(periodDays));
            } else {
               views.setTextViewText(R.id.widget_all_period_countdown, "--");
            }
            if(AppSettings.isOvulationEnabled(service)) {
               views.setTextViewText(R.id.widget_all_ovulation_countdown,
                       ovulationDays < 0 ? "" : String.valueOf(ovulationDays));
            } else {
               views.setTextViewText(R.id.widget_all_ovulation_countdown, "--");
            }
         }
         // Replaces the widget's whole view set, so every text and the click target must be set
         // before this call.
         manager.updateAppWidget(appWidgetIds[index], views);
      }
   }

   static void updatePeriodWidgets(WidgetService service, int periodDays) {
      AppWidgetManager manager = AppWidgetManager.getInstance(service);
      int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(service, PCWidgetProviderPeriod.class));
      for(int index = 0; index < appWidgetIds.length; index++) {
         Intent intent = new Intent(service, AdActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
         RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget_period);
         views.setOnClickPendingIntent(R.id.widget_period_layout, pendingIntent);
         // The count shows only outside pregnancy mode with future periods on, so pregnancy mode
         // on or the toggle off gives --.
         if(!AppSettings.isPregnancyMode(service) && AppSettings.isFuturePeriodEnabled(service)) {
            views.setTextViewText(R.id.widget_period_countdown,
                    periodDays < 0 ? "" : String.valueOf(periodDays));
         } else {
            views.setTextViewText(R.id.widget_period_countdown, "--");
         }
         manager.updateAppWidget(appWidgetIds[index], views);
      }
   }

   static void updateOvulationWidgets(WidgetService service, int ovulationDays) {
      AppWidgetManager manager = AppWidgetManager.getInstance(service);
      int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(service, PCWidgetProviderOvulation.class));
      for(int index = 0; index < appWidgetIds.length; index++) {
         Intent intent = new Intent(service, AdActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
         RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget_ovulation);
         views.setOnClickPendingIntent(R.id.widget_ovulation_layout, pendingIntent);
         // Same rule as the period widget, gated by the ovulation toggle instead.
         if(!AppSettings.isPregnancyMode(service) && AppSettings.isOvulationEnabled(service)) {
            views.setTextViewText(R.id.widget_ovulation_countdown,
                    ovulationDays < 0 ? "" : String.valueOf(ovulationDays));
         } else {
            views.setTextViewText(R.id.widget_ovulation_countdown, "--");
         }
         manager.updateAppWidget(appWidgetIds[index], views);
      }
   }
}
