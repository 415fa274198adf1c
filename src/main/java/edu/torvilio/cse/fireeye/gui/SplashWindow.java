/*
 * Shows a borderless window with a bold, centred loading label in the middle of the screen. It can
 * start any class's static main by reflection and later closes the window. The window is kept in
 * one static field, so disposeSplash works on whatever initSplash last created.
 */
package edu.torvilio.cse.fireeye.gui;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Splash shown while the main window starts, and the reflective start of the main class.
 */
public class SplashWindow {

	private static JWindow splash;

	public static void initSplash() {
		splash = new JWindow();
		JLabel label = new JLabel("Combinatorial Test Generation - loading...", SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
		label.setOpaque(true);
		label.setBackground(Color.white);
		label.setBorder(BorderFactory.createLineBorder(Color.gray, 2));
		splash.getContentPane().add(label);
		splash.setSize(420, 160);
		splash.setLocationRelativeTo(null);
		splash.setVisible(true);
	}

	public static void invokeMain(String className, String[] args) {
		try {
			// The cast to Object passes args as the one String[] parameter instead of spreading
			// its elements as varargs; the null target means only a static main can be invoked.
			Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) args);
		} catch (Exception e) {
			// Any failure, including an exception thrown inside main itself, is logged and not
			// rethrown, so the caller continues.
			Splasher.log.log(Level.SEVERE, "Could not start " + className, e);
		}
	}

	public static void disposeSplash() {
		if (splash != null) {
			splash.dispose();
			// Clearing the field makes later calls do nothing, as does calling this before
			// initSplash.
			splash = null;
		}
	}
}
