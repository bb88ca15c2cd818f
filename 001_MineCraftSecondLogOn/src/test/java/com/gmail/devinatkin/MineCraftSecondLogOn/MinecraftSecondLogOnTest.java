/*
 * Drives the plug-in through the console server and checks its printed replies in order, keeping
 * passwords in password.txt in the working folder. Some tests call play twice, and the second call
 * is a fresh server that starts from the file the first one left. This is how a restart is
 * checked. Each test first deletes that file, so no test sees another's passwords.
 */
package com.gmail.devinatkin.MineCraftSecondLogOn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

//Plays the plug-in through the stand-in server as its console does; the server's folder is target/
class MinecraftSecondLogOnTest {
	@BeforeEach
	void noPasswordFile() {
		// The plug-in reads this file when it is enabled, and "Loaded 0 Passwords" in the first
		// expected output depends on it being gone.
		new File("password.txt").delete();
	}

	//Runs the server on the plug-in's classes with these console lines, and gives back what it printed
	private static String play(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The lines are joined with newlines, and the server reads them until "stop" or the end of
		// input. A run without "stop" still ends and disables the plug-in.
		Server.run(new File("classes"), new StringReader(String.join("\n", lines)), new PrintStream(out, true));
		return out.toString();
	}

	//Each expected line stands in the output, in this order
	private static void assertSays(String output, String... expected) {
		int at = 0;
		// Each search starts just past the previous match, so repeats need repeated output. For
		// example, in "a x a", expecting "a","a" matches at 0 and then 4, but "a","a","a" fails.
		for (String line : expected) {
			at = output.indexOf(line, at);
			assertTrue(at >= 0, "no \"" + line + "\" in its place in:\n" + output);
			at += line.length();
		}
	}

	@Test
	void passwordSetBeforeRestartLocksOnJoinUntilEntered() throws Exception {
		// The lowercase "secret" entered after the restart is expected to unlock a password stored
		// as "Secret", so the comparison must ignore case.
		assertSays(play("join alice", "alice /setpassword Secret", "stop"), "Loaded 0 Passwords", "alice: Password Set To: Secret");
		assertEquals(List.of("alice:Secret"), Files.readAllLines(Path.of("password.txt")));
		assertSays(play("join alice", "alice move", "alice /password secret", "alice move"),
				"Loaded 1 Passwords", "alice move: cancelled", "alice: Welcome alice", "alice move: allowed");
	}

	@Test
	void lockedPlayerIsRefusedUntilUnlocked() throws Exception {
		// The name is stored with a capital and the password holds a colon. The test expects "bob"
		// to match "Bob" and "A:B" to match "a:b".
		Files.writeString(Path.of("password.txt"), "Bob:a:b\n");
		String output = play("join bob", "bob /password", "bob /password a", "bob /setlock new", "bob /clearlock",
				"bob move", "bob damage", "bob break", "bob place", "bob /unlock A:B", "bob move", "bob damage", "bob break", "bob place");
		assertSays(output, "Loaded 1 Passwords", "bob: WRONG PASSWORD", "bob: Log On to Set Password", "bob: Enter Password In Order To Use This Command",
				"bob move: cancelled", "bob damage: cancelled", "bob break: cancelled", "bob place: cancelled",
				"bob: Welcome bob", "bob move: allowed", "bob damage: allowed", "bob break: allowed", "bob place: allowed");
		// Counts the phrase: n occurrences split the text into n+1 pieces. This holds because more
		// output follows the last one. Only "/password a" may give it, and "/password" with no
		// argument must not.
		assertEquals(1, output.split("WRONG PASSWORD").length - 1);
	}

	@Test
	void lockNeedsAPasswordAndRemovedPasswordNoLongerLocks() throws Exception {
		// carol moves freely and "/lock" is refused until she has a password. The second run then
		// shows that "/removepassword" left nothing stored for her.
		assertSays(play("join carol", "carol move", "carol /lock", "carol /setpassword pw", "carol /lock", "carol move",
				"carol /password pw", "carol /removepassword"), "carol move: allowed", "carol: You Must Have A Password To Use This Command",
				"carol: Password Set To: pw", "carol: You are now locked", "carol move: cancelled", "carol: Welcome carol", "carol: Password has been removed");
		assertSays(play("join carol", "carol move"), "Loaded 0 Passwords", "carol move: allowed");
	}
}
