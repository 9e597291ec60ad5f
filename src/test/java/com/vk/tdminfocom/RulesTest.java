/*
 * Plain JUnit tests with no Android runtime for two helpers. VersionHelper.compare orders dotted
 * versions part by part as numbers. JsonParserUniversal.parseJson fills a ShopeDetail from a JSON
 * object.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vk.tdminfocom.Utils.VersionHelper;
import com.vk.tdminfocom.model.ShopeDetail;
import com.vk.tdminfocom.webservices.JsonParserUniversal;

import org.json.JSONObject;
import org.junit.Test;

/** The rules the splash and every list rest on: version order and filling models from JSON. */
public class RulesTest {

    @Test
    public void versionsCompareNumberByNumber() {
        // Parts compare as numbers, so 2 is below 10 and "1.2" comes before "1.10", and a missing
        // part counts as zero, so "1.0" equals "1.0.0".
        assertEquals(-1, VersionHelper.compare("1.2", "1.10"));
        assertEquals(1, VersionHelper.compare("2.0", "1.9.9"));
        assertEquals(0, VersionHelper.compare("1.0", "1.0.0"));
    }

    @Test(expected = NumberFormatException.class)
    public void unreadableVersionThrows() {
        // An empty version fails number parsing instead of counting as zero.
        VersionHelper.compare("1.0", "");
    }

    @Test
    public void parserFillsNamedFieldsAsTextAndLeavesTheRest() throws Exception {
        // The number 101 is read back as the text "101", null stays null, the Image array leaves
        // the list empty, and Unknown is ignored.
        JSONObject json = new JSONObject("{\"ShopID\": 101, \"BusnessName\": \"Fix-It\", \"Website\": null,"
                + " \"Image\": [\"a.png\"], \"Unknown\": \"x\"}");
        ShopeDetail shop = (ShopeDetail) new JsonParserUniversal().parseJson(json, new ShopeDetail());
        assertEquals("101", shop.getShopID());
        assertEquals("Fix-It", shop.getBusnessName());
        assertNull(shop.getWebsite());
        assertEquals(0, shop.Image.size());
    }
}
