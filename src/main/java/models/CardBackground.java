/*
 * Holds one card background and also makes the two fixed sets the viewer switches between.
 */
package models;

import java.util.ArrayList;

/**
 * A card background: the name of its drawable and whether it is a picture or a plain colour.
 */
public class CardBackground {
    public String name;
    public Boolean isPicture;
    /**
     * Starts out empty and is never filled here.
     */
    public ArrayList<CardBackground> backgroundList = new ArrayList<>();

    public CardBackground() {
    }

    public CardBackground(String name, Boolean isPicture) {
        this.name = name;
        this.isPicture = isPicture;
    }

    /**
     * Builds new objects on every call, so callers may change the list they get. Each set has 3
     * entries, and isPicture matches the set.
     */
    public ArrayList<CardBackground> getColorBackgrounds() {
        ArrayList<CardBackground> list = new ArrayList<>();
        list.add(new CardBackground("plain16", Boolean.FALSE));
        list.add(new CardBackground("plain17", Boolean.FALSE));
        list.add(new CardBackground("plain18", Boolean.FALSE));
        return list;
    }

    public ArrayList<CardBackground> getPictureBackgrounds() {
        ArrayList<CardBackground> list = new ArrayList<>();
        list.add(new CardBackground("picture1", Boolean.TRUE));
        list.add(new CardBackground("picture2", Boolean.TRUE));
        list.add(new CardBackground("picture3", Boolean.TRUE));
        return list;
    }
}
