/*
 * Runs real shell commands to check process output handling: two ProcessOutputReader threads share
 * one list for stdout and stderr, which ProcessOutput splits apart again, and RunProcess passes
 * output to an RmiProgress wrapped in RemoteWrapper. The tests need sh and echo on the path.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.csinterface.RmiProgress;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ProcessTest
{
	@Test
	void outputReadersSeparateStdoutFromStderr() throws Exception
	{
		Process p = new ProcessBuilder("sh", "-c", "echo out; echo err 1>&2; echo more").start();
		// Vector's synchronized methods let both reader threads add to the one list.
		List lines = new Vector();
		ProcessOutputReader out = new ProcessOutputReader(new BufferedReader(new InputStreamReader(p.getInputStream())), lines, "out", false, false);
		// The last argument marks this reader's lines as stderr, which is how ProcessOutput tells
		// them apart later.
		ProcessOutputReader err = new ProcessOutputReader(new BufferedReader(new InputStreamReader(p.getErrorStream())), lines, "err", false, true);
		// join waits for each reader to reach the end of its stream.
		out.join();
		err.join();
		assertEquals(2, out.getLinesRead());
		ProcessOutput po = new ProcessOutput("sh");
		po.setProcessOutput(lines);
		assertEquals(List.of("out", "more"), po.getStdout());
		assertEquals(List.of("err"), po.getStderr());
	}

	@Test
	void runProcessSendsOutputToARemoteProgress() throws Exception
	{
		List<String> got = new Vector<String>();
		RmiProgress progress = new RmiProgress()
		{
			public void printMessage(String msg) { got.add(msg); }
			public void printErrorMessage(String msg) { got.add("error " + msg); }
		};
		RunProcess rp = new RunProcess("echo hi");
		rp.setUserInterface(new RemoteWrapper(progress));
		assertEquals(0, rp.execute());
		// Polls in case output reaches the progress after execute returns.
		for (int i = 0; i < 100 && got.isEmpty(); i++)
			Thread.sleep(20);
		assertEquals(List.of("hi"), got);
		// A program that cannot be started gives -3.
		assertEquals(-3, new RunProcess("no-such-program-here").execute());
	}
}
