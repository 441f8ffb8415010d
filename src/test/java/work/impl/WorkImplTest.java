/*
 * Robolectric tests for the work.impl scheduling pass and WorkContinuationImpl, run against real
 * androidx WorkManager classes. The first test runs Schedulers.scheduleWork on one inserted
 * WorkSpec, first with no schedulers and then with two RecordingSchedulers. The second calls the
 * static prerequisite and cycle helpers on continuations built without a manager. The third
 * enqueues through a WorkManagerImpl whose executors all run inline.
 */
package work.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.Operation;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import androidx.work.impl.model.WorkSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class WorkImplTest {

    /**
     * Public and static, with the (Context, WorkerParameters) constructor, because the default
     * WorkerFactory builds workers by reflection from the class name stored in the WorkSpec.
     */
    public static class NoopWorker extends Worker {
        public NoopWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    /**
     * Records every WorkSpec id it is given and ignores cancels; limited decides what
     * hasLimitedSchedulingSlots reports, so the test can pass one scheduler of each kind.
     */
    static class RecordingScheduler implements Scheduler {
        final boolean limited;
        final List<String> ids = new ArrayList<>();

        RecordingScheduler(boolean limited) {
            this.limited = limited;
        }

        @Override
        public void schedule(WorkSpec... workSpecs) {
            for (WorkSpec spec : workSpecs) {
                ids.add(spec.id);
            }
        }

        @Override
        public void cancel(String workSpecId) {
        }

        @Override
        public boolean hasLimitedSchedulingSlots() {
            return limited;
        }
    }

    /** Enqueued work goes to every scheduler and is marked as scheduled; with no scheduler nothing is marked. */
    @Test
    public void schedulingPassHandsEligibleWorkToSchedulers() {
        // true selects an in-memory database, so each run starts with no work; the single-thread
        // executor serves its queries.
        WorkDatabase db = WorkDatabase.create(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor(), true);
        WorkSpec spec = new WorkSpec("w1", NoopWorker.class.getName());
        db.workSpecDao().insertWorkSpec(spec);
        Configuration configuration = new Configuration.Builder().build();

        // With no schedulers the spec stays unrequested, which is what lets the next pass still
        // hand it over.
        Schedulers.scheduleWork(configuration, db, Collections.emptyList());
        assertEquals(WorkSpec.SCHEDULE_NOT_REQUESTED_YET, db.workSpecDao().getWorkSpec("w1").scheduleRequestedAt);

        RecordingScheduler limited = new RecordingScheduler(true);
        RecordingScheduler unlimited = new RecordingScheduler(false);
        // One pass gives w1 to both schedulers, limited or not, exactly once each, and stamps
        // scheduleRequestedAt.
        Schedulers.scheduleWork(configuration, db, Arrays.asList(limited, unlimited));
        assertArrayEquals(new Object[] {"w1"}, limited.ids.toArray());
        assertArrayEquals(new Object[] {"w1"}, unlimited.ids.toArray());
        assertNotEquals(WorkSpec.SCHEDULE_NOT_REQUESTED_YET, db.workSpecDao().getWorkSpec("w1").scheduleRequestedAt);
    }

    /** A continuation whose work is already among its parents' is a cycle; a plain chain is not. */
    @Test
    public void continuationSeesItsParentsInTheCycleCheck() {
        OneTimeWorkRequest first = new OneTimeWorkRequest.Builder(NoopWorker.class).build();
        OneTimeWorkRequest second = new OneTimeWorkRequest.Builder(NoopWorker.class).build();
        // The helpers below need neither a manager nor a name, so both are null.
        WorkContinuationImpl root = new WorkContinuationImpl(null, null, androidx.work.ExistingWorkPolicy.KEEP, Collections.singletonList(first), null);
        WorkContinuationImpl chain = new WorkContinuationImpl(null, null, androidx.work.ExistingWorkPolicy.KEEP, Collections.singletonList(second), Collections.singletonList(root));
        WorkContinuationImpl loop = new WorkContinuationImpl(null, null, androidx.work.ExistingWorkPolicy.KEEP, Collections.singletonList(first), Collections.singletonList(root));

        // Here the prerequisites are root's first only, not chain's own second.
        assertEquals(Collections.singleton(first.getStringId()), WorkContinuationImpl.getPrerequisiteIds(chain));
        assertFalse(WorkContinuationImpl.hasCycle(chain, new HashSet<>()));
        // Traced: chain's second is not in {first}, so there is no cycle; loop's first is, so
        // there is one. Each call gets a fresh visited set.
        assertTrue(WorkContinuationImpl.hasCycle(loop, new HashSet<>()));
    }

    /** The first enqueue runs the work; a second one enqueues nothing and returns the first operation. */
    @Test
    public void secondEnqueueReturnsTheFirstOperation() throws Exception {
        // Both executors and the task executor run work inline, so getResult().get() below returns
        // without waiting on another thread.
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl manager = new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration, new WorkManagerTaskExecutor(Runnable::run), true);
        WorkContinuationImpl continuation = new WorkContinuationImpl(manager, null, androidx.work.ExistingWorkPolicy.KEEP,
                Arrays.asList(new OneTimeWorkRequest.Builder(NoopWorker.class).build(), new OneTimeWorkRequest.Builder(NoopWorker.class).build()), null);

        Operation first = continuation.enqueue();
        assertTrue(first.getResult().get() instanceof Operation.State.SUCCESS);
        // assertSame compares identity, so an equal but new Operation would fail here.
        assertSame(first, continuation.enqueue());
    }
}
