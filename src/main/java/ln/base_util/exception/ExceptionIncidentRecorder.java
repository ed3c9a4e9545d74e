package ln.base_util.exception;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records exception incidents in two independent queues: one for local observation and one for the cloud manager.
 */
public final class ExceptionIncidentRecorder
{
  private static final ExceptionIncidentRecorder INSTANCE = new ExceptionIncidentRecorder();

  public static ExceptionIncidentRecorder getInstance()
  {
    return ExceptionIncidentRecorder.INSTANCE;
  }

  private final AtomicBoolean enabled = new AtomicBoolean(false);
  private final AtomicBoolean cloudManagerLoggingEnabled = new AtomicBoolean(false);

  private final BlockingQueue<ExceptionIncident> incidents = new LinkedBlockingQueue<>();
  private final BlockingQueue<ExceptionIncident> cloudManagerIncidents = new LinkedBlockingQueue<>();

  private ExceptionIncidentRecorder()
  {
  }

  /**
   * Whether the exception incident recording is enabled.
   * <p>
   * Disabling the recording discards the incidents collected so far.
   *
   * @param enabled Enabled or not.
   */
  public void setEnabled(boolean enabled)
  {
    if (!enabled)
    {
      // Clear for a new observation window
      this.incidents.clear();
    }

    this.enabled.set(enabled);
  }

  /**
   * Whether incidents are recorded for the cloud manager, independently of {@link #setEnabled(boolean)}.
   * <p>
   * Disabling it discards the incidents queued for the cloud manager.
   *
   * @param enabled Enabled or not.
   */
  public void setCloudManagerLoggingEnabled(final boolean enabled)
  {
    if (!enabled)
    {
      // Clear for a new observation window
      this.cloudManagerIncidents.clear();
    }

    this.cloudManagerLoggingEnabled.set(enabled);
  }

  /**
   * Adds an exception incident to each recording that is enabled.
   *
   * @param incident The incident.
   */
  public void addExceptionIncident(final ExceptionIncident incident)
  {
    if (this.enabled.get())
    {
      this.incidents.add(incident);
    }
    if (this.cloudManagerLoggingEnabled.get())
    {
      this.purgeOldCloudIncidents();
      this.cloudManagerIncidents.add(incident);
    }
  }

  /**
   * Gets all the exception incidents from the recording window up to now.
   * <p>
   * The exception incidents are cleared up as they are returned.
   *
   * @return Exception Incidents from the recording window up to now.
   */
  public List<ExceptionIncident> getExceptionIncidents()
  {
    final List<ExceptionIncident> result = new ArrayList<>(this.incidents.size());
    this.incidents.drainTo(result);
    return result;
  }

  /**
   * Counts the incidents queued for the cloud manager, after dropping those older than one day.
   *
   * @return the number of queued cloud manager incidents
   */
  public int getCloudManagerIncidentsQueueCount()
  {
    this.purgeOldCloudIncidents();
    return this.cloudManagerIncidents.size();
  }

  private void purgeOldCloudIncidents()
  {
    final Instant oneDayAgo = Instant.now().minus(1, ChronoUnit.DAYS);
    final Iterator<ExceptionIncident> it = this.cloudManagerIncidents.iterator();
    while (it.hasNext() && it.next().getTimestamp().isBefore(oneDayAgo))
    {
      it.remove();
    }
  }
}
