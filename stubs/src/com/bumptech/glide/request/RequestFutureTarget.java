// Stand-in for com.bumptech.glide.request.RequestFutureTarget: a target and listener whose get() blocks until the
// load ends and returns the resource, or throws ExecutionException when it failed.
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFutureTarget<R> implements FutureTarget<R>, RequestListener<R> {
    public final int width;
    public final int height;
    private boolean done;
    private R resource;
    private Exception error;

    public RequestFutureTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public synchronized void onResourceReady(R resource, Transition<? super R> transition) {
        finish(resource, null);
    }

    @Override
    public synchronized boolean onResourceReady(R resource, Object model, Target<R> target, boolean first) {
        finish(resource, null);
        return true;
    }

    @Override
    public synchronized boolean onLoadFailed(Exception e, Object model, Target<R> target, boolean first) {
        finish(null, e);
        return true;
    }

    private void finish(R result, Exception e) {
        resource = result;
        error = e;
        done = true;
        notifyAll();
    }

    @Override
    public synchronized R get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized R get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (!done) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new TimeoutException();
            }
            wait(left);
        }
        return result();
    }

    private R result() throws ExecutionException {
        if (error != null) {
            throw new ExecutionException(error);
        }
        return resource;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }
}
