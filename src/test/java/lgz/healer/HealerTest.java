/*
 * Drives the Healer plug-in end to end through org.bukkit.Server, feeding it the same text lines a
 * person would type (joins, commands, hurt, sign writing, clicks) and checking what lands on
 * standard output. start sends System.out into a buffer, boots a server whose plug-in data folder
 * sits in a temporary folder, joins Op with the nine healer permissions listed and Bo with none,
 * then hurts both so any change shows. run clears the buffer before each batch, so a check sees
 * only that batch. Every player line ends by printing that player's state, which is the text WELL
 * and HURT match.
 */
package lgz.healer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Healer's jobs, run as players and the console run them in the stand-in server. */
public class HealerTest {

	/**
	 * State after a full heal, with no name in front, so it can follow "Op: " or "Bo: ".
	 */
	static final String WELL = "health 20.0, food 20, saturation 20.0, fire ticks 0, effects 0";
	/**
	 * A whole state line as hurt leaves Bo, newline included, so HURT + HURT means two prints with
	 * nothing changed.
	 */
	static final String HURT = "Bo: health 5.0, food 5, saturation 0.0, fire ticks 100, effects 1\n";

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@Before
	public void start() throws Exception {
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Enabling writes Healer/config.yml under the temporary root, which
		// reloadRecreatesDeletedConfig deletes.
		server = new Server(getClass().getClassLoader(), plugins.getRoot());
		run("join Op healer.heal healer.healothers healer.feed healer.feedothers healer.cleareffects"
				+ " healer.cleareffectsother healer.signs.heal healer.signs.feed healer.signs.cleareffects",
				"join Bo", "Bo hurt", "Op hurt");
	}

