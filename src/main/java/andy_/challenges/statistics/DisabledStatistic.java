/*
 * Stores a player's progress on one challenge, keeping the current milestone as a bare integer.
 */
package andy_.challenges.statistics;

public class DisabledStatistic extends Statistic
{
	private int milestone;
	
	public DisabledStatistic(int challenge, int amount, int unclaimed, int milestone)
	{
		super(challenge, amount, unclaimed);
		this.milestone = milestone;
	}

	public int getMilestone()
	{
		return milestone;
	}
}
