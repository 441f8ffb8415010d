/*
 * Supplies one of two values through ValueProvider.get, chosen by the constructor that was used.
 * The FirebaseApp and Context constructor sets kind 0, and get then builds DataCollectionSettings
 * from the context, the app's persistence key and the app's EventPublisher component. The
 * InstanceIdReceiver and InstanceIdClient constructor sets kind 1, and get submits a new
 * InstanceIdTask to the client's tasks and returns what submit returns. The two Object fields are
 * cast back on every call, so their types must match the kind.
 */
package app.firebase.provider;

import android.content.Context;

import java.util.Objects;

import datacollection.DataCollectionSettings;
import events.EventPublisher;
import inject.ValueProvider;
import instanceid.InstanceIdClient;
import instanceid.InstanceIdReceiver;
import instanceid.InstanceIdTask;

/**
 * 按类型提供实例
 */
public final class ServiceProvider implements ValueProvider {

    /**
     * 第一个
     */
    public final Object first;
    /**
     * 第二个
     */
    public final Object second;
    /**
     * 类型
     */
    public final int kind;

    @Override
    public final Object get() {
        // Only the constructors set kind, to 0 or 1, and every value other than 0 takes the
        // instance-id branch.
        switch (kind) {
            case 0:
                return createDataCollectionSettings((com.google.firebase.FirebaseApp) first, (Context) second);
            default:
                return submitInstanceIdTask((InstanceIdReceiver) first, (InstanceIdClient) second);
        }
    }

    /**
     * 数据收集设置
     *
     * @param firebaseApp 第一个
     * @param context     第二个
     * @return 数据收集设置
     */
    private static DataCollectionSettings createDataCollectionSettings(com.google.firebase.FirebaseApp firebaseApp, Context context) {
        return new DataCollectionSettings(context, firebaseApp.getPersistenceKey(), firebaseApp.componentRuntime.get(EventPublisher.class));
    }


    /**
     * 提交任务
     *
     * @param firebaseInstanceIdReceiver 第一个
     * @param firebaseInstanceId         第二个
     * @return 任务结果
     */
    private static Object submitInstanceIdTask(InstanceIdReceiver firebaseInstanceIdReceiver,
                                                   InstanceIdClient firebaseInstanceId) {
        // A null receiver fails here with NullPointerException, before anything is submitted.
        Objects.requireNonNull(firebaseInstanceIdReceiver);
        return firebaseInstanceId.tasks.submit(new InstanceIdTask(firebaseInstanceId, firebaseInstanceIdReceiver));
    }


    public ServiceProvider(com.google.firebase.FirebaseApp firebaseApp, Context context) {
        this.kind = 0;
        this.first = firebaseApp;
        this.second = context;
    }

    public ServiceProvider(InstanceIdReceiver firebaseInstanceIdReceiver, InstanceIdClient firebaseInstanceId) {
        this.kind = 1;
        this.first = firebaseInstanceIdReceiver;
        this.second = firebaseInstanceId;
    }

}
