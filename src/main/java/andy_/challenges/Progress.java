/*
 * Builds and refreshes a 9-slot Bukkit inventory that shows one display item per statistic. The
 * item text comes from static templates shared by every instance. The setters must run before any
 * Progress is constructed, because the constructor builds the GUI at once and calling replace on a
 * null template would throw. loadGUI redraws only statistics flagged as changed and then clears
 * the flag, so a statistic asks for a redraw by setting its flag again.
 */
package andy_.challenges;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Progress 
{
	//Setting fields
	private static String title;
	/**
	 * The name template fills %challenge% and %stage%, and the progress template fills %progress%.
	 */
	private static String challenge;
	private static String progress;
	private static String complete;
	private static String unclaimed;
	//Reward preview fields
	private static String rewardTitle;
	private static String rewardItem;
	private static String rewardCmd;
	//Boolean for whether to preview rewards
	private static boolean rewardPreview;
	//Instance fields
	private Statistic[] statistics;
	private Inventory gui;
	
	public Progress(Statistic[] statistics)
	{
		//Initialize fields
		this.statistics = statistics;
		loadGUI();
	}
	
	//Setting setters
	public static void setTitle(String value){
		// Each setter turns & into § so that configured text carries Minecraft color codes; as a
		// regex, & matches itself literally.
		title = value.replaceAll("&", "§");
	}
	
	public static void setChallenge(String value){
		challenge = value.replaceAll("&", "§");
	}
	
	public static void setProgress(String value){
		progress = value.replaceAll("&", "§");
	}
	
	public static void setComplete(String value){
		complete = value.replaceAll("&", "§");
	}
	
	public static void setUnclaimed(String value){
		unclaimed = value.replaceAll("&", "§");
	}
	
	public static void setPreviewRewards(boolean enabled){
		rewardPreview = enabled;
	}
	
	public static void setRewardTitle(String value){
		rewardTitle = value.replaceAll("&", "§");
	}
	
	public static void setRewardItem(String value){
		rewardItem = value.replaceAll("&", "§");
	}
	
	public static void setRewardCmd(String value){
		rewardCmd = value.replaceAll("&", "§");
	}
	//Getters
	public Statistic[] getStatistics(){
		return statistics;
	}
	
	public Inventory getGUI(){
		return gui;
	}
	
	//GUI Loader
	public void loadGUI()
	{
		//Set up GUI if not initiated
		if (gui == null)
			gui = Bukkit.createInventory(null, 9, title);
		//Load statistics
		for (int i = 0; i < statistics.length; i++)
		{
			// A statistic's array index is also its inventory slot.
			Statistic statistic = statistics[i];
			//Checks if the challenge is disabled, then stops operation
			if (!statistic.getChallenge().isEnabled()) return;
			//Displays challenge if changed
			if (statistic.hasChanged())
			{
				Challenge challenge = statistic.getChallenge();
				ItemStack item = challenge.getDisplay();
				ItemMeta meta = item.getItemMeta();
				ArrayList<String> lore = new ArrayList<String>();
				lore.add("");
				// The play-time challenge counts seconds, so its amounts are shown as times and
				// its description requirement is divided by 60 into minutes, for example 7200
				// becomes 120.
				boolean playtime = challenge.getID().equals("play-time");
				// A completed statistic shows the complete text in place of a stage number and
				// shows its bare amount without a requirement.
				if (statistic.completed)
				{
					meta.setDisplayName(Progress.challenge.replace
							("%challenge%", challenge.getName()).replace
							("%stage%", complete));
					if (playtime)
						lore.add(Progress.progress.replace("%progress%", 
								getTimeString(statistic.getAmount())));
					else
						lore.add(Progress.progress.replace("%progress%", 
								statistic.getAmount() + ""));
				}
				else
				{
					// Stages are zero-based, so stage 0 is displayed as stage 1.
					Milestone milestone = statistic.getMilestone();
					//Sets lore to description
					if (challenge.getDescription()!=null)
					{
						if (playtime)
							lore.add(challenge.getDescription().replace
								("%requirement%", (milestone.getRequirement()/60) + ""));
						else
							lore.add(challenge.getDescription().replace
									("%requirement%", milestone.getRequirement() + ""));
						lore.add("");
					}
					meta.setDisplayName(Progress.challenge.replace("%challenge%", 
							challenge.getName()).replace("%stage%", 
									(milestone.getStage()+1) + ""));
					if (playtime)
						lore.add(Progress.progress.replace("%progress%", 
								getTimeString(statistic.getAmount()) + "/" + 
								getTimeString(milestone.getRequirement())));
					else
						lore.add(Progress.progress.replace("%progress%", 
								statistic.getAmount() + "/" + 
								milestone.getRequirement()));
					//Add reward display
					if (rewardPreview)
					{
						//Spacer
						lore.add("");
						//Title
						lore.add(rewardTitle);
						//Item preview
						for (ItemStack reward : milestone.getItems())
						{
							String type = "";
							String amount = "";
							
							// A type such as DIAMOND_SWORD becomes "Diamond Sword " with a
							// trailing space, and the name is built only when the template uses
							// it.
							if (rewardItem.contains("%type%"))
								//Loops through words in name, capitalizes first letters
								for (String word : reward.getType().toString().split("_"))
									type += word.substring(0, 1).toUpperCase() + 
									word.substring(1).toLowerCase() + " ";
							
							if (rewardItem.contains("%amount%"))
								amount = reward.getAmount() + "";

							lore.add(rewardItem.replace("%type%", type).replace
									("%amount%", amount));
						}
						//Command preview
						if (!milestone.getCommands().isEmpty())
							lore.add(rewardCmd.replace("%amount%", 
								milestone.getCommands().size() + ""));
					}
				}
				// An unclaimed value of -1 means there are no rewards to claim.
				if (statistic.getUnclaimed()!=-1)
				{
					lore.add("");
					lore.add(unclaimed);
				}
				meta.setLore(lore);
				item.setItemMeta(meta);
				gui.setItem(i, item);
				// Clearing the flag makes later loads skip this slot until the statistic is marked
				// changed again.
				statistic.setChanged(false);
			}
		}
	}
	
	//Gets time string (h:m:ss, or m:ss under an hour)
	private String getTimeString(int time)
	{
		// Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, so "1:2:05"; 125 gives
		// "2:05". Only the seconds are zero-padded.
		int hours = 0; int minutes = 0;
		while (time>=3600)
		{
			hours++;
			time -= 3600;
		}
		while (time>=60)
		{
			minutes++;
			time -= 60;
		}
		String seconds = "";
		if (time<10) seconds = "0" + time;
		else seconds = time + "";
		
		if (hours==0) return minutes + ":" + seconds;
		else return hours + ":" + minutes + ":" + seconds;
	}
}
