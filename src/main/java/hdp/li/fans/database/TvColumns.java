package hdp.li.fans.database;

/**
 * These names build SQL_CREATE_TVS. Because onUpgrade never recreates tvs, a renamed column is
 * missing from databases created earlier.
 */
public class TvColumns {
    /**
     * id
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_ID = "_id";

    /**
     * 名字
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_NAME = "name";
    /**
     * cid
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_CID = "cid";

    /**
     * url
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_URL = "url";

    /**
     * icon
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_ICON = "icon";

    /**
     * epg
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_EPG = "epg";

    /**
     * tn
     * <P>
     * Type: INTEGER
     * </P>
     */
    public static final String COL_TN = "tn";
}
