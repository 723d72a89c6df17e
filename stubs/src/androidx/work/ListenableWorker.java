// Stand-in for androidx.work.ListenableWorker: a worker's context, parameters and stop flag, and its result
// types. The obfuscated a is the declared result type (Result extends it) and a.c_2 is Success.
package androidx.work;

import android.content.Context;

/**
 * This stub exposes only the context, the input and the stop flag. WorkManager's ListenableWorker
 * also offers getId, getTags, getRunAttemptCount and the abstract startWork, which this stub
 * lacks.
 */
public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters params;
    private volatile boolean stopped;

    public ListenableWorker(Context appContext, WorkerParameters params) {
        this.appContext = appContext;
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.getInputData();
    }

    public final boolean isStopped() {
        return stopped;
    }

    /** Called by WorkManager when the work is cancelled while it runs. */
    public final void stop() {
        stopped = true;
        onStopped();
    }

    public void onStopped() {
    }

    public abstract static class a {
        public static class c_2 extends Result.Success {
            public c_2() {
            }
        }
    }

    public abstract static class Result extends a {
        private final Data outputData;

        Result(Data outputData) {
            this.outputData = outputData == null ? Data.EMPTY : outputData;
        }

        public Data getOutputData() {
            return outputData;
        }

        public static Result success() {
            return new Success();
        }

        public static Result success(Data outputData) {
            return new Success(outputData);
        }

        public static Result failure() {
            return new Failure();
        }

        public static Result failure(Data outputData) {
            return new Failure(outputData);
        }

        public static Result retry() {
            return new Retry();
        }

        public static class Success extends Result {
            public Success() {
                this(Data.EMPTY);
            }

            public Success(Data outputData) {
                super(outputData);
            }
        }

        public static final class Failure extends Result {
            public Failure() {
                this(Data.EMPTY);
            }

            public Failure(Data outputData) {
                super(outputData);
            }
        }

        public static final class Retry extends Result {
            public Retry() {
                super(Data.EMPTY);
            }
        }
    }
}
