/*
 * Builds one Member per name in the BTS string array and resolves each member's button labels,
 * sounds and drawables through MemberGetResources. It hands the result out as LiveData from a
 * single shared instance.
 */
package com.fenroro.coreslide.tfcsoundboard1.Repositories;

import android.arch.lifecycle.MutableLiveData;

import com.fenroro.coreslide.tfcsoundboard1.ContextModule;
import com.fenroro.coreslide.tfcsoundboard1.Models.Member;
import com.fenroro.coreslide.tfcsoundboard1.R;

import java.util.ArrayList;
import java.util.List;

public class MemberRepository {

    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static MemberRepository INSTANCE;
    private ArrayList<Member> dataSet = new ArrayList<>();
    private MemberGetResources memberGetResources = new MemberGetResources(ContextModule.getContext());
    /**
     * Names are read once, when the instance is built. setMembers indexes this array with the same
     * b that walks the freshly read BTS length.
     */
    private String[] memberNames = memberGetResources.getMembers(R.array.BTS);

    public static MemberRepository getInstance() {
        if (INSTANCE == null){
            INSTANCE = new MemberRepository();
        }

        return INSTANCE;
    }

    public MutableLiveData<List<Member>> getMembers() {
        // Every call fills dataSet anew with the whole member list. The LiveData holds that same
        // shared list.
        setMembers();

        MutableLiveData<List<Member>> data = new MutableLiveData<>();

        data.setValue(dataSet);

        return data;
    }

    /**
     * Clearing first stops repeated getMembers calls from appending duplicates. Any LiveData
     * handed out earlier holds this same list, so it sees the rebuilt contents.
     */
    private void setMembers(){
        dataSet.clear();
        for (int b = 0; b < memberGetResources.getMembers(R.array.BTS).length; b++) {
            // Resources are looked up by member name: button names, "<name>Sounds", and lower-cased drawables.
            dataSet.add(new Member(
                            memberNames[b],
                            memberGetResources.getButtonNames(memberNames[b]),

                            memberGetResources.getSoundResources(memberNames[b]),

                            memberGetResources.getDrawable(memberNames[b].toLowerCase()),
                            memberGetResources.getDrawableOutline(memberNames[b].toLowerCase())
                    )
            );
        }
    }
}
