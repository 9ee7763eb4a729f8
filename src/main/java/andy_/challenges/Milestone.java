package andy_.challenges;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

/**
 * Reward data for one stage of a challenge. A requirement of -1 marks the end entry that comes
 * after the last real stage.
 */
public class Milestone
{
	private int stage;
	private int requirement;
	private ArrayList<String> cmds;
	private ArrayList<ItemStack> items;
	
	public Milestone(int stage, int requirement)
	{
		//Set instance fields
		this.stage = stage;
		this.requirement = requirement;
		//Initialize field values
		cmds = new ArrayList<String>();
		items = new ArrayList<ItemStack>();
	}
	
	//Gets the level value of the milestone (0, 1, 2...)
	public int getStage()
	{
		return stage;
	}
	
	//Gets the amount necessary to achieve milestone
	public int getRequirement()
	{
		return requirement;
	}
	
	//Gets commands performed on milestone completions
	public ArrayList<String> getCommands()
	{
		// Returns the stored list itself, so callers fill it in after construction.
		return cmds;
	}
	
	//Gets the items rewarded on milestone completion
	public ArrayList<ItemStack> getItems()
	{
		return items;
	}
}
