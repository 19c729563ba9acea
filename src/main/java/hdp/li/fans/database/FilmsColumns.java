/*
 * Column name strings for film entries, including the fields that keep viewing progress and the
 * last access time.
 */
package hdp.li.fans.database;

public class FilmsColumns {
    public static final String COL_ID = "_id";
    public static final String COL_TID = "tid";
    public static final String COL_TITLE = "title";
    public static final String COL_IMAGE = "img";
    public static final String COL_URL = "url";
    public static final String COL_CLASS = "class";// 栏目名称
    public static final String COL_DURATION = "duration";// 记录当前期看的时间
    public static final String COL_POSITION = "position";// 存储停止播放的位置 隔天接着播放 就是track
                                                            // 播放位置
    public static final String COL_LAST_ACCESS_TIME = "last_access_time";
}
