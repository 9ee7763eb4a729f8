package andy_.challenges;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A player's progress in one challenge. unclaimed holds the earliest stage whose rewards have not
 * been claimed, or -1 if there are none.
 */
public class Statistic 
{
	private static String completeMessage;
	private static String claimMessage;
	private static Sound completeSound;
	private static Sound claimSound;
	
	Challenge challenge;
	int stage;
	int amount;
	int unclaimed;
	boolean changed;
	boolean completed;
	
	public static void setCompleteMessage(String message){
		completeMessage = message.replaceAll("&", "§");
	}
	
	public static void setClaimMessage(String message){
		claimMessage = message.replaceAll("&", "§");
	}
	
	public static void setCompleteSound(Sound sound){
		completeSound = sound;
	}
	
	public static void setClaimSound(Sound sound){
		claimSound = sound;
	}
	
	//Constructor
	public Statistic(Challenge challenge, int stage, int amount, int unclaimed)
	{
		//Set fields
		this.challenge = challenge;
		this.stage = stage;
		this.amount = amount;
		this.unclaimed = unclaimed;
		// For a disabled challenge, changed and completed stay false.
		if (challenge.isEnabled())
		{
			//Toggles the challenge to be displayed
			changed = true;
			//Check if the challenge is completed
			if (getMilestone().getRequirement()==-1)
				completed = true;
			else
				completed = false;
		}
	}
	
	//Gets the challenge value
	public Challenge getChallenge()
	{
		return challenge;
	}
	
	//Gets the level value of the challenge (0, 1, 2...)
	public int getStage()
	{
		return stage;
	}
	
	//Gets the milestone for the current stage of the statistic
	public Milestone getMilestone()
	{
		Milestone[] milestones = challenge.getMilestones();
		return milestones[stage];
	}
	
	//Gets the progress value of the statistic
	public int getAmount()
	{
		return amount;
	}
	
	//Gets the unclaimed level (or -1 if no rewards to claim)
	public int getUnclaimed()
	{
		return unclaimed;
	}
	
	//Gets the changed value of the statistic
	public boolean hasChanged()
	{
		return changed;
	}
	
	//Sets the changed value of the statistic
	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}
	
	//Increases progress level of statistic upon completion
	public void increaseStage(Player player)
	{
		//Sends message to player
		player.sendMessage(completeMessage.replace("%challenge%", 
				challenge.getName()).replace("%stage%", (stage+1) + ""));
		//Sends sound to player
		if (completeSound!=null)
			player.playSound(player.getLocation(), completeSound, 1, 2);
		//Sets rewards to be unclaimed
		if (unclaimed==-1) unclaimed = stage;
		//Increase stage by one
		stage++;
		//Check if the challenge is completed
		if (getMilestone().getRequirement()==-1)
			completed = true;
		else
			completed = false;
	}
	
	//Claims rewards of an unclaimed level
	public void claimRewards(Player player)
	{
		//Player has no unclaimed rewards
		if (unclaimed == -1)
			player.sendMessage("§cYou have no unclaimed rewards for this "
					+ "challenge.");
		//Player has unclaimed rewards
		else
		{
			Milestone[] milestones = challenge.getMilestones();
			Milestone milestone = milestones[unclaimed];
			//Adds items to player inventory, dropping what does not fit
			for (ItemStack item : milestone.getItems())
				for (ItemStack left : player.getInventory().addItem(item).values())
					player.getWorld().dropItem(player.getLocation(), left);
			//Executes reward commands from the console
			for (String command : milestone.getCommands())
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), 
					command.replace("%player%", player.getName()));
			//Close player inventory
			player.closeInventory();
			//Sends message to player
			player.sendMessage(claimMessage.replace("%challenge%", 
					challenge.getName()).replace("%stage%", (unclaimed+1) + ""));
			//Sends sound to player
			if (claimSound!=null)
				player.playSound(player.getLocation(), claimSound, 1, 2);
			//Move unclaimed if new milestone has already been completed, set
			//unclaimed to -1 if no new milestones have been completed
			Milestone nextMilestone = milestones[unclaimed+1];
			// Several stages can be pending at once. Each claim moves forward one stage while
			// amount still meets the next requirement.
			if (amount>=nextMilestone.getRequirement() && 
								nextMilestone.getRequirement()!=-1)
				unclaimed++;
			else
			{
				unclaimed = -1;
				// The menu is redrawn only once nothing is left to claim, which removes the
				// unclaimed line.
				changed = true;
			}
		}
	}
}
