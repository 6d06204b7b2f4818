/*
 * Channel item whose ordering and identity use different fields: compareTo looks only at weight,
 * while equals and hashCode look only at id. Two channels can therefore be equal yet compare
 * unequal, or compare as 0 while having different ids.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 频道：weight "1" 已选、"0" 未选；id "888" 为本地城市频道；url 非空为网页频道
 */
public class ChannelBean implements Comparable<ChannelBean> {

    private String id;
    private String name;
    private String weight;
    private String url;

    public ChannelBean() {
    }

    public ChannelBean(String id, String name, String weight, String url) {
        this.id = id;
        this.name = name;
        this.weight = weight;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 只按 weight 排序（排序稳定，同 weight 的频道保持编辑后的顺序，顺序改变即视为不同）
     */
    @Override
    public int compareTo(ChannelBean o) {
        // String.valueOf turns a null weight into the text "null", which then sorts as that word;
        // for example "0" sorts before "1", and both sort before "null".
        return String.valueOf(weight).compareTo(String.valueOf(o.weight));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChannelBean)) {
            return false;
        }
        String otherId = ((ChannelBean) o).id;
        // Channels are equal when their ids match, and two null ids count as equal; hashCode
        // agrees by using the id's hash, or 0 for a null id.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
