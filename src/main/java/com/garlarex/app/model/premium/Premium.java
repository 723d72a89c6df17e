/*
 * Root Gson model of premium settings: enable flag, texts, unlocked message, and nested list items
 * and buttons. Every nested class implements Serializable, so Java serialization covers the whole
 * tree.
 */
package com.garlarex.app.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Premium implements Serializable {

    private static final long serialVersionUID = -6922954038292606006L;

    @SerializedName("is_enable")
    public boolean isEnable;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("message_unlocked")
    public String messageUnlocked;

    @SerializedName("list_items")
    public ListItems listItems;

    @SerializedName("buttons")
    public Buttons buttons;

}
