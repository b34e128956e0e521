/*
 * Completion callback that dismisses the edit dialog of its owning RemoveClickListener.
 */
package com.dralavia.periodcalendar.dialog;

final class DismissCallback implements OnActionDoneListener {
    final RemoveClickListener owner;

    DismissCallback(RemoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        owner.dialog.dismiss();
    }
}
