/*
 * Drives the Challenges plug-in end to end through StandInServer. Each test starts a server in a
 * fresh temporary folder and feeds it console lines that join players, break blocks, kill, die,
 * wait, run commands and click menu slots. It then checks the text the server printed, along with
 * the YAML and JSON files under plugins/Challenges. Edits to challenges.yml are made between steps
 * and take effect after another start or a reload. All printed output goes to one buffer that
 * start and run reset, so each assertion sees only the lines of its own step.
 */
package andy_.challenges;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job, through the plug-in as the stand-in server loads it and as its console plays it. */
class ChallengesTest {

	/**
	 * JUnit gives each test its own empty folder, so the first start finds no plugins/Challenges
	 * files and writes the defaults.
	 */
	@TempDir
	File root;
	/**
	 * Shared by every server a test starts; the disabled-challenge test reads it straight after
	 * start to see what enabling logged.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	/** A server in root that loads the plug-in from its build folder, plugin.yml first. */
	private void start() throws Exception {
		output.reset();
		// Autoflush is on, so each println reaches the buffer before run reads it.
		server = new StandInServer(root, new PrintStream(output, true, "UTF-8"));
		// The plug-in's build output; load looks for plugin.yml there, then creates and enables
		// the main class it names.
		server.load(new File("target/classes"));
	}

	/** Carries out console lines; returns what the server printed meanwhile. */
	private String run(String... lines) throws Exception {
		output.reset();
		// Joining and then splitting again lets a repeat(...) argument count as one console line
		// per copy; handle's false for stop is ignored here.
		for (String line : String.join("\n", lines).split("\n")) server.handle(line);
		return output.toString("UTF-8");
	}

	/**
	 * For example, repeat(3, "break Steve") gives three lines joined by newlines, which run splits
	 * apart again.
	 */
	private static String repeat(int times, String line) {
		return String.join("\n", Collections.nCopies(times, line));
	}

