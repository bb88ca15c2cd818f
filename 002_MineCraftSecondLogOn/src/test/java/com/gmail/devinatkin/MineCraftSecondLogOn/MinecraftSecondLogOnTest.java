/*
 * Drives the plug-in through the console server, which now keeps password.txt and config.yml in
 * plugins/MineCraftSecondLogOn/. Each test deletes both files, and the old password.txt in the
 * working folder, before it plays. The tests check several things: join messages taken from
 * config, moving the old file into the data folder, a kept config used as is, the full set of
 * blocked actions while locked, and lookups. The replies are matched in order with assertSays.
 */
package com.gmail.devinatkin.MineCraftSecondLogOn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

//Plays the plug-in through the stand-in server as its console does; the server's folder is target/, its data folder plugins/MineCraftSecondLogOn/
class MinecraftSecondLogOnTest {
	/**
	 * Both paths are relative to the working folder, where the server itself creates plugins/.
	 */
	private static final File DATA = new File("plugins/MineCraftSecondLogOn");
	private static final File PASSWORDS = new File(DATA, "password.txt");

	@BeforeEach
	void noPasswordFiles() {
		new File("password.txt").delete();
		PASSWORDS.delete();
		new File(DATA, "config.yml").delete();
	}

	private static void write(File file, String text) throws Exception {
		// The data folder may not exist yet when a test writes files before the first run.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	//Runs the server on the plug-in's classes with these console lines, and gives back what it printed
	private static String play(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(new File("classes"), new StringReader(String.join("\n", lines)), new PrintStream(out, true));
		return out.toString();
	}

	//Each expected line stands in the output, in this order
	private static void assertSays(String output, String... expected) {
		int at = 0;
		for (String line : expected) {
			at = output.indexOf(line, at);
			assertTrue(at >= 0, "no \"" + line + "\" in its place in:\n" + output);
			at += line.length();
		}
	}

	@Test
	void passwordSetBeforeRestartLocksOnJoinUntilEntered() throws Exception {
		// The two join lines come from the default config and appear before the reply to
		// "/setpassword".
		assertSays(play("join alice", "alice /setpassword Secret", "stop"), "Loaded 0 Passwords",
				"alice: Welcome to the server.", "alice: Type /setpassword and a password to protect your account.", "alice: Password Set To: Secret");
		assertEquals(List.of("alice:Secret"), Files.readAllLines(PASSWORDS.toPath()));
		assertTrue(new File(DATA, "config.yml").exists());
		assertSays(play("join alice", "alice move", "alice /password secret", "alice move"), "Loaded 1 Passwords",
				"alice: Welcome to the server.", "alice: Type /password and your password to unlock.",
				"alice move: cancelled", "alice: Welcome alice", "alice move: allowed");
	}

	@Test
	void firstReleaseFileMovesIntoDataFolder() throws Exception {
		Files.writeString(Path.of("password.txt"), "Bob:a:b\n");
		// The old file is moved before loading, so "Moving Old Passwords" comes before "Loaded 1
		// Passwords". The test then expects the old file gone and the name lowercased to "bob" in
		// the new one.
		assertSays(play("join bob", "bob move", "bob /unlock a:b"), "Moving Old Passwords", "Loaded 1 Passwords",
				"bob: Type /password and your password to unlock.", "bob move: cancelled", "bob: Welcome bob");
		assertFalse(new File("password.txt").exists());
		assertEquals(List.of("bob:a:b"), Files.readAllLines(PASSWORDS.toPath()));
	}

	@Test
	void keptConfigGivesTheMessages() throws Exception {
		// The config holds only WrongPassword. The join messages then fall back to the plug-in's
		// defaults.
		write(new File(DATA, "config.yml"), "WrongPassword: Try again\n");
		write(PASSWORDS, "bob:pw\n");
		assertSays(play("join bob", "bob /password nope"), "bob: Try again");
		// The file must stay exactly as written, so keeping it must not write the defaults back
		// into it.
		assertEquals("WrongPassword: Try again\n", Files.readString(new File(DATA, "config.yml").toPath()));
	}

	@Test
	void lockedPlayerIsHeldToThePasswordCommands() throws Exception {
		write(PASSWORDS, "bob:pw\n");
		// This is one argument with its own newlines. play joins it with the rest, so it still
		// becomes eight console lines.
		String actions = "bob move\nbob damage\nbob break\nbob place\nbob chat hi\nbob drop\nbob open\nbob /spawn";
		// While locked, "/spawn" gets "Enter Password In Order To Use This Command". After
		// "/password pw" it is no longer held back, and the server prints "Unknown command: spawn"
		// because plugin.yml does not declare it.
		String output = play("join bob", actions, "bob /lock", "bob /setlock new", "bob /removepassword", "bob /password pw", actions);
		assertSays(output, "bob move: cancelled", "bob damage: cancelled", "bob break: cancelled", "bob place: cancelled",
				"bob chat: cancelled", "bob drop: cancelled", "bob open: cancelled", "bob: Enter Password In Order To Use This Command",
				"bob: You are already locked", "bob: Log On to Set Password", "bob: Enter Password In Order To Use This Command", "bob: Welcome bob",
				"bob move: allowed", "bob damage: allowed", "bob break: allowed", "bob place: allowed",
				"bob chat: allowed", "bob drop: allowed", "bob open: allowed", "Unknown command: spawn");
	}

	@Test
	void lockNeedsAPasswordAndClearedPasswordNoLongerLocks() throws Exception {
		// carol never joins here. The server makes a player on her first line, so her commands
		// still work without a join message.
		assertSays(play("carol /lock", "carol /setpassword pw", "carol /lock", "carol move", "carol /password pw", "carol /clearlock"),
				"carol: You Must Have A Password To Use This Command", "carol: Password Set To: pw", "carol: You are now locked",
				"carol move: cancelled", "carol: Welcome carol", "carol: Password has been removed");
		// The prompt to set a password shows that "/clearlock" left no password stored for carol.
		assertSays(play("join carol", "carol move"), "carol: Type /setpassword and a password to protect your account.", "carol move: allowed");
	}

	@Test
	void lookupShowsPasswordsToPlayersAndConsole() throws Exception {
		write(PASSWORDS, "bob:pw\n");
		// A lookup lowercases the name and answers "Null" for an unknown one. A console line with
		// no slash and no action word goes to the plug-in as the console. Its replies come out
		// through the plug-in's logger, prefixed with its name.
		assertSays(play("alice /lookup Bob", "alice /lookup nobody", "lookup bob"), "alice: Player Name: bob", "alice: Player Password: pw",
				"alice: Player Name: nobody", "alice: Player Password: Null", "[MineCraftSecondLogOn] Player Name: bob", "[MineCraftSecondLogOn] Player Password: pw");
	}
}
