package com.zenbeno.nektarapps.Functions;

import android.content.Context;
import android.os.AsyncTask;

import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks that the API host answers at all: "Success" when it sends any HTTP response, "Failed"
 * when there is no network or no answer within 15 seconds.
 */
public class ReachabilityTest extends AsyncTask<Void, Void, String> {
    private static final String TAG = ReachabilityTest.class.getName();

    /**
     * The caller's context; the check itself needs none.
     */
    public ReachabilityTest(Context context) {
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (!NetworkStatus.getNetworkStatus(TAG)) {
            return "Failed";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(UserConstants.urlScheme + "://" + UserConstants.getApiHostname() + "/")
                .head()
                .build();
        try (Response response = client.newCall(request).execute()) {
            Log.d(TAG, "The API host answered with " + response.code());
            return "Success";
        } catch (Exception ex) {
            Log.d(TAG, "The API host did not answer: " + ex);
            return "Failed";
        }
    }
}
