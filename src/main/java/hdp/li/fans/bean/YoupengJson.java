/*
 * Holder filled through setters from partner launch data; status and message can be set but never
 * read back here, while the intent, activity and cooperation value each have a getter.
 */
package hdp.li.fans.bean;

/**
 * Partner launch data read from JSON: status, message, target intent and activity, and the cooperation value.
 */
public class YoupengJson
{
	private String status;
	private String message;
	private String intent;
	private String activity;
	/**
	 * The upper-case field name stands as it is, mirrored exactly by getVOOLE_COOPERATION and
	 * setVOOLE_COOPERATION.
	 */
	private String VOOLE_COOPERATION;

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getIntent()
	{
		return intent;
	}

	public void setIntent(String intent)
	{
		this.intent = intent;
	}

	public String getActivity()
	{
		return activity;
	}

	public void setActivity(String activity)
	{
		this.activity = activity;
	}

	public String getVOOLE_COOPERATION()
	{
		return VOOLE_COOPERATION;
	}

	public void setVOOLE_COOPERATION(String VOOLE_COOPERATION)
	{
		this.VOOLE_COOPERATION = VOOLE_COOPERATION;
	}

}
