/*
 * Keeps one coroutine Job in a static field so different screens can read or replace it.
 */
package com.brilelio.gemslines;

import kotlinx.coroutines.experimental.Job;

public final class RemoteUpdateJobs {
    public static Job nextRemoteUpdateJob;

    public static final Job getNextRemoteUpdateJob() {
        return nextRemoteUpdateJob;
    }

    public static final void setNextRemoteUpdateJob(Job job) {
        nextRemoteUpdateJob = job;
    }
}
