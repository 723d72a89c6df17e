package app.common.core.database.entity;

/** A row of muv_module: one muv category tab. */
public class MuvCategory {
    public int id;
    public String uniqueId;
    public String exclude;
    public String include;
    public String title;
    public String url;
    public String orderBy;
    public int orderNum;
    public int isChannel;
}
