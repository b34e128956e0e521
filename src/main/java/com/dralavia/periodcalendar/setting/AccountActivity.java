package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.SecurityActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.model_compat.UserCompat;

import java.util.ArrayList;

/**
 * User profiles: row 0 adds a user, the other rows list the users; tapping another user switches
 * to her (through the lock screen when she has a password), tapping the current one offers add,
 * rename and (except for the first user, uid 0) delete.
 */
public class AccountActivity extends BaseSettingActivity {
    int accountChoice;
    int selectedIndex;
    ArrayList<UserCompat> users = new ArrayList<UserCompat>();
    boolean pendingDelete;
    /**
     * Cleared when each list or dialog step ends.
     */
    boolean busy;
    Dialog optionsDialog;
    CalendarDao calendarDao;
    Handler handler = new AccountNameHandler(this);
    /**
     * addAccount acts only while this is true.
     */
    boolean userId;
    // opened from the lock screen (OpenAccountListener's "from" 1)
    boolean fromLockScreen;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account);
        calendarDao = AppSettings.calendarDao;
        fromLockScreen = getIntent().getIntExtra("from", 0) == 1;
        // the first user gets her row here if nothing stored one yet
        AppSettings.dateUtil.needsSync(this);
        listView = (ListView) findViewById(R.id.account_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        initActionBar();
        setTitleText(getString(R.string.add_account_tip));
        listView.setOnItemClickListener(new AccountItemClickListener(this));
        listView.setOnItemLongClickListener(new AccountItemLongClickListener(this));
        refreshUserList();
    }

    @Override
    public final void setPageName() {
        pageName = "账户页面";
    }

    /** Reloads the users and redraws the list; the current user is marked. */
    final void refreshUserList() {
        // Adapter rows are one ahead of users: row 0 is the add entry, so row 1 shows
        // users.get(0).
        users = calendarDao.loadUsers(this, "", true);
        adapter.clear();
        adapter.add(getString(R.string.add_user));
        for (UserCompat user : users) {
            // The tick marks the row whose uid matches the current uid.
            adapter.add((user.getUid() == AppSettings.getCurrentUid(this) ? "✓ " : "") + user.getUsername());
        }
        adapter.notifyDataSetChanged();
        busy = false;
    }

    /**
     * 2 a user was deleted, 5 options of the current user, 6 options of the first user, 7 confirm
     * delete; opened from the lock screen, 5 and 6 of the locked current user go to her lock screen.
     */
    final void showAccountDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case 2:
                builder.setMessage(getString(R.string.user_deleted));
                builder.setPositiveButton(getString(R.string.ok), new AccountDialogConfirmListener(this));
                builder.create().show();
                break;
            case 5:
            case 6:
                // selectedIndex must be an index into users, not an adapter row.
                UserCompat selected = users.get(selectedIndex);
                // From her lock screen, her own locked profile opens only through it, as any other.
                if (fromLockScreen && selected.getUid() == AppSettings.getCurrentUid(this)
                        && selected.getPassword() != null && !selected.getPassword().equals("")) {
                    selectUser(this, selected.getUsername());
                    return;
                }
                ListView options = new ListView(this);
                // Only option 5 offers delete. Option 6 belongs to the first user, who cannot be
                // deleted.
                String[] items = id == 5
                        ? new String[]{getString(R.string.add_user), getString(R.string.edit), getString(R.string.delete)}
                        : new String[]{getString(R.string.add_user), getString(R.string.edit)};
                options.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
                options.setOnItemClickListener(new AccountMenuItemClickListener(this));
                builder.setTitle(users.get(selectedIndex).getUsername());
                builder.setView(options);
                optionsDialog = builder.create();
                optionsDialog.show();
                break;
            case 7:
                builder.setTitle(getString(R.string.tip));
                builder.setMessage(getString(R.string.delete_user_tip, users.get(selectedIndex).getUsername()));
                builder.setPositiveButton(getString(R.string.delete), new AccountLogoutListener(this));
                builder.setNegativeButton(getString(R.string.cancel), new AccountNoOpDialogListener(this));
                builder.create().show();
                break;
            default:
                break;
        }
        busy = false;
    }

    /** 7 deletes the selected user with her periods and notes; the first user takes over if she was current. */
    final void handleAccountAction(int action) {
        // Only action 7 does anything.
        if (action == 7) {
            UserCompat user = users.get(selectedIndex);
            // pendingDelete and the switch happen only when the delete reports success.
            if (CalendarDao.deleteUserData(this, user.getUid())) {
                pendingDelete = true;
                if (user.getUid() == AppSettings.getCurrentUid(this)) {
                    // When the current user is deleted, uid 0 becomes current and her settings are
                    // synced.
                    switchTo(this, 0);
                }
            }
            showAccountDialog(2);
        }
    }

    static void addUser(AccountActivity activity, String name) {
        EditText nameInput = new EditText(activity);
        nameInput.setText(name);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.add_user));
        builder.setView(nameInput);
        builder.setPositiveButton(activity.getString(R.string.ok), new AddUserClickListener(activity, nameInput));
        builder.setNegativeButton(activity.getString(R.string.cancel), new AccountRefreshDialogListener(activity));
        builder.create().show();
        // Cleared once the dialog is up, so the list answers taps again.
        activity.busy = false;
    }

    static void editUser(AccountActivity activity) {
        UserCompat user = activity.users.get(activity.selectedIndex);
        EditText nameInput = new EditText(activity);
        nameInput.setText(user.getUsername());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.edit));
        builder.setView(nameInput);
        builder.setPositiveButton(activity.getString(R.string.ok), new AccountNameClickListener(activity, nameInput, user));
        builder.setNegativeButton(activity.getString(R.string.cancel), new AccountRefreshDialogListener(activity));
        builder.create().show();
    }

    /** Makes the user just added current, once her row is stored. */
    static void addAccount(AccountActivity activity, String name) {
        if (activity.userId) {
            activity.refreshUserList();
            // The list is reloaded first so that the new row is in users, since selectUser finds
            // her by name.
            selectUser(activity, name);
        }
    }

    /** Makes the named user current and opens her home, through the lock screen if she has a password. */
    static void selectUser(AccountActivity activity, String username) {
        // With two users of the same name, the first one loaded wins. With no match, nothing
        // switches and only busy is cleared.
        for (UserCompat user : activity.users) {
            if (user.getUsername().equals(username)) {
                // The switch happens before any screen opens, so both the lock screen and the home
                // screen start as her.
                switchTo(activity, user.getUid());
                Intent intent;
                if (user.getPassword() != null && !user.getPassword().equals("")) {
                    // Nothing stays behind the lock screen, so going back from it shows none of her data.
                    intent = new Intent(activity, SecurityActivity.class);
                    intent.putExtra("user", user);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent = new Intent(activity, MainActivity.class);
                    // Brings back an existing home screen and closes those above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        }
        activity.busy = false;
    }

    /**
     * Every user change goes through here, so the uid and the synced settings change together.
     */
    private static void switchTo(AccountActivity activity, int uid) {
        AppSettings.setUid(activity, uid);
        AppSettings.syncSettings(activity);
    }
}
