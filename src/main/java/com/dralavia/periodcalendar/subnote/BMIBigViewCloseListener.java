/*
 * Click handler that finishes the BMIBigViewActivity it was built with, whichever view was
 * clicked.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class BMIBigViewCloseListener
  implements View.OnClickListener
{
  final BMIBigViewActivity activity;
    BMIBigViewCloseListener(BMIBigViewActivity a) {
	     activity = a;
  } 
  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
