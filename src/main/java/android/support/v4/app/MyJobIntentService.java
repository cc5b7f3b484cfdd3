/*
 * Replaces the base dequeueWork so every item the work loop receives is a wrapper around the real
 * one; the wrapper passes getIntent through and only guards complete.
 */
package android.support.v4.app;

import android.content.Intent;

/**
 * The app's base for work enqueued with enqueueWork and done in onHandleWork. On Android O and
 * later, taking the next work item may throw SecurityException and completing a finished job
 * IllegalArgumentException; both end the work instead of the app.
 */
public abstract class MyJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        final GenericWorkItem item;
        try {
            item = super.dequeueWork();
        } catch (SecurityException e) {
            // A null item tells the base service's loop that the queue is empty, so a refused
            // dequeue ends processing normally.
            return null;
        }
        if (item == null) {
            return null;
        }
        return new GenericWorkItem() {
            @Override
            public Intent getIntent() {
                return item.getIntent();
            }

            @Override
            public void complete() {
                try {
                    item.complete();
                } catch (IllegalArgumentException e) {
                    // The job was already finished by the system.
                }
            }
        };
    }
}
