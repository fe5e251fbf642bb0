/*
 * Sent through API.POST, whose fastjson conversion turns getType into the form parameter type.
 */
package com.quamevex.bean.send;

/**
 * The parameter of getGiftList: the kind of gifts asked for.
 */
public class GetGiftListSBean {
    private String type;

    public GetGiftListSBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
