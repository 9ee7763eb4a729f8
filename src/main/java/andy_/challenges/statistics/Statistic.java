/*
 * Base holder for per-challenge progress: which challenge, the amount counted so far and the
 * unclaimed stage, exposed through plain getters and setters.
 */
package andy_.challenges.statistics;

public abstract class Statistic
{
	/**
	 * These fields are package-private so that EnabledStatistic can read and change them directly;
	 * challenge also indexes the manager's challenge array.
	 */
	int challenge;
	int amount;
	int unclaimed;
	
	public Statistic(int challenge, int amount, int unclaimed)
	{
		this.challenge = challenge;
		this.amount = amount;
		this.unclaimed = unclaimed;
	}
	
	public int getChallenge()
	{
		return challenge;
	}
	
	public int getAmount()
	{
		return amount;
	}
	
	public int getUnclaimed()
	{
		return unclaimed;
	}
	
	public void setAmount(int amount)
	{
		this.amount = amount;
	}
	
	public void setUnclaimed(int unclaimed)
	{
		this.unclaimed = unclaimed;
	}
}
