/*
 * Describes one step in a chain of WorkManager requests: the requests it holds, their string ids,
 * and the continuations that must finish first. The constructor records the ids in request order.
 * hasCycle walks the parents depth first to find an id that depends on itself, and enqueue hands
 * the chain to the library's EnqueueRunnable on a background executor.
 */
package work.impl;

import android.text.TextUtils;

import androidx.work.impl.utils.EnqueueRunnable;
import androidx.work.Logger;
import androidx.work.Operation;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.WorkRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkContinuationImpl extends androidx.work.impl.WorkContinuationImpl {
    public static final String TAG = Logger.tagWithPrefix("WorkContinuationImpl");

    public final WorkManagerImpl workManagerImpl;
    public final String name;
    public final androidx.work.ExistingWorkPolicy existingWorkPolicy;
    public final List<? extends WorkRequest> work;
    public final List<String> ids;
    public final List<String> allIds;
    public final List<WorkContinuationImpl> parents;

    public boolean enqueued;
    public Operation operation;


    public WorkContinuationImpl(WorkManagerImpl workManagerImpl, String name, androidx.work.ExistingWorkPolicy existingWorkPolicy, List<? extends WorkRequest> work, List<WorkContinuationImpl> parents) {
        super(workManagerImpl, name, existingWorkPolicy, work, (List) parents);
        this.workManagerImpl = workManagerImpl;
        this.name = name;
        this.existingWorkPolicy = existingWorkPolicy;
        this.work = work;
        this.parents = parents;

        // ids and allIds start with the same ids in request order, but they are separate lists, so
        // changing one leaves the other as it is.
        ids = new ArrayList<>(work.size());
        allIds = new ArrayList<>();

        for (int i = 0; i < work.size(); i++) {
            String id = work.get(i).getStringId();
            ids.add(id);
            allIds.add(id);
        }
    }

    /**
     * Depth-first search in which visited holds the ids on the current path. A cycle exists when a
     * direct parent's id is already on that path. For example, if A holds x and its parent B also
     * holds x, A's prerequisites contain x, which is in visited, so the result is true. Ids are
     * removed on the way back, so sibling branches can share ancestors without counting as a
     * cycle.
     */
    public static boolean hasCycle(WorkContinuationImpl current, Set<String> visited) {
        visited.addAll(current.ids);
        Set<String> prerequisiteIds = getPrerequisiteIds(current);

        for (String id : visited) {
            if (prerequisiteIds.contains(id)) {
                return true;
            }
        }

        List<WorkContinuationImpl> parents = current.parents;
        if (parents != null && !parents.isEmpty()) {
            for (WorkContinuationImpl parent : parents) {
                if (hasCycle(parent, visited)) {
                    return true;
                }
            }
        }

        visited.removeAll(current.ids);
        return false;
    }


    /**
     * Only direct parents' ids are collected; hasCycle reaches grandparents by recursion.
     */
    public static Set<String> getPrerequisiteIds(WorkContinuationImpl continuation) {
        Set<String> prerequisiteIds = new HashSet<>();
        List<WorkContinuationImpl> parents = continuation.parents;
        if (parents != null && !parents.isEmpty()) {
            for (WorkContinuationImpl parent : parents) {
                prerequisiteIds.addAll(parent.ids);
            }
        }
        return prerequisiteIds;
    }

    public Operation enqueue() {
        // When the library's EnqueueRunnable has already marked this continuation enqueued, only a
        // warning is logged and the operation from the earlier call is returned.
        if (!isEnqueued()) {
            EnqueueRunnable runnable = new EnqueueRunnable(this);
            // The runnable runs later on a background thread, so the returned operation may still
            // be in progress.
            workManagerImpl.getWorkTaskExecutor().getBackgroundExecutor().execute(runnable);
            operation = runnable.getOperation();
        } else {
            Logger.get().warning(TAG,
                    String.format("Already enqueued work ids (%s)", TextUtils.join(", ", ids)));
        }

        return operation;
    }
}
