/*
 * Shows the custom question field only when the spinner's last entry is picked and hides it
 * otherwise.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;
import android.widget.AdapterView;

final class QuestionSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final SetPwdActivity activity;

    QuestionSpinnerSelectListener(SetPwdActivity setPwdActivity) {
        this.activity = setPwdActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position,
            long id) {
        // With 5 entries only position 4 shows the field; GONE takes it out of the layout so it
        // leaves no gap.
        if(position==activity.questionSpinner.getCount()-1){
            activity.customQuestionEdit.setVisibility(View.VISIBLE);
        }else{
            activity.customQuestionEdit.setVisibility(View.GONE);
        }

    }

    /**
     * Having no selection leaves the field as it was.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
