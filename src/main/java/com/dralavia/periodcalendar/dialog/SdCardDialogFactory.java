/*
 * Shows a tip about SD card storage when the stored SD card count is above zero or any pill of the
 * current user has notifications switched on, and returns the shown dialog. Otherwise it shows
 * nothing and returns null, so callers must check for null.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.pill.Pill;

import java.util.ArrayList;

public final class SdCardDialogFactory {
    public final AlertDialog createSdCardDialog(final MainActivity activity) {
        boolean flag = false;
         //判断记录中是否包含SD卡相关信息
        if (AppSettings.getSdCardCount(activity) > 0) {
            flag = true;
        }
        if(!flag){//如果SD卡状态还是是FALSE
            ArrayList<Pill>  pills = AppSettings.pillStore.loadPills(activity, AppSettings.getCurrentUid(activity));
            // Runs only when the count check failed, and stops at the first pill whose switch
            // equals 1.
            for(int i=0;i<pills.size();i++){
                if(pills.get(i).getNotificationSwitch() == 1){
                    flag = true;
                    break;
                }
            }
        }

        if(flag){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.on_sdcard_tip);//提示点击移动到手机内存不受到SD卡影响
            builder.setPositiveButton(R.string.ok, new SdCardOkListener(this, activity));
            builder.setNegativeButton(R.string.move_to_phone, new SdCardMoveListener(this, activity));
            builder.create();
            return builder.show();
        }else{
            return null;
        }
    }
}
