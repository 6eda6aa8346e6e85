package hec.script;

import hec.io.AsciiSerializable;
import hec.model.JobTask;

import java.io.Serializable;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

/**
 * Task for the client scheduler to run a script.
 */
public class ClientScriptJobTask extends JobTask implements Serializable,
		AsciiSerializable {

	public ClientScriptJobTask() {
		super();
	}

	public ClientScriptJobTask(ScriptJob job) {
		super(job);
	}

	/**
	 * Runs the script job on the Swing event thread unless the task is paused.
	 */

	public void run() {
		// A paused task skips this run and is never marked as running.
		if (isPaused()) {
			return;
		}

		// The flag is set before the handoff and cleared only by the queued Runnable. It therefore
		// stays true while the job waits on the event thread.
		setIsRunning(true);
		SwingUtilities.invokeLater(new ClientScriptJobTask$1(this));
	}

	/**
	 * Returns the value of the given field of this task, falling back to the
	 * superclass when the field cannot be accessed.
	 * 
	 * @param f
	 *            The field to read.
	 * @return The data in the requested field.
	 */
	public Object getFieldObject(Field f) {
		// Fields this class cannot access are read through the superclass.
		try {
			return f.get(this);
		} catch (IllegalAccessException e) {
		}
		return super.getFieldObject(f);
	}

	/**
	 * Sets the given field of this task, falling back to the superclass when
	 * the field cannot be set.
	 * 
	 * @param f
	 *            The field to put the data in.
	 * @param data
	 *            The data to put in the requested field.
	 * @return True if data was set, false otherwise.
	 */
	public boolean setFieldObject(Field f, Object data) {
		// A type mismatch (IllegalArgumentException) also falls back to the superclass instead of
		// failing.
		try {
			f.set(this, data);
			return true;
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		}
		return super.setFieldObject(f, data);
	}

}
