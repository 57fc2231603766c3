/*
 * Checks the member data that MemberFragmentViewModel and MemberSelectionViewModel load: each
 * Member's labels, sounds and drawables in order, that init on one view model loads only once, and
 * that a second view model's init adds no entries. ContextModule gets the test application before
 * each test, as MainActivity does, since the repositories need a context.
 */
package com.fenroro.coreslide.tfcsoundboard1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.arch.lifecycle.MutableLiveData;

import com.fenroro.coreslide.tfcsoundboard1.Models.Member;
import com.fenroro.coreslide.tfcsoundboard1.ViewModels.MemberFragmentViewModel;
import com.fenroro.coreslide.tfcsoundboard1.ViewModels.MemberSelectionViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    @Before
    public void setContext() {
        ContextModule.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachMemberHoldsTheirLabelsSoundsAndDrawables() {
        MemberFragmentViewModel viewModel = new MemberFragmentViewModel();
        viewModel.init();
        List<Member> members = viewModel.getMembers().getValue();
        // a second screen's view model loads the same members, not another copy
        new MemberFragmentViewModel().init();
        // Checked after the second init, so five means that init did not append another copy of
        // the members.
        assertEquals(5, members.size());

        Member jin = members.get(0);
        assertEquals("Jin", jin.getMemberName());
        assertEquals(Arrays.asList("Jin 1", "Jin 2", "Jin 3"), jin.getButtonNames());
        assertEquals(Arrays.asList(R.raw.jin_1, R.raw.jin_2, R.raw.jin_3), jin.getSounds());
        assertEquals(R.drawable.jin_rectangle, (int) jin.getMemberDrawable());
        assertEquals(R.drawable.jin_rectangleoutline, (int) jin.getMemberOutlineDrawable());

        Member jk = members.get(4);
        assertEquals("JK", jk.getMemberName());
        assertEquals(Arrays.asList(R.raw.jk_1, R.raw.jk_2, R.raw.jk_3), jk.getSounds());
        assertEquals(R.drawable.jk_rectangleoutline, (int) jk.getMemberOutlineDrawable());
    }

    @Test
    public void initLoadsOnlyOnce() {
        MemberFragmentViewModel viewModel = new MemberFragmentViewModel();
        viewModel.init();
        MutableLiveData<List<Member>> members = viewModel.getMembers();
        int loaded = members.getValue().size();
        viewModel.init();
        // The second init keeps the same LiveData object rather than replacing it.
        assertSame(members, viewModel.getMembers());
        assertEquals(loaded, viewModel.getMembers().getValue().size());
    }

    @Test
    public void theSelectionHoldsEachNameOnce() {
        MemberSelectionViewModel viewModel = new MemberSelectionViewModel();
        viewModel.init();
        new MemberSelectionViewModel().init();
        // Order and count after two inits: each name once, in menu order.
        assertEquals(Arrays.asList("Jin", "Jimin", "Jhope", "V", "JK"), viewModel.getMembers().getValue());
    }
}
