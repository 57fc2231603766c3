package com.fenroro.coreslide.tfcsoundboard1;

/**
 * One sound of a per-member page: its raw resource id and its label.
 */
public class Sounds {

    private int soundId;
    private String name;

    public Sounds(int soundId, String name) {
        this.soundId = soundId;
        this.name = name;
    }
}
