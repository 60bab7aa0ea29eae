/*
 * Loader whose background load passes itself to a on each GoogleApiClient and counts the calls
 * that return true. It then blocks until that many calls to v have arrived, or until five seconds
 * pass. The semaphore links the two: v adds a permit, and u waits for as many permits as the
 * count.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.zzu;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class zzb extends AsyncTaskLoader<Void> implements zzu {
    private Set<GoogleApiClient> clients;
    /**
     * Starts with no permits, so every permit comes from a call to v.
     */
    private Semaphore semaphore = new Semaphore(0);

    @Override
    public Void loadInBackground() {
        return u();
    }

    public zzb(Context context, Set<GoogleApiClient> clients) {
        super(context);
        this.clients = clients;
    }

    @Override
    protected void onStartLoading() {
        // Discards permits left from an earlier load so they cannot satisfy this load's wait.
        this.semaphore.drainPermits();
        forceLoad();
    }

    // Waits up to five seconds for every registered client to report back.
    public Void u() {
        int numRegistered = 0;
        for (GoogleApiClient apiClient : this.clients) {
            if (apiClient.a(this)) {
                numRegistered++;
            }
        }
        try {
            // Returns once the count is reached or the timeout passes, with null either way. A
            // count of zero returns at once.
            this.semaphore.tryAcquire(numRegistered, 5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            // Restores the interrupt flag, which catching the exception cleared.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public void v() {
        this.semaphore.release();
    }
}
