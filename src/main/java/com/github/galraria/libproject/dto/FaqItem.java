package com.github.galraria.libproject.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One question of the app-info JSON's "faq" list: its title and its answer text.
 */
public class FaqItem {

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
