/*
 * Checks CardProvider against a fresh local database by writing one sync JSON payload with
 * replaceAgentCardData and reading it back as AgentCard, AgentHonor and credential entities. The
 * same payload is then altered with string replacements. A rejected payload must leave the stored
 * rows as they were, and a smaller accepted payload must replace the honour rows rather than add
 * to them.
 */
package com.calvivik.m.agentcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvivik.m.AppContext;
import com.calvivik.m.Screens;
import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.agentcard.entity.AgentHonor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;

/** The synced agent card (GetBusnsCardInfo) kept in the AgentCard tables: replaced whole, read back, kept on a bad payload. */
@RunWith(RobolectricTestRunner.class)
public class CardProviderTest {

    @Test
    public void theSyncedCardReplacesTheTablesAndABadPayloadKeepsThem() throws Exception {
        // A fresh database keeps rows written by earlier tests out of the counts checked below.
        AppContext app = Screens.freshLocalDatabase();
        CardProvider provider = new CardProvider(app);

        // The top-level link fields and the nested AgentCard object end up on one AgentCard
        // entity, and the payload carries two honours, one credential and an empty service list.
        String payload = "{\"CardLink\":\"http://card.example/7\",\"ZoneLink\":\"z\",\"ZoneEdtLink\":\"ze\",\"MCardEditLink\":\"me\",\"MCardLink\":\"m\","
                + "\"AgentCard\":{\"AgentName\":\"张三\",\"Post\":\"高级经理\",\"Phone\":\"13800000001\",\"CompanyName\":\"测试保险公司\",\"CompanyId\":\"7\",\"WikiBrandID\":\"12\"},"
                + "\"AgentCredential\":[{\"ID\":\"1\",\"Title\":\"资格证\",\"Description\":\"2030-01-01\",\"Content\":\"A123\",\"Note\":\"\",\"ImgAddress\":\"\"}],"
                + "\"AgentServiceProject\":[],"
                + "\"AgentHonor\":[{\"ID\":\"3\",\"Title\":\"MDRT\",\"Description\":\"2019-05-01\",\"Content\":\"百万圆桌会员\",\"ImgAddress\":\"http://img.example/3.png\",\"AttachURL\":\"\"},"
                + "{\"ID\":\"4\",\"Title\":\"优秀新人\",\"Description\":\"2018-01-02\",\"Content\":\"\",\"ImgAddress\":\"\",\"AttachURL\":\"\"}]}";
        assertTrue(provider.replaceAgentCardData(payload));

        AgentCard card = provider.loadCard();
        assertEquals("张三", card.getAgentName());
        // Post is read back as the job, and the string ids "7" and "12" come back as Integers.
        assertEquals("高级经理", card.getJob());
        assertEquals(Integer.valueOf(7), card.getCompanyId());
        assertEquals(Integer.valueOf(12), card.getWikiBrandId());
        assertEquals("http://card.example/7", card.getCardLink());
        assertEquals("ze", card.getZoneEditLink());
        List<AgentHonor> honors = provider.loadHonors();
        assertEquals(2, honors.size());
        // An honour's Content is read back as its description, and its Description date string
        // becomes occurTime, which is formatted again to compare the day.
        assertEquals("百万圆桌会员", honors.get(0).getDescription());
        assertEquals("2019-05-01", new SimpleDateFormat("yyyy-MM-dd").format(honors.get(0).getOccurTime()));
        // A credential's Title is read back as its name.
        assertEquals("资格证", provider.loadCredentials().get(0).getName());

        // the honours missing: nothing is stored and the card stays as it was
        assertFalse(provider.replaceAgentCardData(payload.replace("\"AgentHonor\"", "\"Other\"").replace("张三", "李四")));
        assertEquals("张三", provider.loadCard().getAgentName());
        assertEquals(2, provider.loadHonors().size());

        // a new sync with fewer honours replaces the rows
        assertTrue(provider.replaceAgentCardData(payload.replaceAll(",\\{\"ID\":\"4\"[^}]*\\}", "")));
        assertEquals(1, provider.loadHonors().size());
    }
}
