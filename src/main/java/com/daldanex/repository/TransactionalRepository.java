/*
 * Adds running a Completable as a storage transaction to the base Repository operations.
 */
package com.daldanex.repository;

import io.reactivex.Completable;

public interface TransactionalRepository extends Repository {
    Completable executeTransaction(Completable runnable);
}
