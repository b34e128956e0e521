/*
 * Runs on a worker thread to check whether the given Google account can reach its Drive app data
 * folder. It lists the files whose parent is 'appdata', using a Drive client built from the
 * credential and account name. The outcome is written into AppSettings and reported to the owning
 * CheckGoogleDriveService through its handler. A what=1 message carries a toast text, and is sent
 * only when the service's showToast flag is set. A what=0 message follows, both on success and in
 * every catch branch. Each failure branch logs to CrashReporter, except an IOException whose
 * message is exactly "NetworkError".
 */
package com.dralavia.periodcalendar.service;

import android.content.Context;
import android.os.Message;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.FileList;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.googledrive.DriveHelper;
import com.dralavia.periodcalendar.util.CrashReporter;

import java.io.IOException;

/**
 * Created with the service whose handler receives the result; the credential and account name feed
 * the Drive client, and the context is used for the AppSettings writes.
 */
final class DriveCheckTask implements Runnable
{
    /**
     * Owning service, read for its showToast flag and its handler, and passed to CrashReporter as
     * the context.
     */
    final CheckGoogleDriveService service;
    private final GoogleAccountCredential credential;
    private final Context context;
    private final String accountName;

    DriveCheckTask(CheckGoogleDriveService checkgoogledriveservice, GoogleAccountCredential googleaccountcredential, Context ctx, String s)
    {
        super();
        service = checkgoogledriveservice;
        credential = googleaccountcredential;
        context = ctx;
        accountName = s;
    }

    /**
     * Each run sends one what=0 message to the handler, optionally preceded by one what=1 toast
     * message.
     */
    public final void run()
    {
        try
        {
            // execute() performs the request synchronously and throws on failure, so reaching the
            // next line means the folder could be listed.
            FileList filelist = DriveHelper.createDriveService(credential, accountName).files().list().setQ("'appdata' in parents").execute();
            // Any non-null reply counts as access, even an empty list; the files themselves are
            // never inspected.
            if (filelist != null)
            {
                AppSettings.saveAccount(context, "");
                AppSettings.setDriveSyncEnabled(context, true);
                if (service.showToast)
                {
                    // On success the what=1 message has no obj, while the failure branches attach
                    // a text in obj.
                    Message message = Message.obtain();
                    message.what = 1;
                    service.handler.sendMessage(message);
                }
            }
            // what=0 marks the end of the check whether or not a toast was sent.
            service.handler.sendEmptyMessage(0);
            return;
        }
        catch (UserRecoverableAuthIOException userrecoverableauthioexception)
        {
            // UserRecoverableAuthIOException is a subtype of IOException, so it has to be caught
            // here, ahead of the general IOException branch; it stores the same two settings as
            // the success path.
            CrashReporter.getInstance(service).logException(userrecoverableauthioexception, false);
            AppSettings.saveAccount(context, "");
            AppSettings.setDriveSyncEnabled(context, true);
            userrecoverableauthioexception.printStackTrace();
            if (service.showToast)
            {
                Message message = Message.obtain();
                message.what = 1;
                // Fixed text used as the toast message for this case.
                message.obj = "\u9700\u8981\u6388\u6743";
                service.handler.sendMessage(message);
            }
            service.handler.sendEmptyMessage(0);
            return;
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            // String.valueOf turns a null message into "null", so the equals call cannot throw;
            // only a message equal to "NetworkError" skips crash logging.
            if (!(new StringBuilder(String.valueOf(ioexception.getMessage()))).toString().equals("NetworkError"))
                CrashReporter.getInstance(service).logException(ioexception, false);
            if (service.showToast)
            {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "IOException";
                service.handler.sendMessage(message);
            }
            service.handler.sendEmptyMessage(0);
            return;
        }
        catch (NullPointerException nullpointerexception)
        {
            nullpointerexception.printStackTrace();
            CrashReporter.getInstance(service).logException(nullpointerexception, false);
            if (service.showToast)
            {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "NullPointerException";
                service.handler.sendMessage(message);
            }
            service.handler.sendEmptyMessage(0);
            return;
        }
        catch (SecurityException securityexception)
        {
            // Unlike the other branches, a SecurityException clears the account and turns Drive
            // sync off.
            AppSettings.saveAccount(context, "");
            AppSettings.setDriveSyncEnabled(context, false);
            securityexception.printStackTrace();
            CrashReporter.getInstance(service).logException(securityexception, false);
            if (service.showToast)
            {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "SecurityException";
                service.handler.sendMessage(message);
            }
            service.handler.sendEmptyMessage(0);
            return;
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            illegalargumentexception.printStackTrace();
            CrashReporter.getInstance(service).logException(illegalargumentexception, false);
            if (service.showToast)
            {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "IllegalArgumentException";
                service.handler.sendMessage(message);
            }
            service.handler.sendEmptyMessage(0);
            return;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
            // NoSuchFieldError is an Error, so it needs its own branch ahead of the general Error
            // catch to get its own toast text.
            nosuchfielderror.printStackTrace();
            CrashReporter.getInstance(service).logException(nosuchfielderror, false);
            if (service.showToast)
            {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "NoSuchFieldError";
                service.handler.sendMessage(message);
            }
            service.handler.sendEmptyMessage(0);
            return;
        }
        catch (Exception exception)
        {
            // Any other Exception ends here with the generic "Exception" text.
            exception.printStackTrace();
            CrashReporter.getInstance(service).logException(exception, false);
            if (service.showToast)
            {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "Exception";
                service.handler.sendMessage(message);
            }
            service.handler.sendEmptyMessage(0);
            return;
        }
        catch (Error error)
        {
            // Last branch: any remaining Error is logged and reported with the "Error" text.
            error.printStackTrace();
            CrashReporter.getInstance(service).logException(error, false);
            if (service.showToast)
            {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "Error";
                service.handler.sendMessage(message);
            }
            service.handler.sendEmptyMessage(0);
        }
    }
}