	/** Runs the lines and returns what the server printed, colour codes dropped. */
	String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			server.run(line);
		// Drops the section sign and the code after it that translateAlternateColorCodes puts in.
		return out.toString("UTF-8").replaceAll("\u00a7.", "");
	}

	void prints(String part, String... lines) throws Exception {
		String printed = run(lines);
		// The printed text is the failure message, so a miss shows what really came out.
		assertTrue(printed, printed.contains(part));
	}

	@Test
	public void startLogsAndWritesConfig() throws Exception {
		// A fresh folder has no config yet; the reset drops what start printed.
		File folder = plugins.newFolder();
		out.reset();
		server = new Server(getClass().getClassLoader(), folder);
		assertEquals("[Healer] Developed by ExampleDev, plugin page is on SpigotMC.\n[Healer] Loading config...\n"
				+ "[Healer] Registering events...\n[Healer] Loaded succesfully!\n", out.toString("UTF-8"));
		assertTrue(new File(folder, "Healer/config.yml").isFile());
	}

	@Test
	public void heal() throws Exception {
		prints("[Op] You have been healed.\nOp: " + WELL, "Op /heal");
		// Bo's message comes before Op's confirmation.
		prints("[Bo] You have been healed.\n[Op] You healed Bo.\n", "Op /heal Bo");
		// A click with no number hits a block that is no sign, so it changes nothing and only
		// prints Bo's state.
		prints("Bo: " + WELL, "Bo click");
		// Heal fills to the max health attribute, so 30 here, not a fixed 20.
		prints("Op: health 30.0", "Op maxhealth 30", "Op /heal");
	}

	@Test
	public void feed() throws Exception {
		// Feeding sets food and saturation to 20 but leaves health and fire alone.
		prints("[Op] You have been fed.\nOp: health 5.0, food 20, saturation 20.0, fire ticks 100", "Op /feed");
		prints("[Bo] You have been fed.\n[Op] You fed Bo.\n", "Op /feed Bo");
		prints("Bo: health 5.0, food 20, saturation 20.0", "Bo click");
	}

	@Test
	public void clearEffects() throws Exception {
		prints("[Op] Your effects have been cleared.\nOp: health 5.0, food 5, saturation 0.0, fire ticks 100, effects 0",
				"Op /cleareffects");
		prints("[Bo] Your effects have been cleared.\n[Op] You cleared the effects of Bo.\n", "Op /cleareffects Bo");
		prints("effects 0", "Bo click");
	}

	@Test
	public void consoleWithANameAnswersTheConsole() throws Exception {
		// The console has every permission, and its replies come out under [CONSOLE].
		assertEquals("[Bo] You have been healed.\n[CONSOLE] You healed Bo.\n[Bo] You have been fed.\n"
				+ "[CONSOLE] You fed Bo.\n[Bo] Your effects have been cleared.\n[CONSOLE] You cleared the effects of Bo.\n",
				run("/heal Bo", "/feed Bo", "/cleareffects Bo"));
	}

	@Test
	public void healerPanelAndUsage() throws Exception {
		prints("[CONSOLE]             Healer v1.0 ", "/healer");
		prints("- /cleareffects [player]\n[CONSOLE]  \n[CONSOLE]    Developer: ExampleDev\n", "/healer");
		String usage = "[CONSOLE] [Healer] Usage: /healer [reload]\n";
		assertEquals(usage, run("/healer info"));
		// Extra words after reload also give the usage.
		assertEquals(usage, run("/healer reload now"));
	}

	@Test
	public void reloadRecreatesDeletedConfig() throws Exception {
		File config = new File(plugins.getRoot(), "Healer/config.yml");
		assertTrue(config.delete());
		assertEquals("[CONSOLE] [Healer] Reloading configuration...\n[CONSOLE] [Healer] Reload successful!\n",
				run("/healer reload"));
		assertTrue(config.isFile());
	}

	@Test
	public void writingStationSigns() throws Exception {
		// Tags match in any case, and the plug-in rewrites all four lines, so the "x" is gone;
		// signs count from 1 in the order written.
		prints("sign 1: [Heal]|Right-click|to heal|\n", "Op sign [heal]|x");
		prints("sign 2: [Feed]|Right-click|to eat|\n", "Op sign [FEED]");
		prints("sign 3: [ClearEffects]|Right-click|to clear effects|\n", "Op sign [ClearEffects]");
	}

	@Test
	public void usingStationSigns() throws Exception {
		run("Op sign [Heal]", "Op sign [Feed]", "Op sign [ClearEffects]");
		// Bo has no permissions yet uses the signs; unlike /feed, the feed sign leaves saturation
		// at 0.0.
		prints("You have been fed.\nBo: health 5.0, food 20, saturation 0.0, fire ticks 100, effects 1", "Bo click 2");
		prints("cleared.\nBo: health 5.0, food 20, saturation 0.0, fire ticks 100, effects 0", "Bo click 3");
		// Bo is hurt again so the heal sign has something to undo, fire and poison included.
		prints("You have been healed.\nBo: " + WELL, "Bo hurt", "Bo click 1");
	}

	@Test
	public void missingPermissionsAreRefused() throws Exception {
		run("join Al healer.heal healer.feed healer.cleareffects");
		for (String line : new String[] { "Bo /heal", "Bo /feed", "Bo /cleareffects", "Bo /healer reload",
				"Al /heal Bo", "Al /feed Bo", "Al /cleareffects Bo" })
			prints("You do not have permission", line);
		// Without healer.signs.heal the sign keeps the lines as typed, and clicking it changes
		// nothing: one HURT from writing, one from the click.
		assertEquals("sign 1: [Heal]|x||\n" + HURT + HURT, run("Bo sign [Heal]|x", "Bo click 1"));
	}

	@Test
	public void badNamesAndConsoleWithoutName() throws Exception {
		for (String command : new String[] { "heal", "feed", "cleareffects" }) {
			prints("[CONSOLE] Only players can use /" + command + " without", "/" + command);
			prints("[CONSOLE] nobody is not online.", "/" + command + " nobody");
			// Two arguments give the usage, for Op as for the console.
			prints("[Op] Usage: /" + command + " [player]", "Op /" + command + " a b");
		}
	}

	@Test
	public void clicksThatAreNoStationChangeNothing() throws Exception {
		run("Op sign [Heal]", "Op sign hello");
		// A left-click on a heal sign, a click on a block that is no sign, and a right-click on an
		// untagged sign each print Bo unchanged.
		assertEquals(HURT + HURT + HURT, run("Bo leftclick 1", "Bo click", "Bo click 2"));
	}
}
