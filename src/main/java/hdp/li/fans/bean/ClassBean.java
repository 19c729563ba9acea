package hdp.li.fans.bean;

/**
 * Held in a field of the other version's screens; none of them reads or sets a member of it.
 */
public class ClassBean {

}
