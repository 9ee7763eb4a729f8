/*
 * Holds the shared state: the current challenge array, which is replaced on each load, and each
 * tracked player's Progress, keyed by player.
 */
package andy_.challenges;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class ChallengeManager {

	private Challenge[] challenges;
	private HashMap<Player, Progress> playerMap;
	
	public ChallengeManager() {
		playerMap = new HashMap<>();
	}
	
	public Challenge[] getChallenges() {
		return challenges;
	}
	
	public HashMap<Player, Progress> getPlayerMap() {
		return playerMap;
	}
	
	public void setChallenges(Challenge[] challenges) {
		this.challenges = challenges;
	}
}
