package com.daldanex.usecase.base;

/**
 * Interface shared by all use cases
 */
public interface Lifecycle {
  /**
   * Dispose use case and clear any pending states/requests
   */
  void dispose();
}
