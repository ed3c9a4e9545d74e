/*
 * Tests the singleton that records exception incidents into two queues: a local one drained by
 * reading it, and a cloud one whose count is checked. Each queue has its own enable switch, and
 * the cloud queue drops entries older than a day. Because the singleton is shared, both switches
 * are turned off after each test.
 */
package ln.base_util.exception;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ExceptionIncidentRecorderTest {

	/**
	 * A singleton, so its state carries over between tests unless it is reset.
	 */
	private final ExceptionIncidentRecorder recorder = ExceptionIncidentRecorder.getInstance();

	@AfterEach
	void disable() {
		recorder.setEnabled(false);
		recorder.setCloudManagerLoggingEnabled(false);
	}

	@Test
	void recordsIntoTwoIndependentQueues() {
		ExceptionIncident first = new ExceptionIncident("java.io.IOException", "disk", Instant.ofEpochSecond(1700000000));
		ExceptionIncident now = new ExceptionIncident("java.lang.IllegalStateException", "now", Instant.now());
		recorder.addExceptionIncident(first);
		// While the recorder is disabled, added incidents are dropped.
		assertEquals(List.of(), recorder.getExceptionIncidents());

		recorder.setEnabled(true);
		recorder.addExceptionIncident(first);
		// The cloud queue takes nothing while its own switch is off, even though local recording
		// is on.
		assertEquals(0, recorder.getCloudManagerIncidentsQueueCount());
		recorder.setCloudManagerLoggingEnabled(true);
		recorder.addExceptionIncident(now);
		assertEquals(List.of(first, now), recorder.getExceptionIncidents());
		// Reading drains the local queue in insertion order, so a second read is empty.
		assertEquals(List.of(), recorder.getExceptionIncidents());
		// Draining the local queue leaves the cloud queue alone; it holds only the incident added
		// after cloud logging was enabled.
		assertEquals(1, recorder.getCloudManagerIncidentsQueueCount());

		recorder.addExceptionIncident(first);
		recorder.setEnabled(false);
		recorder.setEnabled(true);
		// Turning recording off discards pending local incidents.
		assertEquals(List.of(), recorder.getExceptionIncidents());
		recorder.setCloudManagerLoggingEnabled(false);
		// Turning cloud logging off empties the cloud queue.
		assertEquals(0, recorder.getCloudManagerIncidentsQueueCount());

		// toMap stores the timestamp as epoch seconds in a long.
		assertEquals(Map.of("class", "java.io.IOException", "message", "disk", "timestamp", 1700000000L), first.toMap());
	}

	@Test
	void cloudIncidentsOlderThanADayAreDropped() {
		recorder.setCloudManagerLoggingEnabled(true);
		recorder.addExceptionIncident(new ExceptionIncident("E", "old", Instant.now().minus(25, ChronoUnit.HOURS)));
		recorder.addExceptionIncident(new ExceptionIncident("E", "older", Instant.now().minus(3, ChronoUnit.DAYS)));
		recorder.addExceptionIncident(new ExceptionIncident("E", "recent", Instant.now().minus(23, ChronoUnit.HOURS)));
		// Of incidents 25 hours, 3 days and 23 hours old, only the 23-hour one is within a day and
		// stays.
		assertEquals(1, recorder.getCloudManagerIncidentsQueueCount());
	}
}
