/*
 * Checks that FileChangeWatcher reports files created, changed and deleted in a watched folder to
 * each user registered for that folder, and to each user only once. Users who don't watch the
 * folder must not see its changes. Changes appear some time after the file operation, so waitFor
 * polls checkForFileChanges and gathers what it returns until the expected change shows up.
 */
package hec.server;

import static hec.login.LoginScreens.waitUntil;
import static org.junit.jupiter.api.Assertions.*;

import hec.model.FileChangeInfo;
import hec.model.FileChangeInfo.FileChangeType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChangeWatcherTest
{
	@TempDir
	Path dir;

	/** Polls the user's changes until one of the type is there; the changes seen go to into. */
	static void waitFor(FileChangeWatcher watcher, String user, FileChangeInfo change, List<FileChangeInfo> into)
	{
		// waitUntil keeps calling the check until it returns true. Changes build up in into across
		// calls, so a change returned by an earlier poll still counts, and contains relies on
		// FileChangeInfo's equals.
		waitUntil(() -> {
			List<FileChangeInfo> changes = watcher.checkForFileChanges(user);
			if (changes != null)
				into.addAll(changes);
			return into.contains(change);
		});
	}

	@Test
	void changesReachEachUserWatchingThePathOnce() throws Exception
	{
		Path shared = dir.resolve("shared"), own = dir.resolve("own");
		FileChangeWatcher watcher = new FileChangeWatcher();
		assertTrue(watcher.addListener("ann", shared.toString()));
		watcher.addListener("bob", shared.toString());
		watcher.addListener("bob", own.toString());
		// Registering a listener creates its folder when it doesn't exist yet.
		assertTrue(Files.isDirectory(shared), "a missing folder is made");

		File file = shared.resolve("a.txt").toFile();
		Files.writeString(file.toPath(), "1");
		List<FileChangeInfo> ann = new ArrayList<>(), bob = new ArrayList<>();
		FileChangeInfo created = new FileChangeInfo(file.getPath(), FileChangeType.FileCreated);
		waitFor(watcher, "ann", created, ann);
		waitFor(watcher, "bob", created, bob);
		// Once ann has taken the creation, polling again returns null rather than reporting it
		// twice.
		assertNull(watcher.checkForFileChanges("ann"), "reported once");

		Files.writeString(file.toPath(), "22");
		// Moves the modification time 5 seconds past the one seen at creation, so the rewrite
		// shows as a change.
		file.setLastModified(file.lastModified() + 5000);
		waitFor(watcher, "ann", new FileChangeInfo(file.getPath(), FileChangeType.FileChanged), ann);
		Files.delete(file.toPath());
		waitFor(watcher, "ann", new FileChangeInfo(file.getPath(), FileChangeType.FileDeleted), ann);

		File other = own.resolve("b.txt").toFile();
		Files.writeString(other.toPath(), "3");
		waitFor(watcher, "bob", new FileChangeInfo(other.getPath(), FileChangeType.FileCreated), bob);
		// bob's own folder must stay invisible to ann, and no change may reach ann twice.
		assertFalse(ann.stream().anyMatch(c -> c.getPath().equals(other.getPath())));
		assertEquals(ann.size(), ann.stream().distinct().count());

		watcher.clearAllListenersForUser("ann");
		// Removing a listener still returns true after that user's listeners have been cleared.
		assertTrue(watcher.removeListener("ann", shared.toString()), "a user whose listeners are cleared");
	}
}
