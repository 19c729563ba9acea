/*
 * Column name strings for favorited radio entries.
 */
package hdp.li.fans.database;

public class FavoriteRadioColumns {
    /**
     * COL_KID, not COL_ID, holds the "_id" name.
     */
    public static final String COL_KID = "_id";
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_IMAGEURL = "img";
    public static final String COL_URL = "url";
}
