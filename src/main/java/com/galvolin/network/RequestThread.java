/*
 * Background thread for AsyncRequestRunner's async mode, running the runner's hooks and the
 * request's markProcessing and markFinished steps in the same order as the synchronous path.
 */
package com.galvolin.network;

class RequestThread extends Thread {
    final AsyncRequestRunner owner;
    private final NetworkRequest request;

    RequestThread(AsyncRequestRunner owner, NetworkRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        this.owner.onStart(this.request);
        this.request.markProcessing();
        this.owner.onProcess(this.request);
        this.request.markFinished();
        this.owner.onComplete(this.request);
    }
}
