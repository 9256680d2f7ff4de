/*
 * Tests the custom-module screen directly against its DAO, without the screen helpers the other
 * tests inherit. Each test starts from a fresh local database, inserts rows through module(),
 * builds the activity, clicks, and reads the table back.
 */
package com.calvivik.m.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calvivik.m.AppContext;
import com.calvivik.m.Screens;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.ProposalModule;
import com.calvivik.m.data.dao.ProposalModuleDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/** The custom module screen (ActProCustomModule) over the local PROPOSAL_MODULE table. */
@RunWith(RobolectricTestRunner.class)
public class CustomModuleTest {

    private ProposalModuleDao modules;

    @Before
    public void freshDatabase() throws Exception {
        AppContext app = Screens.freshLocalDatabase();
        modules = app.getDaoSession().getProposalModuleDao();
    }

    private static void click(View v) {
        // After a click, the main looper is drained so that any work the click posted has run
        // before the assertions.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void module(String name, boolean custom) {
        ProposalModule m = new ProposalModule();
        m.setModuleName(name);
        m.setIsCustom(custom);
        // Custom rows get module type 100 and the others type 1; a module saved from the screen is
        // expected with type 100 as well.
        m.setModuleType(custom ? 100 : 1);
        m.setModuleCreateTime(new Date());
        modules.insert(m);
    }

    private static ActProCustomModule open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready when
        // it returns.
        return Robolectric.buildActivity(ActProCustomModule.class, intent).setup().get();
    }

    @Test
    public void deletesTheTickedCustomModules() {
        module("重疾组合", true);
        module("养老组合", true);
        module("系统模板", false);
        ActProCustomModule screen = open(new Intent(RuntimeEnvironment.getApplication(), ActProCustomModule.class));
        LinearLayout holder = (LinearLayout) screen.findViewById(R.id.ll_custom_module);
        android.view.ViewGroup boxes = (android.view.ViewGroup) holder.getChildAt(0);
        // There are three rows, two of them custom, and the screen draws a box only for each
        // custom module.
        assertEquals(2, boxes.getChildCount());   // only the custom ones
        View delete = screen.findViewById(R.id.btn_delete_module);
        assertEquals(View.GONE, delete.getVisibility());

        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);

        List<ProposalModule> left = modules.loadAll();
        // Two rows remain: the other custom module and the system template.
        assertEquals(2, left.size());
        assertTrue(left.stream().noneMatch(m -> "重疾组合".equals(m.getModuleName())));
        assertEquals(1, boxes.getChildCount());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void savesANamedModuleOnlyWithItsProductsAndContent() {
        ActProCustomModule bare = open(new Intent(RuntimeEnvironment.getApplication(), ActProCustomModule.class));
        ((EditText) bare.findViewById(R.id.et_moduleName)).setText("重疾组合");
        click(bare.findViewById(R.id.btn_finish));
        // With a name but no SubProducts extra, saving is refused and nothing is written.
        assertEquals("未获取到模板产品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, modules.loadAll().size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActProCustomModule.class)
                .putExtra("SubProducts", "101,102").putExtra("EXTRA_CUSTOM_MODULE_CONTENT", "{\"modules\":[1,3]}");
        ActProCustomModule screen = open(intent);
        click(screen.findViewById(R.id.btn_finish));
        // With products but no name, saving is refused with the name prompt.
        assertEquals("请输入模板名称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_moduleName)).setText("重疾组合");
        click(screen.findViewById(R.id.btn_finish));

        ProposalModule saved = modules.loadAll().get(0);
        assertEquals("重疾组合", saved.getModuleName());
        // The SubProducts extra is stored exactly as given.
        assertEquals("101,102", saved.getSubProducts());
        assertTrue(saved.getIsCustom());
        assertEquals(100, saved.getModuleType());
        assertTrue(screen.isFinishing());
    }
}
