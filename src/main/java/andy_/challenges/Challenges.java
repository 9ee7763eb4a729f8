/*
 * Plugin entry point. Enabling builds both managers, loads challenges and config, registers the
 * listener and both commands, and loads progress for players already online. Disabling saves each
 * online player's progress.
 */
package andy_.challenges;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Challenges extends JavaPlugin {

	private static ChallengeManager manager;
	private static FileManager fileManager;
	
	@Override
	public void onEnable() {
		manager = new ChallengeManager();
		fileManager = new FileManager();
		// Challenges load first because loadProgress sizes each statistics array from them.
		fileManager.loadChallenges();
		fileManager.loadConfig();
		EventListener listener = new EventListener();
		Bukkit.getPluginManager().registerEvents(listener, this);
		CommandManager cmdManager = new CommandManager();
		getCommand("challenges").setExecutor(cmdManager);
		getCommand("challengesreload").setExecutor(cmdManager);
		for (Player player : Bukkit.getOnlinePlayers()) {
			fileManager.loadProgress(player);
		}
		// Covers players already online at enable; otherwise the first join starts the tracker.
		if (manager.getChallenges()[Challenge.PLAY_TIME].isEnabled() && !manager.getPlayerMap().isEmpty()) {
			listener.startPlayTimeTracker();
		}
	}
	
	@Override
	public void onDisable() {
		for (Player player : Bukkit.getOnlinePlayers()) {
			fileManager.saveProgress(player);
		}
	}
	
	public static ChallengeManager getManager() {
		return manager;
	}
	
	public static FileManager getFileManager() {
		return fileManager;
	}
}
