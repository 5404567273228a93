/*
 * Captures standard output while What.main runs and checks that it prints exactly three lines,
 * each starting with the "@(#)" marker.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WhatTest {

	@Test
	public void printsItsThreeVersionLines() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed));
		try {
			What.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// trim drops the final line break, which would otherwise add an empty fourth line.
		String[] lines = printed.toString().trim().split("\n");
		assertEquals(3, lines.length);
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], lines[i].startsWith("@(#)"));
		}
	}
}
