/*
 * Runs a NetworkRequest through the subclass hooks onStart, onProcess and onComplete, with the
 * request marked processing before onProcess and finished after it. In async mode, the default,
 * the same sequence runs on a new RequestThread, and a RequestThreadMonitor given that thread is
 * started before it.
 */
package com.galvolin.network;

public abstract class AsyncRequestRunner {
    protected boolean async;

    protected abstract void onComplete(NetworkRequest networkRequest);

    protected abstract void onProcess(NetworkRequest networkRequest);

    protected abstract void onStart(NetworkRequest networkRequest);

    protected AsyncRequestRunner() {
        this.async = true;
    }

    public void execute(NetworkRequest request) {
        if (this.async) {
            Thread requestThread = new RequestThread(this, request);
            new RequestThreadMonitor(this, requestThread).start();
            requestThread.start();
            return;
        }
        // Synchronous path: the hooks run on the caller's thread, in the same order as
        // RequestThread.run.
        onStart(request);
        request.markProcessing();
        onProcess(request);
        request.markFinished();
        onComplete(request);
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
