/*
 * Column name strings for favorited media entries, held as constants so callers share one spelling
 * per column.
 */
package hdp.li.fans.database;

public class FavoriteMediaColumns {
    public static final String COL_ID = "_id";
    public static final String COL_TID = "tid";// 等同类的ID
    public static final String COL_NAME = "name";// 音频名称
    public static final String COL_IMAGEURL = "img";// 图片url
    public static final String COL_URL = "url";// 音频url
    public static final String COL_TYPE = "type";// 类型
    public static final String COL_FLAG = "flag";// 标记收不收藏
    /**
     * Uses the same name, time, as MediaColumns.COL_CREATE_TIME.
     */
    public static final String COL_CREATE_TIME = "time";// 创建时间
}
