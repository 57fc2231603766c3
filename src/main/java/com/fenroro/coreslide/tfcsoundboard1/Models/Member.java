/*
 * Holds one member's display name, a drawable and an outline-drawable resource id, a list of
 * button labels and a list of sound resource ids, and is Serializable so a whole Member can be
 * passed as one object.
 */
package com.fenroro.coreslide.tfcsoundboard1.Models;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Member implements Serializable {

    private String memberName;
    private Integer memberDrawable;
    private Integer memberOutlineDrawable;
    private List<String> buttonNames;
    private List<Integer> sounds;
    private boolean selected = false;

    /**
     * Both arrays are wrapped with Arrays.asList, which gives fixed-size lists backed by the
     * caller's arrays: add or remove throws UnsupportedOperationException, and writes to either
     * array show through in the list.
     */
    public Member(String memberName, String[] buttonNames, Integer[] memberSounds, Integer memberDrawable, Integer memberOutlineDrawable) {
        this.buttonNames = Arrays.asList(buttonNames);
        this.sounds = Arrays.asList(memberSounds);
        this.memberName = memberName;
        this.memberDrawable = memberDrawable;
        this.memberOutlineDrawable = memberOutlineDrawable;
    }

    public List<String> getButtonNames() {
        return buttonNames;
    }

    public void setButtonNames(String[] buttonNames) {
        this.buttonNames = Arrays.asList(buttonNames);
    }

    public List<Integer> getSounds() {
        return sounds;
    }

    /**
     * Unlike setButtonNames, which wraps an array, this stores the caller's list itself, so later
     * changes made through that reference are seen here.
     */
    public void setSounds(List<Integer> sounds) {
        this.sounds = sounds;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Integer getMemberDrawable() {
        return memberDrawable;
    }

    public void setMemberDrawable(Integer memberDrawable) {
        this.memberDrawable = memberDrawable;
    }

    public Integer getMemberOutlineDrawable() {
        return memberOutlineDrawable;
    }

    public void setMemberOutlineDrawable(Integer memberOutlineDrawable) {
        this.memberOutlineDrawable = memberOutlineDrawable;
    }
}
