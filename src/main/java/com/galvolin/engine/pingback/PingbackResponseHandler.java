/*
 * Reacts to the server result of one pingback send: the result code decides whether the record is
 * removed from the statistic manager's database and what retry delay is stored in the shared
 * RetryState.
 */
package com.galvolin.engine.pingback;

import com.galvolin.network.NetworkRequest;
import com.galvolin.network.Response;
import com.galvolin.utils.Debug;

class PingbackResponseHandler implements Response {
    final StatisticManager.RetryState retryState;
    private final PingbackRecord pingback;
    private final NetworkRequest request;

    PingbackResponseHandler(StatisticManager.RetryState retryState, PingbackRecord pingbackRecord, NetworkRequest networkRequest) {
        this.retryState = retryState;
        this.pingback = pingbackRecord;
        this.request = networkRequest;
    }

    @Override
    public void onResponse(Result result) {
        int errCode = result.getCode();
        // Success removes the record and clears the delay, and so does a negative code other than
        // -10 when the request was a POST.
        if (errCode == 0) {
            this.retryState.statisticManager.database.removeRecord(this.pingback);
            this.retryState.delay = 0;
        } else if (errCode == 2) {
            this.retryState.delay = 180000;
        } else if (errCode < 0 && errCode != -10) {
            if (this.request.getRequestMethod().equals("POST")) {
                this.retryState.statisticManager.database.removeRecord(this.pingback);
                this.retryState.delay = 0;
                Debug.w("Send Pingback get response : " + errCode + " from server , remove it from DB.");
            }
        } else {
            this.retryState.delay = 900000;
        }
    }
}
