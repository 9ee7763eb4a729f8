/*
 * Tracks progress on a named challenge along with its current Milestone. When a stage is reached,
 * it announces the stage using a shared template, records the first unclaimed stage, and moves on
 * to the next milestone of that challenge.
 */
package andy_.challenges.statistics;

import andy_.challenges.Challenges;
import andy_.challenges.Milestone;

import org.bukkit.entity.Player;

public class EnabledStatistic extends Statistic
{
	private String name;
	private Milestone milestone;
	/**
	 * Static and shared by every instance, so setCompleteMessage must run before any
	 * incrementMilestone call.
	 */
	private static String completeMessage;
	
	public static void setCompleteMessage(String string)
	{
		completeMessage = string;
	}
	
	public EnabledStatistic(int challenge, int amount, int unclaimed, String name, Milestone milestone)
	{
		super(challenge, amount, unclaimed);
		this.name = name;
		this.milestone = milestone;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Milestone getMilestone()
	{
		return milestone;
	}
	
	public void incrementMilestone(Player player)
	{
		player.sendMessage(completeMessage.replace("%challenge%", name).replace("%stage%", milestone.getStage() + ""));
		Milestone[] milestones = Challenges.getManager().getChallenges()[challenge].getMilestones();
		// -1 marks that no earlier stage is waiting to be claimed
		if (unclaimed == -1)
		{
			unclaimed = milestone.getStage();
		}
		// Stage numbers act as positions in the challenge's milestone array, so the next stage is
		// the element at stage plus one.
		milestone = milestones[milestone.getStage() + 1];
	}
}
