package com.fenroro.coreslide.tfcsoundboard1;

import com.fenroro.coreslide.tfcsoundboard1.Models.Member;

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

    /**
     * A page's sounds, in order, as the member that RecyclerViewAdapter shows.
     */
    static Member toMember(String memberName, Sounds[] sounds) {
        String[] names = new String[sounds.length];
        Integer[] soundIds = new Integer[sounds.length];
        for (int i = 0; i < sounds.length; i++) {
            names[i] = sounds[i].name;
            soundIds[i] = sounds[i].soundId;
        }
        return new Member(memberName, names, soundIds, 0, 0);
    }
}
