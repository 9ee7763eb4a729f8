/*
 * Reads and writes the plugin's data folder. challenges.yml defines challenges and milestone
 * rewards, config.yml holds GUI text, messages and sounds, and the stats folder holds one JSON
 * file per player UUID. loadChallenges must run before any progress is loaded, because progress
 * arrays are sized and indexed by the challenge array it builds and by the static indices it sets
 * on Challenge. loadProgress puts a player's Progress in the shared map, saveProgress writes it
 * and removes the entry, and reloadProgress realigns live progress after a challenge reload.
 */
package andy_.challenges;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class FileManager {

	private Logger logger = Bukkit.getLogger();
	private final File data = Challenges.getPlugin(Challenges.class).getDataFolder();
	/**
	 * One JSON file per player, named by UUID, is kept here.
	 */
	private final File stats = new File(data, "stats");
	private final File challengeFile = new File(data, "challenges.yml");
	private YamlConfiguration challengeConfig;
	private final File configFile = new File(data, "config.yml");
	/**
	 * Maps four current IDs to the keys that older stat files used. The three newer challenges
	 * have no older key, so a missing value for them means a fresh start.
	 */
	private final HashMap<String, String> originals;
	/**
	 * Challenges are read in this order, which fixes their positions within the enabled group and
	 * within the disabled group.
	 */
	private final String[] ids = {"mob-kills", "player-kills", "other-deaths", "player-deaths", "block-breaks", "block-places", "play-time"};
	
	public FileManager() {
		if (!data.exists()) data.mkdirs();
		if (!stats.exists()) stats.mkdirs();
		originals = new HashMap<>();
		originals.put("mob-kills", "Kills");
		originals.put("other-deaths", "Deaths");
		originals.put("block-breaks", "Breaks");
		originals.put("block-places", "Places");
	}
	
	@SuppressWarnings("unchecked")
	public void loadProgress(Player player) {
		File file = new File(stats, player.getUniqueId().toString() + ".json");
		Challenge[] challenges = Challenges.getManager().getChallenges();
		Statistic[] statistics = new Statistic[challenges.length];
		if (file.exists()) {
			try {
				FileReader reader = new FileReader(file);
				JSONParser parser = new JSONParser();
				JSONObject object;
				try {
					object = (JSONObject)parser.parse(reader);
				} finally {
					reader.close();
				}
				for (int i = 0; i < challenges.length; i++) {
					Challenge challenge = challenges[i];
					String value = (String)object.get(challenge.getID());
					if (value == null) {
						// Fall back to the key used by older stat files
						String original = originals.get(challenge.getID());
						if (original == null) {
							// With no stored value and no older key, the statistic starts at 0, 0,
							// -1, the same as a new player.
							statistics[i] = new Statistic(challenges[i], 0, 0, -1);
							continue;
						} else {
							value = (String)object.get(original);
						}
					}
					// For example, "2 150 1" is split into the three integers 2, 150 and 1 and
					// passed in that order.
					String[] parts = value.split(" ");
					statistics[i] = new Statistic(challenge, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
				}
			} catch (IOException | ParseException e) {
				e.printStackTrace();
				// An unreadable stat file starts the player afresh
				for (int i = 0; i < challenges.length; i++) {
					statistics[i] = new Statistic(challenges[i], 0, 0, -1);
				}
			}
		} else {
			for (int i = 0; i < challenges.length; i++) {
				Challenge challenge = challenges[i];
				statistics[i] = new Statistic(challenge, 0, 0, -1);
			}
		}
		Progress progress = new Progress(statistics);
		// Replaces any earlier entry for the same player.
		Challenges.getManager().getPlayerMap().put(player, progress);
	}
	
	/**
	 * Requires the player to already be in the map, so it suits online players only, after
	 * loadChallenges has replaced the array.
	 */
	public void reloadProgress(Player player) {
		Challenge[] challenges = Challenges.getManager().getChallenges();
		Progress progress = Challenges.getManager().getPlayerMap().get(player);
		Statistic[] statistics = progress.getStatistics();
		// The snapshot keeps every old statistic reachable while slots of the live array are
		// overwritten. For example, if mob-kills moves from slot 0 to slot 6 after being disabled,
		// slot 6 takes previous[0] even though slot 0 has already been reassigned.
		Statistic[] previous = statistics.clone();
		for (int i = 0; i < challenges.length; i++) {
			// Positions shift when a challenge is enabled or disabled: find the statistic by its challenge's ID
			for (Statistic statistic : previous) if (statistic.challenge.getID().equals(challenges[i].getID())) statistics[i] = statistic;
			// Rebinds to the newly built Challenge object so the reloaded milestones and enabled
			// flag apply.
			statistics[i].challenge = challenges[i];
			statistics[i].changed = true;
		}
		// The GUI is cleared and rebuilt so its slots follow the new challenge order.
		progress.getGUI().clear();
		progress.loadGUI();
	}
	
	@SuppressWarnings("unchecked")
	public void saveProgress(Player player) {
		File file = new File(stats, player.getUniqueId().toString() + ".json");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject object = new JSONObject();
			Statistic[] statistics = Challenges.getManager().getPlayerMap().get(player).getStatistics();
			for (int i = 0; i < statistics.length; i++) {
				Statistic statistic = statistics[i];
				object.put(statistic.getChallenge().getID(), statistic.getStage() + " " + statistic.getAmount() + " " + statistic.getUnclaimed());
			}
			FileWriter writer = new FileWriter(file);
			writer.write(object.toString());
			writer.close();
			// Removal happens only after the write succeeds; on an exception the player's entry
			// stays in the map.
			Challenges.getManager().getPlayerMap().remove(player);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loading has three phases: seed or convert the file, fill in missing enabled, name and
	 * display defaults and save, then build the challenge array and set the static index fields on
	 * Challenge.
	 */
	public void loadChallenges() {
		logger.info("Loading challenges...");
		challengeConfig = YamlConfiguration.loadConfiguration(challengeFile);
		try {
			// A new file gets one sample milestone at requirement 5 for each of the seven
			// challenges.
			if (!challengeFile.exists()) {
				challengeFile.createNewFile();
				challengeConfig.set("mob-kills.5", new String[] {"ITEM IRON_SWORD 1 NAME:&4Killer_Sword DAMAGE_ALL:1"});
				challengeConfig.set("player-kills.5", new String[] {"ITEM DIAMOND_SWORD 1"});
				challengeConfig.set("other-deaths.5", new String[] {"CMD eco give %player% 50"});
				challengeConfig.set("player-deaths.5", new String[] {"CMD eco give %player% 100"});
				challengeConfig.set("block-breaks.5", new String[] {"ITEM IRON_PICKAXE 1 LORE:&bThis_is_an/&bIron_Pickaxe DURABILITY:1"});
				challengeConfig.set("block-places.5", new String[] {"ITEM STONE 64"});
				challengeConfig.set("play-time.5", new String[] {"CMD eco give %player% 1000"});
			} else {
				Set<String> keys = challengeConfig.getKeys(false);
				// A top-level key count other than seven is taken as the older file layout.
				if (keys.size() != ids.length) {
					convertChallenges();
				}
			}
			challengeConfig.addDefault("mob-kills.enabled", true);
			challengeConfig.addDefault("mob-kills.name", "Kills");
			challengeConfig.addDefault("mob-kills.display", "BONE");
			challengeConfig.addDefault("player-kills.enabled", true);
			challengeConfig.addDefault("player-kills.name", "Player Kills");
			challengeConfig.addDefault("player-kills.display", "STONE_SWORD");
			challengeConfig.addDefault("other-deaths.enabled", true);
			challengeConfig.addDefault("other-deaths.name", "Deaths");
			challengeConfig.addDefault("other-deaths.display", "SKULL_ITEM");
			challengeConfig.addDefault("player-deaths.enabled", true);
			challengeConfig.addDefault("player-deaths.name", "Player Deaths");
			challengeConfig.addDefault("player-deaths.display", "FEATHER");
			challengeConfig.addDefault("block-breaks.enabled", true);
			challengeConfig.addDefault("block-breaks.name", "Blocks Broken");
			challengeConfig.addDefault("block-breaks.display", "IRON_PICKAXE");
			challengeConfig.addDefault("block-places.enabled", true);
			challengeConfig.addDefault("block-places.name", "Blocks Placed");
			challengeConfig.addDefault("block-places.display", "COBBLESTONE");
			challengeConfig.addDefault("play-time.enabled", true);
			challengeConfig.addDefault("play-time.name", "Time Played");
			challengeConfig.addDefault("play-time.display", "WATCH");
			// copyDefaults writes in only the keys that are absent, so user-edited names, displays
			// and flags are kept.
			challengeConfig.options().copyDefaults(true);
			challengeConfig.save(challengeFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Challenge[] challenges = new Challenge[ids.length];
		// Enabled challenges fill the array from the front, disabled ones from the back
		int enabled = 0, disabled = ids.length - 1;
		for (String id : ids) {
			int i = 0;
			// What remains after removing "enabled" is name, display, an optional description, and
			// one numeric key per milestone.
			Set<String> keys = challengeConfig.getConfigurationSection(id).getKeys(false);
			keys.remove("enabled");
			if (challengeConfig.getBoolean(id + ".enabled")) {
				String name = "", description = null;
				ItemStack display = null;
				// The array is sized by every key, not just milestones. The name and display keys
				// therefore leave room for the closing milestone added after the loop.
				Milestone[] milestones = new Milestone[keys.size()];
				int stage = 0;
				for (String key : keys) {
					if (key.equals("name")) {
						// Converts & colour codes into the § form the game uses.
						name = challengeConfig.getString(id + ".name").replaceAll("&", "§");
					} else if (key.equals("description")) {
						description = challengeConfig.getString(id + ".description").replaceAll("&", "§");
					} else if (key.equals("display")) {
						String item = challengeConfig.getString(id + ".display");
						Material material;
						byte damage;
						// The "MATERIAL:data" form sets a damage value; for example "SKULL_ITEM:3"
						// gives material SKULL_ITEM with damage 3.
						if (item.contains(":")) {
							String[] parts = item.split(":");
							material = Material.getMaterial(parts[0]);
							damage = Byte.parseByte(parts[1]);
						} else {
							material = Material.getMaterial(item);
							damage = 0;
						}
						// An unknown material falls back to a book and is logged.
						if (material == null) {
							display = new ItemStack(Material.BOOK, 1);
							logger.info("Unrecognised material: \"" + item + "\"");
						} else {
							display = new ItemStack(material, 1, damage);
						}
					} else {
						Milestone milestone;
						if (id.equals("play-time")) {
							// Play-time keys are minutes, stored here as seconds; for example key
							// "5" becomes a requirement of 300.
							milestone = new Milestone(stage, Integer.parseInt(key) * 60);
						} else {
							milestone = new Milestone(stage, Integer.parseInt(key));
						}
						for (String reward : challengeConfig.getStringList(id + "." + key)) {
							String[] words = reward.split(" ");
							// A CMD reward keeps every word after CMD, each followed by a space;
							// for example "CMD eco give %player% 50" stores "eco give %player% 50
							// ".
							if (words[0].equals("CMD")) {
								String command = "";
								for (int j = 1; j < words.length; j++) command = command + words[j] + " ";
								milestone.getCommands().add(command);
							} else if (words[0].equals("ITEM")) {
								Material material;
								byte damage;
								if (words[1].contains(":")) {
									String[] parts = words[1].split(":");
									material = Material.getMaterial(parts[0]);
									damage = Byte.parseByte(parts[1]);
								} else {
									material = Material.getMaterial(words[1]);
									damage = 0;
								}
								// An unknown material is logged and that reward is skipped.
								if (material == null) {
									logger.info("Unrecognised material: \"" + words[1] + "\"");
								} else {
									ItemStack item = new ItemStack(material, Integer.parseInt(words[2]), damage);
									if (words.length > 3) {
										ItemMeta meta = item.getItemMeta();
										for (int j = 3; j < words.length; j++) {
											// In NAME and LORE values, underscores become spaces
											// and / separates lore lines. For example,
											// "LORE:&bThis_is_an/&bIron_Pickaxe" gives the two
											// lines "§bThis is an" and "§bIron Pickaxe".
											String[] pair = words[j].split(":");
											if (pair[0].equals("NAME")) {
												meta.setDisplayName(pair[1].replaceAll("_", " ").replaceAll("&", "§"));
											} else if (pair[0].equals("LORE")) {
												ArrayList<String> lore = new ArrayList<>();
												String[] parts = pair[1].split("/");
												for (int k = 0; k < parts.length; k++) {
													lore.add(parts[k].replaceAll("_", " ").replaceAll("&", "§"));
												}
												meta.setLore(lore);
											} else {
												// Any other extra is read as an enchantment name and
												// level, such as DAMAGE_ALL:1. The true flag lets
												// the level exceed the enchantment's normal maximum.
												meta.addEnchant(Enchantment.getByName(pair[0]), Integer.parseInt(pair[1]), true);
											}
										}
										item.setItemMeta(meta);
									}
									milestone.getItems().add(item);
								}
							} else {
								// An unknown reward type is logged and skipped, and the milestone
								// is kept.
								logger.info("Unrecognised reward: \"" + words[0] + "\"");
							}
						}
						// Stage numbers follow the order in which the section returns its keys.
						milestones[stage] = milestone;
						stage++;
					}
				}
				// The closing milestone has requirement -1. Amounts only grow from zero, so
				// EventListener's equality checks never match it, and the last real stage cannot
				// advance further.
				milestones[stage] = new Milestone(stage, -1);
				challenges[enabled] = new Challenge(true, id, name, description, display, milestones);
				i = enabled;
				enabled++;
			} else {
				challenges[disabled] = new Challenge(false, id);
				i = disabled;
				disabled--;
			}
			// Publishes this challenge's slot so listeners and the GUI can index by type.
			if (id.equals("mob-kills")) {
				Challenge.MOB_KILLS = i;
			} else if (id.equals("player-kills")) {
				Challenge.PLAYER_KILLS = i;
			} else if (id.equals("other-deaths")) {
				Challenge.OTHER_DEATHS = i;
			} else if (id.equals("player-deaths")) {
				Challenge.PLAYER_DEATHS = i;
			} else if (id.equals("block-breaks")) {
				Challenge.BLOCK_BREAKS = i;
			} else if (id.equals("block-places")) {
				Challenge.BLOCK_PLACES = i;
			} else if (id.equals("play-time")) {
				Challenge.PLAY_TIME = i;
			}
		}
		// Existing Progress statistics still point at the old Challenge objects until
		// reloadProgress rebinds them.
		Challenges.getManager().setChallenges(challenges);
		logger.info("Loaded challenges.");
	}
	
	/**
	 * Fills in and saves missing defaults, then pushes each value into the static settings of
	 * Progress and Statistic.
	 */
	public void loadConfig() {
		logger.info("Loading config...");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		try {
			if (!configFile.exists()) configFile.createNewFile();
			config.addDefault("gui.title", "&e&lChallenges");
			config.addDefault("gui.challenge", "%challenge% %stage%");
			config.addDefault("gui.progress", "&f%progress%");
			config.addDefault("gui.complete", "&a&lComplete");
			config.addDefault("gui.unclaimed", "&a&lUnclaimed rewards");
			config.addDefault("gui.rewards.preview", true);
			config.addDefault("gui.rewards.title", "&bRewards");
			config.addDefault("gui.rewards.items", "&f%type% x%amount%");
			config.addDefault("gui.rewards.commands", "&f%amount% more rewards!");
			config.addDefault("messages.complete", "&aCompleted &e%challenge% %stage%&a!");
			config.addDefault("messages.claim", "&aClaimed rewards for &e%challenge% %stage%&a!");
			config.addDefault("sounds.complete", "ENTITY_ENDERDRAGON_DEATH");
			config.addDefault("sounds.claim", "ENTITY_PLAYER_LEVELUP");
			config.options().copyDefaults(true);
			config.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Progress.setTitle(config.getString("gui.title"));
		Progress.setChallenge(config.getString("gui.challenge"));
		Progress.setProgress(config.getString("gui.progress"));
		Progress.setComplete(config.getString("gui.complete"));
		Progress.setUnclaimed(config.getString("gui.unclaimed"));
		Progress.setPreviewRewards(config.getBoolean("gui.rewards.preview"));
		Progress.setRewardTitle(config.getString("gui.rewards.title"));
		Progress.setRewardItem(config.getString("gui.rewards.items"));
		Progress.setRewardCmd(config.getString("gui.rewards.commands"));
		Statistic.setCompleteMessage(config.getString("messages.complete"));
		Statistic.setClaimMessage(config.getString("messages.claim"));
		String completeSound = config.getString("sounds.complete");
		String claimSound = config.getString("sounds.claim");
		try {
			// The value "none" skips the setter, as does an unknown name, which is also logged.
			if (!completeSound.equals("none")) Statistic.setCompleteSound(Sound.valueOf(completeSound));
		} catch (IllegalArgumentException e) {
			logger.info("Unrecognised sound: " + completeSound);
		}
		try {
			if (!claimSound.equals("none")) Statistic.setClaimSound(Sound.valueOf(claimSound));
		} catch (IllegalArgumentException e) {
			logger.info("Unrecognised sound: " + claimSound);
		}
		logger.info("Loaded config.");
	}
	
	/**
	 * Moves each old capitalised section, such as Kills, child by child under its new ID, deletes
	 * the old section, and then sets a sample milestone 5 for the three challenges that older
	 * files lacked.
	 */
	private void convertChallenges() {
		logger.info("Old challenges.yml detected, converting...");
		HashMap<String, String> replacements = new HashMap<>();
		replacements.put("Kills", "mob-kills");
		replacements.put("Deaths", "other-deaths");
		replacements.put("Breaks", "block-breaks");
		replacements.put("Places", "block-places");
		for (String key : challengeConfig.getKeys(false)) {
			if (replacements.get(key) != null) {
				for (String key1 : challengeConfig.getConfigurationSection(key).getKeys(false)) {
					challengeConfig.set(replacements.get(key) + "." + key1, challengeConfig.get(key + "." + key1));
					challengeConfig.set(key + "." + key1, null);
				}
				challengeConfig.set(key, null);
			}
		}
		// These set calls overwrite any existing milestone 5 under these IDs.
		challengeConfig.set("player-kills.5", new String[] {"ITEM DIAMOND_SWORD 1"});
		challengeConfig.set("player-deaths.5", new String[] {"CMD eco give %player% 100"});
		challengeConfig.set("play-time.5", new String[] {"CMD eco give %player% 1000"});
		try {
			challengeConfig.save(challengeFile);
			logger.info("Conversion complete.");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
