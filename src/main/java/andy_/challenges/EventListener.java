/*
 * Turns game events into statistic increments through updateChallenge, which counts only for
 * enabled challenges and advances a stage when the amount equals the current milestone's
 * requirement. Joining loads a player's progress into the shared map and quitting saves it. The
 * play-time task starts with the first tracked player and is cancelled when the map empties.
 */
package andy_.challenges;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class EventListener implements Listener {

	private final BukkitScheduler scheduler = Bukkit.getScheduler();
	private final Plugin plugin = Challenges.getPlugin(Challenges.class);
	/**
	 * ID of the scheduled play-time task, kept so onPlayerQuit can cancel it.
	 */
	private int task;
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		updateChallenge(Challenge.BLOCK_BREAKS, e.getPlayer());
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		updateChallenge(Challenge.BLOCK_PLACES, e.getPlayer());
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) {
		// A player killed by another player counts a death for the victim and a kill for the
		// killer. Any other player death counts as an other death. A non-player entity counts only
		// when a player killed it.
		if (e.getEntity() instanceof Player) {
			if (e.getEntity().getKiller() instanceof Player) {
				updateChallenge(Challenge.PLAYER_DEATHS, (Player)e.getEntity());
				updateChallenge(Challenge.PLAYER_KILLS, e.getEntity().getKiller());
			} else {
				updateChallenge(Challenge.OTHER_DEATHS, (Player)e.getEntity());
			}
		} else {
			if (e.getEntity().getKiller() instanceof Player) {
				updateChallenge(Challenge.MOB_KILLS, e.getEntity().getKiller());
			}
		}
	}
	
	public void updateChallenge(int type, Player player) {
		if (Challenges.getManager().getChallenges()[type].isEnabled()) {
			Statistic statistic = Challenges.getManager().getPlayerMap().get(player).getStatistics()[type];
			statistic.amount++;
			if (!statistic.hasChanged()) statistic.setChanged(true);
			if (statistic.getAmount() == statistic.getMilestone().getRequirement()) statistic.increaseStage(player);
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Player player = (Player)e.getWhoClicked();
		Progress progress = Challenges.getManager().getPlayerMap().get(player);
		if (e.getClickedInventory() != null && e.getClickedInventory().equals(progress.getGUI())) {
			e.setCancelled(true);
			try {
				// The clicked slot indexes the statistics array directly, so slot 0 is the first
				// challenge. A slot past the end throws, and the click is then just ignored.
				Statistic statistic = progress.getStatistics()[e.getSlot()];
				if (statistic.getChallenge().isEnabled()) statistic.claimRewards(player);
			} catch (ArrayIndexOutOfBoundsException ex) {
				return;
			}
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Challenges.getFileManager().loadProgress(e.getPlayer());
		// A map size of one after loading means this is the only tracked player, so no tracker is
		// running yet.
		if (Challenges.getManager().getChallenges()[Challenge.PLAY_TIME].isEnabled() && Challenges.getManager().getPlayerMap().size() == 1) {
			startPlayTimeTracker();
		}
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		Challenges.getFileManager().saveProgress(e.getPlayer());
		// saveProgress removes the player from the map, so an empty map here means nobody is left
		// to track.
		if (Challenges.getManager().getChallenges()[Challenge.PLAY_TIME].isEnabled() && Challenges.getManager().getPlayerMap().isEmpty()) {
			scheduler.cancelTask(task);
		}
	}
	
	public void startPlayTimeTracker() {
		// Runs every 40 ticks (2 seconds) and adds 2 seconds of play time
		task = scheduler.scheduleSyncRepeatingTask(plugin, () -> {
			for (Map.Entry<Player, Progress> entry : Challenges.getManager().getPlayerMap().entrySet()) {
				Statistic statistic = entry.getValue().getStatistics()[Challenge.PLAY_TIME];
				statistic.amount += 2;
				if (!statistic.hasChanged()) statistic.setChanged(true);
				// Play-time requirements are minutes times 60, which is an even number of seconds,
				// so two-second steps can land on them exactly.
				if (statistic.amount == statistic.getMilestone().getRequirement()) statistic.increaseStage(entry.getKey());
			}
		}, 40, 40);
	}
}
