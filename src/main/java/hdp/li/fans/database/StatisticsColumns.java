package hdp.li.fans.database;

/**
 * COL_TAG must equal the TAG column written literally in SQL_CREATE_STATISTICS.
 */
public class StatisticsColumns {
    /**
     * 标签
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COL_TAG = "TAG";
}
