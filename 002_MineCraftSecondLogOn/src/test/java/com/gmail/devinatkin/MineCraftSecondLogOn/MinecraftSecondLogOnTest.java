package com.gmail.devinatkin.MineCraftSecondLogOn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

//Plays the plug-in through the stand-in server as its console does; the server's folder is target/, its data folder plugins/MineCraftSecondLogOn/
class MinecraftSecondLogOnTest {
	private static final File DATA = new File("plugins/MineCraftSecondLogOn");

	@BeforeEach
	void noPasswordFiles() {
		new File("password.txt").delete();
		new File(DATA, "password.txt").delete();
		new File(DATA, "config.yml").delete();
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
		assertSays(play("join alice", "alice /setpassword Secret", "stop"), "Loaded 0 Passwords",
				"alice: Welcome to the server.", "alice: Type /setpassword and a password to protect your account.", "alice: Password Set To: Secret");
		assertEquals(List.of("alice:Secret"), Files.readAllLines(new File(DATA, "password.txt").toPath()));
		assertTrue(new File(DATA, "config.yml").exists());
		assertSays(play("join alice", "alice move", "alice /password secret", "alice move"), "Loaded 1 Passwords",
				"alice: Welcome to the server.", "alice: Type /password and your password to unlock.",
				"alice move: cancelled", "alice: Welcome alice", "alice move: allowed");
	}
}
