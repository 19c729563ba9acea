/*
 * Column name strings for media entries.
 */
package hdp.li.fans.database;

public class MediaColumns {
    public static final String COL_ID = "_id";
    /**
     * COL_NAME maps to "title" here, while FavoriteMediaColumns maps COL_NAME to "name".
     */
    public static final String COL_NAME = "title";
    public static final String COL_IMAGEURL = "img";
    public static final String COL_URL = "url";
    public static final String COL_CLASS = "class";
    public static final String COL_TAG = "tag";
    public static final String COL_CREATE_TIME = "time";
}
