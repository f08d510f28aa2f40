/*
 * Covers both ways of getting a data binding. DataBindingUtil.inflate returns the generated
 * binding, whose variable is set through its BR id. bind() attaches a binding to a view inflated
 * the usual way, and the test sets its variable with the typed setter. A layout without
 * data-binding markup is expected to be refused by DataBindingUtil.bind.
 */
package com.belravel.nba.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobileapp.databinding.BasicPlayerViewBinding;
import com.belravel.nba.mobileapp.databinding.MediaCarouselCardBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layouts inflated through DataBindingUtil get their binding, which binds its variable; an untagged view is refused. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void bindingsBindTheirVariables() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        // A Player node holding the attributes StatisticsPlayer is built from, standing in for a
        // parsed feed entry.
        Node node = new Node("Player");
        node.setAttribute("Id", "p9");
        node.setAttribute("Name", "Diego Vela");
        node.setAttribute("Number", "9");
        node.setAttribute("Position", "DEL");

        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.basic_player_view, null, false);
        assertTrue(binding instanceof BasicPlayerViewBinding);
        // setVariable returns true only when the layout declares a variable with that BR id, so
        // this also checks the variable name.
        assertTrue(binding.setVariable(BR.player, new StatisticsPlayer(node)));
        // Bindings apply on a later frame unless forced; without this call the text views would
        // still be empty at the asserts.
        binding.executePendingBindings();
        assertEquals("Diego Vela", ((BasicPlayerViewBinding) binding).playerName.getText().toString());
        // The details line is expected to be the number and the position joined by one space.
        assertEquals("9 DEL", ((BasicPlayerViewBinding) binding).playerDetails.getText().toString());

        View card = inflater.inflate(R.layout.media_carousel_card, null, false);
        MediaItem item = new MediaItem("m1", "Victoria en casa");
        MediaCarouselCardBinding cardBinding = MediaCarouselCardBinding.bind(card);
        cardBinding.setItem(item);
        cardBinding.executePendingBindings();
        assertEquals("Victoria en casa", cardBinding.mediaCarouselCardTitle.getText().toString());
        // bind stores the binding on the root view, so getBinding hands back that same instance.
        assertSame(cardBinding, DataBindingUtil.getBinding(card));

        try {
            // This layout has no binding, so bind is expected to throw; any RuntimeException
            // counts as the refusal.
            DataBindingUtil.bind(inflater.inflate(R.layout.lfp_default_toc_button, null, false));
            fail("a layout of no binding is refused");
        } catch (RuntimeException expected) {
        }
    }
}
