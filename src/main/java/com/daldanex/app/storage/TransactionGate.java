package com.daldanex.app.storage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

import org.reactivestreams.Publisher;

/**
 * A store's transactions and the reads that wait for them. A read subscribed while a transaction runs starts
 * when the transaction ends, as on a database whose one connection the transaction holds, so a change announced
 * inside the transaction is read back with the transaction's writes.
 */
final class TransactionGate {
    private final BehaviorSubject<Integer> running = BehaviorSubject.createDefault(0);

    Publisher<Void> run(Publisher<Void> transaction) {
        return Completable.fromPublisher(transaction)
                .doOnSubscribe(disposable -> change(1))
                .doFinally(() -> change(-1))
                .toFlowable();
    }

    <T> Publisher<T> read(Publisher<T> read) {
        return running.filter(count -> count == 0).firstElement().ignoreElement().andThen(read);
    }

    private synchronized void change(int by) {
        running.onNext(running.getValue() + by);
    }
}
