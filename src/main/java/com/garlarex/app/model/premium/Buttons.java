/*
 * Serializable Gson model that pairs the subscribe button, typed Subscribe_, with the reward
 * button settings.
 */
package com.garlarex.app.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Buttons implements Serializable {

    private static final long serialVersionUID = -5877556305392754920L;

    @SerializedName("subscribe")
    public Subscribe_ subscribe;

    @SerializedName("reward")
    public Reward reward;

}
