/*
 * Builds and shows the rate prompt from a four-button layout. Each button has its own listener
 * that logs the choice to analytics and dismisses the same AlertDialog. Feedback and later also
 * reset the stored rate status to 0, feedback also messages the caller's handler, and five-star
 * opens the app's store page.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

public final class RateDialogFactory {
    public  final void showRateDialog(final MainActivity activity, final Handler handler) {
        try {
            AlertDialog alertDialog = (new android.app.AlertDialog.Builder(activity)).create();
            alertDialog.setTitle(activity.getString(R.string.rate_us));
            //四按钮弹框
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_four_bt_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.content);
            Button mTop = (Button) view.findViewById(R.id.top);
            Button mMid = (Button) view.findViewById(R.id.mid);
            Button mButtom = (Button) view.findViewById(R.id.buttom);
            Button mLast = (Button) view.findViewById(R.id.last);

            alertDialog.setView(view);
            textView.setText(activity.getString(R.string.rate_us_tip));
            //最后一按钮文案
            mLast.setText(activity.getString(R.string.give_5_star));
            //给五星
            mLast.setOnClickListener(new RateFiveStarListener(this, activity, alertDialog));
            //顶部按钮发送反馈
            mTop.setText(activity.getString(R.string.send_feed_back));
            // The caller's handler goes only to the feedback listener, which posts message 13 to
            // it.
            mTop.setOnClickListener(new RateFeedbackListener(this, activity, handler, alertDialog));
            //中间按钮不谢谢
            mMid.setText(activity.getString(R.string.no_thanks));
            // No thanks only logs and dismisses, leaving the rate status untouched.
            mMid.setOnClickListener(new RateNoThanksListener(this, activity, alertDialog));


            mButtom.setText(activity.getString(R.string.later));
            mButtom.setOnClickListener(new RateLaterListener(this, activity, alertDialog));
            alertDialog.show();
        } catch (WindowManager.BadTokenException badtokenexception) {
            // Raised when the activity's window token is no longer valid; the prompt is then not
            // shown and the exception is only reported.
            AnalyticsTracker.trackException(activity, "RateDialog", badtokenexception, false);
            badtokenexception.printStackTrace();
        }
    }
}
