/*
 * Builds a page with an UmbrellaView beside a ListView of node names and links them through an
 * UmbrellaConfig with two nodes. It then checks that the first node's image and name appear, that
 * tapping the second row reports index 1 and shows that node's texts, and that the turn to it
 * finishes.
 */
package com.calvivik.graph.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.graph.component.Sound;
import com.calvivik.m.R;
import com.calvivik.m.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The umbrella view, hosted as a page would host it: its nodes listed beside it, one shown at a time. */
@RunWith(RobolectricTestRunner.class)
public class UmbrellaViewTest extends Screens {

    @Test
    public void theUmbrellaShowsTheNodePickedInItsList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(host);
        UmbrellaView umbrella = new UmbrellaView(host);
        ListView list = new ListView(host);
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new String[]{"身故保险金", "重疾保险金"}));
        page.addView(umbrella);
        page.addView(list);
        host.setContentView(page);

        UmbrellaConfig config = new UmbrellaConfig();
        config.addNode(new Node("身故保险金", "身故时给付", "给付基本保额", "", 0));
        config.addNode(new Node("重疾保险金", "确诊时给付", "给付基本保额的50%", "", 0));
        config.setOffset(1);   // open
        config.setListView(list);
        List<Integer> rolled = new ArrayList<>();
        // Records each index the view reports; only the latest is checked.
        config.setRollListener(rolled::add);
        umbrella.setWikiTab2View(page, config, new Sound());
        // Runs the main looper's queued tasks so the first frame and texts are set before the
        // asserts.
        idle();
        assertNotNull(((BitmapDrawable) ((ImageView) umbrella.findViewById(R.id.a_umbrella_san)).getDrawable()).getBitmap());   // its first frame
        assertEquals("身故保险金", ((TextView) umbrella.findViewById(R.id.a_01_umbrnodename1)).getText().toString());

        // Fires the list's item-click listener as a tap on the second row would, with position 1
        // and id 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals(Integer.valueOf(1), rolled.get(rolled.size() - 1));
        assertEquals("确诊时给付", ((TextView) umbrella.findViewById(R.id.a_01_umbrNodeDesc1)).getText().toString());
        assertEquals("给付基本保额的50%", ((TextView) umbrella.findViewById(R.id.a_01_umbrNodeDesc2)).getText().toString());
        long played = System.currentTimeMillis() + 9 * 80;   // the turn to it: nine frames of 80 ms
        // waitFor moves the looper's clock along with the wall clock, so the turn can play out; it
        // returns once its time has passed and isActioning is false.
        waitFor(() -> System.currentTimeMillis() > played && !umbrella.isActioning());
    }
}
