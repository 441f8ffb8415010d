package work.impl;

import android.os.Build;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.Scheduler;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.Logger;

import java.util.List;

public class Schedulers {
    public static final String TAG = Logger.tagWithPrefix("Schedulers");

    public static void scheduleWork(androidx.work.Configuration configuration, WorkDatabase workDatabase,
        List<Scheduler> schedulers) {
// Returns before touching the database when there is no scheduler to hand work to.
if (schedulers == null || schedulers.size() == 0) {
    return;
}
WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        List<WorkSpec> eligibleWorkForScheduling;
        List<WorkSpec> allEligibleWork;
        workDatabase.beginTransaction();
        // On API 23 only half of the configuration's scheduler limit is requested, rounded down:
        // both 20 and 21 give 10.
        try {
        // Enqueued workSpecs when scheduling limits are applicable.
        eligibleWorkForScheduling = workSpecDao.getEligibleWorkForScheduling(
                Build.VERSION.SDK_INT == Build.VERSION_CODES.M ? configuration.getMaxSchedulerLimit() / 2 : configuration.getMaxSchedulerLimit());
        // Enqueued workSpecs when scheduling limits are NOT applicable.
        allEligibleWork = workSpecDao.getAllEligibleWorkSpecsForScheduling(Scheduler.MAX_GREEDY_SCHEDULER_LIMIT);
        if (eligibleWorkForScheduling.size() > 0) {
        long currentTimeMillis = System.currentTimeMillis();
        // Mark all the WorkSpecs as scheduled.
        for (WorkSpec workSpec : eligibleWorkForScheduling) {
        workSpecDao.markWorkSpecScheduled(workSpec.id, currentTimeMillis);
        }
        }
        workDatabase.setTransactionSuccessful();
        } finally {
        // endTransaction() sits in finally, so it runs even when a query or the marking throws.
        workDatabase.endTransaction();
        }
        if (eligibleWorkForScheduling.size() > 0) {
        WorkSpec[] eligibleWorkArray =
        eligibleWorkForScheduling.toArray(
        new WorkSpec[eligibleWorkForScheduling.size()]);
        // Delegate to the underlying schedulers.
        for (Scheduler scheduler : schedulers) {
        // Only schedulers with limited slots get the limited list, which is the list marked as
        // scheduled above. The others get up to 200 items from allEligibleWork, which are not
        // marked here.
        if (scheduler.hasLimitedSchedulingSlots()) {
        scheduler.schedule(eligibleWorkArray);
        }
        }
        }
        if (allEligibleWork.size() > 0) {
        WorkSpec[] allEligibleWorkArray =
        allEligibleWork.toArray(new WorkSpec[allEligibleWork.size()]);
        // Delegate to the underlying schedulers.
        for (Scheduler scheduler : schedulers) {
        if (!scheduler.hasLimitedSchedulingSlots()) {
        scheduler.schedule(allEligibleWorkArray);
        }
        }
        }
        }
}
