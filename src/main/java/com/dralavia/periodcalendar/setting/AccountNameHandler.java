/*
 * Receives messages on the handler's thread. For what code 0 it reads the "name" string from the
 * message data bundle and passes it, together with the held activity, to AccountActivity.addUser.
 * Every other code is ignored.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class AccountNameHandler extends Handler {

    final AccountActivity activity;

    AccountNameHandler(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                String name = data.getString("name");
                AccountActivity.addUser(activity, name);
                break;
        }
    }


}
