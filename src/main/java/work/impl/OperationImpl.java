package work.impl;

import futures.SettableFuture;
import livedata.MutableLiveData;
import work.Operation;

/**
 * Starts in IN_PROGRESS. Success completes failureLiveData with the state and Failure fails it
 * with its throwable. Other states only update stateLiveData.
 */
public class OperationImpl implements Operation {

    public final MutableLiveData<Operation.State> stateLiveData = new MutableLiveData<>();
    public final SettableFuture<Operation.State.Success> failureLiveData = new SettableFuture<>();

    public OperationImpl() {
        setState(Operation.IN_PROGRESS);
    }

    public void setState(Operation.State state) {
        stateLiveData.postValue(state);
        if (state instanceof Operation.State.Success) {
            failureLiveData.set((Operation.State.Success) state);
        } else if (state instanceof Operation.State.Failure) {
            Operation.State.Failure failure = (Operation.State.Failure) state;
            failureLiveData.setException(failure.throwable);
        }
    }
}
