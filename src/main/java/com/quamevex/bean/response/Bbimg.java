/*
 * Element type of the bbimg list that BbApplication parses from res/raw with fastjson, which fills
 * id and content through the setters.
 */
package com.quamevex.bean.response;

/**
 * A picture to send: its id and its URL.
 */
public class Bbimg {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
