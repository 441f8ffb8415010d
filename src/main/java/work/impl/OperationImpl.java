/*
 * Tracks one WorkManager operation for two kinds of observer: a LiveData that receives every
 * state, and a future that settles on the first terminal state.
 */
package work.impl;

import androidx.work.impl.utils.futures.SettableFuture;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;

import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Starts in IN_PROGRESS. Success completes resultFuture with the state and Failure fails it
 * with its throwable. Other states only update stateLiveData.
 */
public class OperationImpl implements Operation {

    public final MutableLiveData<Operation.State> stateLiveData = new MutableLiveData<>();
    public final SettableFuture<Operation.State.SUCCESS> resultFuture = SettableFuture.create();

    public OperationImpl() {
        setState(Operation.IN_PROGRESS);
    }

    public void setState(Operation.State state) {
        // postValue delivers on the main thread later, and rapid posts may collapse, so observers
        // may see only the latest state.
        stateLiveData.postValue(state);
        if (state instanceof Operation.State.SUCCESS) {
            // A SettableFuture settles only once; a later SUCCESS or FAILURE still reaches the
            // LiveData but leaves the future unchanged.
            resultFuture.set((Operation.State.SUCCESS) state);
        } else if (state instanceof Operation.State.FAILURE) {
            Operation.State.FAILURE failure = (Operation.State.FAILURE) state;
            resultFuture.setException(failure.getThrowable());
        }
    }

    @Override
    public LiveData<Operation.State> getState() {
        return stateLiveData;
    }

    @Override
    public ListenableFuture<Operation.State.SUCCESS> getResult() {
        return resultFuture;
    }
}
