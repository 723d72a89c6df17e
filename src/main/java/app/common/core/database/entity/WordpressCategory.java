package app.common.core.database.entity;

/** A row of mub_module: one mub category tab. */
public class WordpressCategory {
    public int id;
    public String uniqueId;
    public String exclude;
    public String include;
    public String title;
    public String url;
    public String orderBy;
    public int orderNum;
    public int isChannel;
    public int isLinear;
}
