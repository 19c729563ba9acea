package hdp.li.fans.bean;

/**
 * One programme guide entry: its play time and programme name.
 */
public class EpgInfo_item
{
	/**
	 * The play time is a plain string; nothing here parses it.
	 */
	private String playTime;
	private String tvProgram;

	public String getPlayTime()
	{
		return playTime;
	}

	public void setPlayTime(String playTime)
	{
		this.playTime = playTime;
	}

	public String getTvProgram()
	{
		return tvProgram;
	}

	public void setTvProgram(String tvProgram)
	{
		this.tvProgram = tvProgram;
	}

}
