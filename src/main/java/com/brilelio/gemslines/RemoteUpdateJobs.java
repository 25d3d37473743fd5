package com.brilelio.gemslines;

import kotlinx.coroutines.experimental.az;

/**
 * Holds a single job reference. The setter replaces it and does not cancel the previous job.
 */
public final class RemoteUpdateJobs {
    public static az nextRemoteUpdateJob;

    public static final az getNextRemoteUpdateJob() {
        return nextRemoteUpdateJob;
    }

    public static final void setNextRemoteUpdateJob(az job) {
        nextRemoteUpdateJob = job;
    }
}
