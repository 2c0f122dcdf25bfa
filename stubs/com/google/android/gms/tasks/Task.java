// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks, which is not on the class path):
// only the listener methods the app chains onto FirebaseRemoteConfig.fetch().
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
