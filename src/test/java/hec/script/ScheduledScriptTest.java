/*
 * Runs ClientScriptJobTasks on the running client's scheduler and checks the status each leaves. A
 * one-shot run ends "Done", a recurring run ends "Successful", and a non-zero sys.exit or a raised
 * exception ends "Error" with a message. It also checks that a TimerTask that throws is logged
 * while later tasks still run, and that a paused task does nothing when run. The scheduler tests
 * need a display and start the client through ClientTestSupport.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.client.ClientApp;
import hec.client.ClientTestSupport;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ClientScriptJobTasks on the client's scheduler: their status, next run time and logged errors. */
class ScheduledScriptTest
{
	@TempDir
	Path dir;

	/**
	 * Writes the script to a new temp .py file and schedules its task at once, either one-shot or
	 * every hour. It polls up to 200 × 25 ms, 5 seconds, until a status is set and the task has
	 * stopped, then cancels it. It checks the run times before returning the task.
	 */
	ClientScriptJobTask schedule(String text, boolean recurring) throws Exception
	{
		Path py = Files.writeString(Files.createTempFile(dir, "job", ".py"), text);
		ClientScriptJobTask task = new ClientScriptJobTask(new ScriptJob(py.toString(), recurring));
		if (recurring)
			ClientApp.app().getScheduler().schedule(task, 0, 3600000);
		else
			ClientApp.app().getScheduler().schedule(task, 0);
		for (int i = 0; i < 200 && (task.getJobStatus() == null || task.isRunning()); i++)
			Thread.sleep(25);
		// Cancelling stops any further runs of the task, and it must not be running afterwards.
		task.cancel();
		assertFalse(task.isRunning());
		assertEquals(task.scheduledExecutionTime(), task.getNextRunTime());
		assertTrue(task.getLastRunTime() > 0);
		return task;
	}

	@Test
	void scriptsRunOnTheSchedulerGiveDoneSuccessfulOrError() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
		assertEquals("Done", schedule("x = 1\n", false).getJobStatus());
		assertEquals("Successful", schedule("x = 1\n", true).getJobStatus());
		ClientScriptJobTask exit = schedule("import sys\nsys.exit(4)\n", true);
		assertEquals("Error", exit.getJobStatus());
		// The exit code of 4 appears in the status message as "rv=4".
		assertEquals("rv=4", exit.getJobStatusMessage());

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(printed, true));
		ClientScriptJobTask raises;
		try
		{
			raises = schedule("raise ValueError('no gage')\n", false);
		}
		finally
		{
			System.setOut(stdout);
		}
		assertEquals("Error", raises.getJobStatus());
		assertTrue(raises.getJobStatusMessage().contains("no gage"), raises.getJobStatusMessage());
		assertTrue(printed.toString().contains("Scheduler: task failed:"), printed.toString());
	}

	@Test
	void aTaskThatThrowsIsLoggedAndLaterTasksStillRun() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(printed, true));
		CountDownLatch later = new CountDownLatch(1);
		try
		{
			ClientApp.app().getScheduler().schedule(new TimerTask()
			{
				public void run()
				{
					throw new IllegalStateException("no gage");
				}
			}, 0);
			// The pause gives the throwing task time to run before the second task is scheduled,
			// so the second task's run shows the scheduler kept going.
			Thread.sleep(200);
			ClientApp.app().getScheduler().schedule(new TimerTask()
			{
				public void run()
				{
					later.countDown();
				}
			}, 0);
			// Waits up to 5 seconds for the second task to count down.
			assertTrue(later.await(5, TimeUnit.SECONDS));
		}
		finally
		{
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Scheduler: task failed: java.lang.IllegalStateException: no gage"), printed.toString());
	}

	@Test
	void aPausedTaskDoesNotRun() throws Exception
	{
		// The script file none.py is never created; a paused task returns from run without
		// starting it, so no status is set.
		ClientScriptJobTask task = new ClientScriptJobTask(new ScriptJob(dir.resolve("none.py").toString(), false));
		task.setPaused(true);
		task.run();
		assertFalse(task.isRunning());
		assertNull(task.getJobStatus());
	}
}
