/*
 * Immutable record of an exception's class name, message and time, with equality over all three
 * fields and a map form for export.
 */
package ln.base_util.exception;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class ExceptionIncident
{
  private static final String CLASS_KEY     = "class";
  private static final String MESSAGE_KEY   = "message";
  private static final String TIMESTAMP_KEY = "timestamp";

  @NotNull
  private final String  klass;
  @NotNull
  private final String  message;
  @NotNull
  private final Instant timestamp;

  public ExceptionIncident(@NotNull String klass, @NotNull String message, @NotNull Instant timestamp)
  {
    this.klass = klass;
    this.message = message;
    this.timestamp = timestamp;
  }

  @NotNull
  public String getKlass()
  {
    return klass;
  }

  @NotNull
  public String getMessage()
  {
    return message;
  }

  @NotNull
  public Instant getTimestamp()
  {
    return timestamp;
  }

  public Map<String, Object> toMap() {
    Map<String, Object> m = new HashMap<>();
    m.put(CLASS_KEY, this.klass);
    m.put(MESSAGE_KEY, this.message);
    // Only whole epoch seconds go into the map, rounded down, so an Instant 12.7 seconds after the
    // epoch is stored as 12.
    m.put(TIMESTAMP_KEY, this.timestamp.getEpochSecond());
    return m;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    ExceptionIncident that = (ExceptionIncident) o;
    // The full Instant is compared, nanoseconds included, so two incidents can be unequal while
    // their maps are equal.
    return klass.equals(that.klass) &&
      message.equals(that.message) &&
      timestamp.equals(that.timestamp);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(klass, message, timestamp);
  }
}
