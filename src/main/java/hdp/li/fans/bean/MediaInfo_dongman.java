package hdp.li.fans.bean;

/**
 * Details of a cartoon: the same fields as a series' details, read without a title type.
 */
public class MediaInfo_dongman extends MediaInfo_juji
{
	/**
	 * Adds no fields and keeps its own fixed id for its serialized form.
	 */
	private static final long serialVersionUID = 1L;
}
