/*
 * Plain row object for one locally stored favourite, mapped by CollectDeleter.
 */
package data.local.collect;

/**
 * 本地收藏记录：收藏时把列表项的json存下来，收藏列表不再请求网络即可显示。
 */
public class CollectRecord {
    /**
     * Assigned by the database; never written on insert or update.
     */
    public int id;
    /**
     * 收藏类型，如0成果 1专家 2高校 3需求 4展会 5政策 7服务机构
     */
    public int type;
    /**
     * 被收藏条目的id
     */
    public String typeId;
    public String userId;
    public String channelId;
    /**
     * 条目的json。The code spells this field two ways (content, info); both are kept in one column
     * and both are filled when a record is read.
     */
    public String content;
    public String info;
}
