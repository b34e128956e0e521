/*
 * Dialog button handler whose action is fixed at construction by mode, not by the button pressed.
 * Mode 1 opens CycleReminderActivity, mode 2 opens PillReminderActivity, and any other mode only
 * closes the dialog. The which argument is ignored, so every button of the dialog behaves alike.
 */
package com.dralavia.periodcalendar;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.periodcalendar.notification.CycleReminderActivity;
import com.dralavia.periodcalendar.pill.notification.PillReminderActivity;

final class SettingDialogClickListener
  implements DialogInterface.OnClickListener
{
  final SettingActivity settingActivity;
  private final int mode;

  SettingDialogClickListener(SettingActivity activity, int mode)
  {
    this.settingActivity = activity;
    this.mode = mode;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    switch (this.mode)
    {
    case 1:
      Intent cycleIntent = new Intent(this.settingActivity, CycleReminderActivity.class);
      this.settingActivity.startActivity(cycleIntent);
      break;
    case 2:
      Intent pillIntent = new Intent(this.settingActivity, PillReminderActivity.class);
      this.settingActivity.startActivity(pillIntent);
      break;
    default:
      break;
    }
    // Dismissal runs in every mode, after any activity has been started.
    dialog.dismiss();
  }
}
