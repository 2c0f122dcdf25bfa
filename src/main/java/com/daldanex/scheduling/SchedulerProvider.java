/*
 * Supplies one TaskScheduler to code that needs one to run work.
 */
package com.daldanex.scheduling;

public interface SchedulerProvider {

  TaskScheduler getScheduler();

}
