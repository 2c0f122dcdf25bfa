package com.daldanex.repository;

import b.b.b_2;

/**
 * Adds executeTransaction on top of the base Repository operations.
 */
public interface TransactionalRepository extends Repository {
    b_2 executeTransaction(b_2 runnable);
}
