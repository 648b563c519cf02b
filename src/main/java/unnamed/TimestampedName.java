/*
 * Pairs a name with the time it was made, read from the task context's clock. When no name is
 * given, the context's generator supplies the next one. The marker argument is ignored.
 */
package unnamed;

public final class TimestampedName {
  public final String name;
  public long timestamp;

  public TimestampedName(TaskContext taskContext, String name, Marker marker) {
    this(taskContext, name);
  }

  public TimestampedName(TaskContext taskContext, Marker marker) {
    this(taskContext, taskContext.getNameGenerator().nextName());
  }

  public TimestampedName(TaskContext taskContext, String name) {
    this.name = name;
    this.timestamp = taskContext.getClock().currentTimeMillis();
  }
}
