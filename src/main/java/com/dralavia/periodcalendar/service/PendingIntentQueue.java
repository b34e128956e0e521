/*
 * A single, lazily created queue of service start intents, keyed by integer priority, so that
 * these services are started one after another. enqueue stores an intent under an unused key, and
 * starts one at once when AppConfig.serviceRunning is false. A running service later calls
 * startNextPending, which removes and starts the intent with the highest key. getInstance and both
 * methods are synchronized, but the map is public, so direct access to it bypasses that lock.
 */
package com.dralavia.periodcalendar.service;

import android.content.Context;
import android.content.Intent;

import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.util.CrashReporter;

import java.util.HashMap;
import java.util.Iterator;

public final class PendingIntentQueue
{

    private static PendingIntentQueue instance = null;
    /**
     * Maps each key to its intent; enqueue never overwrites a key that is already present.
     */
    public HashMap<Integer, Intent> pendingIntents;

    private PendingIntentQueue()
    {
        pendingIntents = new HashMap<Integer, Intent>();
    }

    /**
     * Class-level synchronization makes concurrent first calls share one instance.
     */
    public static synchronized PendingIntentQueue getInstance()
    {
        if (instance == null)
            instance = new PendingIntentQueue();
        return instance;
    }

    /**
     * Returns true only when an intent was removed and startService did not throw.
     */
    public final synchronized boolean startNextPending(Context context)
    {
        try
        {
            // Pick the pending intent with the highest key
            Integer integer = Integer.valueOf(-1);
            // Starting from -1, only keys above -1 can win. With keys {2, 6} the loop ends holding
            // 6. With an empty map it stays at -1, and nothing is started.
            for (Iterator<Integer> iterator = pendingIntents.keySet().iterator(); iterator.hasNext();)
            {
                Integer key = iterator.next();
                if (integer.intValue() < key.intValue())
                    integer = key;
            }
            Intent intent = null;
            if (integer.intValue() != -1)
            {
                intent = pendingIntents.get(integer);
                pendingIntents.remove(integer);
                // Taking the key-6 intent also drops any queued 5 and 4 entries, so those never
                // run.
                if (integer.intValue() == 6)
                {
                    pendingIntents.remove(Integer.valueOf(5));
                    pendingIntents.remove(Integer.valueOf(4));
                }
            }
            if (intent != null)
            {
                try
                {
                    context.startService(intent);
                } catch (RuntimeException startFailure)
                {
                    // On a failed start the entry is put back before rethrowing; the outer catch
                    // then logs it and returns false while the intent stays queued.
                    pendingIntents.put(integer, intent);
                    throw startFailure;
                }
                return true;
            }
            return false;
        }
        catch (Exception exception)
        {
            CrashReporter.getInstance(context).logException(exception, false);
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * A duplicate key is ignored entirely, even if its intent differs from the stored one.
     */
    public final synchronized void enqueue(Context context, Integer integer, Intent intent)
    {
        if (!pendingIntents.containsKey(integer))
            if (AppConfig.getInstance().serviceRunning)
            {
                pendingIntents.put(integer, intent);
            } else
            {
                // serviceRunning is set before the start attempt, and cleared again if
                // startNextPending returns false, for example when startService throws.
                AppConfig.getInstance().serviceRunning = true;
                pendingIntents.put(integer, intent);
                if (!startNextPending(context))
                    AppConfig.getInstance().serviceRunning = false;
            }
    }
}
