package evsazo.core.tasks;

/**
 * thrown when a task is locked.
 */
public class TaskLockedException extends Exception { }