	private Path file(String name) {
		return root.toPath().resolve("plugins/Challenges/" + name);
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name)), StandardCharsets.UTF_8);
	}

	private void write(String name, String text) throws IOException {
		Files.createDirectories(file(name).getParent());
		Files.write(file(name), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String stats(String player) {
		// The same name-based UUID that StandInServer's players return from getUniqueId, so this
		// names the file the plug-in keeps for that player.
		return "stats/" + UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8)) + ".json";
	}

	/** Replaces each text in challenges.yml by the one after it. */
	private void editChallenges(String... replacements) throws Exception {
		String yml = read("challenges.yml");
		// Pairs apply in order to the running text, so a later pair sees the earlier changes. A
		// text that is not found leaves the file unchanged, and an odd count of arguments throws
		// on the missing partner.
		for (int i = 0; i < replacements.length; i += 2) yml = yml.replace(replacements[i], replacements[i + 1]);
		write("challenges.yml", yml);
	}

	@Test
	void firstStartWritesDefaultsAndBothCommandsAnswer() throws Exception {
		start();
		assertTrue(read("challenges.yml").contains("block-breaks:\n  '5':\n  - ITEM IRON_PICKAXE 1 LORE:&bThis_is_an/&bIron_Pickaxe DURABILITY:1\n"
				+ "  enabled: true\n  name: Blocks Broken\n  display: IRON_PICKAXE\n"));
		assertTrue(read("config.yml").contains("  title: '&e&lChallenges'\n"));
		// From the console, the menu command refuses a non-player, while the reload passes because
		// the console has every permission.
		String out = run("challenges", "challengesreload");
		assertTrue(out.contains("§cPlayer only command."));
		assertTrue(out.contains("§aReloaded main config."));
	}

	@Test
	void playCountsProgressWhereItBelongs() throws Exception {
		start();
		// The wait 300 line runs 6000 ticks, which is 300 seconds, enough for the first Time
		// Played milestone.
		String out = run("join Steve", "join Alex", repeat(5, "break Steve"), "kill Steve Alex", "kill Alex zombie", "die Alex",
				"wait 300", "quit Steve", "quit Alex");
		assertTrue(out.contains("[Steve] §aCompleted §eBlocks Broken 1§a!\nSteve hears ENTITY_ENDERDRAGON_DEATH"));
		assertTrue(out.contains("[Alex] §aCompleted §eTime Played 1§a!"));
		// The middle number is the count: 5 breaks here and 300 seconds of play-time, which
		// becomes 310 after ten more seconds.
		String steve = read(stats("Steve"));
		assertTrue(steve.contains("\"block-breaks\":\"1 5 0\""));
		assertTrue(steve.contains("\"player-kills\":\"0 1 -1\""));
		assertTrue(steve.contains("\"player-deaths\":\"0 0 -1\""));
		assertTrue(steve.contains("\"play-time\":\"1 300 0\""));
		String alex = read(stats("Alex"));
		assertTrue(alex.contains("\"player-deaths\":\"0 1 -1\""));
		assertTrue(alex.contains("\"player-kills\":\"0 0 -1\""));
		assertTrue(alex.contains("\"mob-kills\":\"0 1 -1\""));
		assertTrue(alex.contains("\"other-deaths\":\"0 1 -1\""));
		// The clock stopped when the last player left, and counts once again for the next one
		run("join Steve", "wait 10", "quit Steve");
		assertTrue(read(stats("Steve")).contains("\"play-time\":\"1 310 0\""));
	}

	@Test
	void menuShowsEachChallengeWithProgressAndRewards() throws Exception {
		start();
		// Waiting 62 seconds shows as 1:02 of 5:00. The later wait 3662 brings the total to 3724
		// seconds, that is 1 hour 2 minutes 4 seconds, printed 1:2:04.
		String out = run("join Steve", repeat(5, "break Steve"), "wait 62", "as Steve challenges");
		assertTrue(out.contains("Steve opens §e§lChallenges\n  0: BONE x1 Kills 1 [, §f0/5, , §bRewards, §fIron Sword "));
		assertTrue(out.contains("  3: FEATHER x1 Player Deaths 1 [, §f0/5, , §bRewards, §f1 more rewards!]\n"));
		assertTrue(out.contains("  4: IRON_PICKAXE x1 Blocks Broken §a§lComplete [, §f5, , §a§lUnclaimed rewards]\n"));
		assertTrue(out.contains("  6: WATCH x1 Time Played 1 [, §f1:02/5:00, , §bRewards, §f1 more rewards!]\n"));
		out = run("wait 3662", "as Steve challenges");
		assertTrue(out.contains("  6: WATCH x1 Time Played §a§lComplete [, §f1:2:04, , §a§lUnclaimed rewards]\n"));
	}

	@Test
	void clickClaimsItemsAndCommandsOnce() throws Exception {
		start();
		// Five of each event reach milestone 5 of mob kills, block breaks and deaths, so slots 0,
		// 4 and 2 each hold unclaimed rewards.
		run("join Steve", repeat(5, "kill Steve zombie"), repeat(5, "break Steve"), repeat(5, "die Steve"));
		String out = run("as Steve challenges", "click Steve 0", "as Steve challenges", "click Steve 4", "as Steve challenges",
				"click Steve 2");
		assertTrue(out.contains("Steve receives IRON_SWORD x1 §4Killer Sword {DAMAGE_ALL=1}\n"));
		assertTrue(out.contains("Steve receives IRON_PICKAXE x1 [§bThis is an, §bIron Pickaxe] {DURABILITY=1}\n"));
		// The CMD reward is dispatched as a console command. StandInServer knows only commands
		// declared in plugin.yml, so it prints Unknown command.
		assertTrue(out.contains("Unknown command: eco give Steve 50\nSteve closes the inventory\n[Steve] §aClaimed rewards for §eDeaths 1§a!\n"));
		out = run("as Steve challenges", "click Steve 2");
		assertTrue(out.endsWith("[Steve] §cYou have no unclaimed rewards for this challenge.\n"));
		assertTrue(out.contains("  2: SKULL_ITEM x1 Deaths §a§lComplete [, §f5]\n"));
		// What does not fit into the 36 slots drops to the ground
		editChallenges("block-places:\n  '5':\n  - ITEM STONE 64", "block-places:\n  '1':\n" + repeat(37, "  - ITEM STONE 64"));
		// A new server over the same folder, so the plug-in it enables reads the edited file.
		start();
		out = run("join Alex", "place Alex", "as Alex challenges", "click Alex 5");
		assertTrue(out.contains("Alex receives STONE x64\nSTONE x64 drops to the ground\nAlex closes the inventory\n"));
	}

	@Test
	void claimingMovesOnToALaterMilestoneAlreadyReached() throws Exception {
		start();
		// Adds a milestone 1 with one stone before the old milestone, which becomes 2 and keeps
		// the iron pickaxe reward.
		editChallenges("block-breaks:\n  '5':", "block-breaks:\n  '1':\n  - ITEM STONE 1\n  '2':");
		start();
		// Two breaks complete both milestones. Each click claims the lowest unclaimed one, stone
		// first and then the pickaxe, and the third click finds none.
		String out = run("join Steve", repeat(2, "break Steve"), "as Steve challenges", "click Steve 4", "as Steve challenges",
				"click Steve 4", "as Steve challenges", "click Steve 4");
		assertTrue(out.contains("Completed §eBlocks Broken 1§a!"));
		assertTrue(out.contains("Completed §eBlocks Broken 2§a!"));
		assertTrue(out.contains("Steve receives STONE x1\n"));
		assertTrue(out.contains("Claimed rewards for §eBlocks Broken 1§a!"));
		assertTrue(out.contains("Steve receives IRON_PICKAXE x1"));
		assertTrue(out.contains("Claimed rewards for §eBlocks Broken 2§a!"));
		assertTrue(out.endsWith("You have no unclaimed rewards for this challenge.\n"));
	}

	@Test
	void reloadNeedsPermissionAndRenamesInMenusOfPlayersOnline() throws Exception {
		start();
		// A player whom no op line has named lacks every permission in StandInServer.
		assertTrue(run("join Steve", "as Steve challengesreload").contains("[Steve] §cInsufficient permission."));
		editChallenges("name: Blocks Broken", "name: Blocks Mined");
		String out = run("op Steve", "as Steve challengesreload", "as Steve challenges");
		assertTrue(out.contains("[Steve] §aReloaded main config."));
		assertTrue(out.contains("  4: IRON_PICKAXE x1 Blocks Mined 1 ["));
		// Disabling a challenge moves the ones after it up a slot, each with its own progress
		editChallenges("enabled: true\n  name: Kills", "enabled: false\n  name: Kills");
		// Two breaks made after the first reload show as 2/5 once Kills is off, and quitting saves
		// the count 2.
		out = run("break Steve", "break Steve", "as Steve challengesreload", "as Steve challenges", "quit Steve");
		assertTrue(out.contains("  3: IRON_PICKAXE x1 Blocks Mined 1 [, §f2/5, "));
		assertFalse(out.contains("  6: "));
		assertTrue(read(stats("Steve")).contains("\"block-breaks\":\"0 2 -1\""));
	}

	@Test
	void progressIsKeptAcrossQuitAndJoinAndReadFromOldKeys() throws Exception {
		start();
		run("join Steve", repeat(2, "break Steve"), "quit Steve");
		assertTrue(read(stats("Steve")).contains("\"block-breaks\":\"0 2 -1\""));
		// Old key names, with 4 kills and 4 breaks: one more break and one mob kill reach 5, so
		// Alex completes Blocks Broken 1 and Kills 1.
		write(stats("Alex"), "{\"Kills\":\"0 4 -1\",\"Deaths\":\"0 0 -1\",\"Breaks\":\"0 4 -1\",\"Places\":\"0 0 -1\"}");
		// An empty file, so Notch still needs all five breaks.
		write(stats("Notch"), "");
		// Steve's 2 saved breaks plus 3 more make 5.
		String out = run("join Steve", repeat(3, "break Steve"), "join Alex", "break Alex", "kill Alex zombie", "join Notch",
				repeat(5, "break Notch"));
		assertTrue(out.contains("[Steve] §aCompleted §eBlocks Broken 1§a!"));
		assertTrue(out.contains("[Alex] §aCompleted §eBlocks Broken 1§a!"));
		assertTrue(out.contains("[Alex] §aCompleted §eKills 1§a!"));
		// An empty stats file starts its player afresh
		assertTrue(out.contains("[Notch] §aCompleted §eBlocks Broken 1§a!"));
	}

	@Test
	void oldChallengesFileIsConvertedToTheNewIds() throws Exception {
		// Written before the first start, so the plug-in meets a file that uses the capitalised
		// ids.
		write("challenges.yml", "Kills:\n  enabled: true\n  name: Slayer\n  display: BONE\n  2:\n  - ITEM STONE 3\n"
				+ "Deaths:\n  enabled: false\nBreaks:\n  enabled: true\n  name: Miner\n  display: STONE\n  1:\n  - CMD say hi\n"
				+ "Places:\n  enabled: false\n");
		start();
		String yml = read("challenges.yml");
		assertFalse(yml.contains("Kills:"));
		// The old settings move to the new ids, while ids the old file lacked get the default
		// milestones.
		assertTrue(yml.contains("mob-kills:\n  enabled: true\n  name: Slayer\n  display: BONE\n  '2':\n  - ITEM STONE 3\n"));
		assertTrue(yml.contains("player-kills:\n  '5':\n  - ITEM DIAMOND_SWORD 1\n  enabled: true\n"));
		assertTrue(yml.contains("player-deaths:\n  '5':\n  - CMD eco give %player% 100\n"));
		assertTrue(yml.contains("play-time:\n  '5':\n  - CMD eco give %player% 1000\n"));
		// Deaths is disabled, so five deaths complete nothing and its SKULL_ITEM never shows.
		String out = run("join Steve", repeat(2, "kill Steve zombie"), "break Steve", repeat(5, "die Steve"), "as Steve challenges");
		assertTrue(out.contains("Completed §eSlayer 1§a!"));
		assertTrue(out.contains("Completed §eMiner 1§a!"));
		assertFalse(out.contains("Completed §eDeaths"));
		assertFalse(out.contains("SKULL_ITEM"));
	}

	@Test
	void disabledChallengeIsNeitherCountedNorShownAndSettingsShowInTheMenu() throws Exception {
		start();
		// Turns Blocks Broken off, sets an unknown display material, and adds descriptions with
		// %requirement%, which the menu fills with 5.
		editChallenges("enabled: true\n  name: Blocks Broken", "enabled: false\n  name: Blocks Broken",
				"display: BONE", "display: NOPE\n  description: '&7Kill %requirement% mobs'",
				"name: Time Played", "name: Time Played\n  description: Play %requirement% minutes");
		start();
		// Read before any run resets the buffer, since the warning is logged while enabling.
		assertTrue(output.toString("UTF-8").contains("Unrecognised material: \"NOPE\""));
		String out = run("join Steve", repeat(5, "break Steve"), "as Steve challenges", "quit Steve");
		assertFalse(out.contains("Blocks Broken"));
		// The NOPE display falls back to BOOK, and with Blocks Broken gone, Time Played sits at
		// slot 5 instead of 6.
		assertTrue(out.contains("  0: BOOK x1 Kills 1 [, §7Kill 5 mobs, , §f0/5, "));
		assertTrue(out.contains("  5: WATCH x1 Time Played 1 [, Play 5 minutes, , §f0:00/5:00, "));
		// Five breaks made while the challenge is disabled leave the saved count at 0.
		assertTrue(read(stats("Steve")).contains("\"block-breaks\":\"0 0 -1\""));
	}
}
