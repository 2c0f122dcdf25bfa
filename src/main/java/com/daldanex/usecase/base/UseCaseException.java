/*
 * Error built by BaseUseCase.wrapError for all three base use case types: the message names the
 * failing use case, the cause is kept as the chained error, and getData adds a use-case log entry
 * to the parent's data.
 */
package com.daldanex.usecase.base;

import com.daldanex.common.ChainedException;
import com.daldanex.common.HasLogData;
import com.daldanex.common.LogData;

public final class UseCaseException extends ChainedException implements HasLogData {
  private final String useCaseName;

  /**
   * Constructor
   *
   * @param useCaseName    The use case's name
   * @param wrapped        Wrapped error
   */
  UseCaseException(final String useCaseName, final Throwable wrapped) {
    super("Unable to complete use case: " + useCaseName, wrapped);
    this.useCaseName = useCaseName;
  }

  @Override public LogData[] getData() {
    return mergeData(super.getData(), LogData.of("use-case", useCaseName));
  }
}
