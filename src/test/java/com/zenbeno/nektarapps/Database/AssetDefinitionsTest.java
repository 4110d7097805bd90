/*
 * Parses a JSON tree of three asset definitions, stores each level through its own DAO, clears the
 * DAO session and then checks AssetDefinition_T's lookups against what was stored. The checks
 * cover reading a definition back by id, finding an element by asset and element ids, and listing
 * classes, types and subtypes as ListItem names.
 */
package com.zenbeno.nektarapps.Database;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbeno.nektarapps.Database.Constants.AttributeTypes;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Asset type definitions stored level by level as the definitions sync stores them, then read back
 * through AssetDefinition_T's own lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDefinitionsTest {

    /**
     * Definition 5 carries the only sections, elements and attribute, while 6 and 7 have empty
     * Sections lists. The Pump class appears twice, so the class lookup must list it once.
     */
    private static final String DEFINITIONS = "["
            + "{\"AssetDefID\":5,\"AssetClass\":\"Pump\",\"AssetType\":\"Water\",\"AssetSubType\":\"Small\",\"Sections\":[{\"SectionDefID\":50,\"AssetDefID\":5,"
            + "\"SectionName\":\"Details\",\"Elements\":[{\"ElementDefID\":500,\"SectionDefID\":50,\"AssetDefID\":5,\"Name\":\"SERIAL\",\"Type\":\"TextBox\","
            + "\"Attributes\":[{\"AttributeID\":1,\"ElementDefID\":500,\"Value\":\"X-\",\"Type\":\"DefaultValue\"}]},"
            + "{\"ElementDefID\":501,\"SectionDefID\":50,\"AssetDefID\":5,\"Name\":\"PHOTO\",\"Type\":\"Photo\",\"Attributes\":[]}]}]},"
            + "{\"AssetDefID\":6,\"AssetClass\":\"Pump\",\"AssetType\":\"Oil\",\"AssetSubType\":\"Large\",\"Sections\":[]},"
            + "{\"AssetDefID\":7,\"AssetClass\":\"Valve\",\"AssetType\":\"Gate\",\"AssetSubType\":\"\",\"Sections\":[]}]";

    @Test
    public void storedDefinitionsComeBackWithTheirSectionsElementsAndAttributes() {
        // The TypeToken keeps the List element type, so Gson builds AssetDefinition_T objects with
        // their nested section, element and attribute lists filled from the JSON.
        List<AssetDefinition_T> definitions = new Gson().fromJson(DEFINITIONS, new TypeToken<List<AssetDefinition_T>>() {}.getType());
        // Parents are inserted before their children, and each level gets its own insertInTx call.
        // For definitions 6 and 7, and for PHOTO's attributes, that call receives an empty list.
        AssetDefinition_T.getAssetDefinitionDaoInstance().insertInTx(definitions);
        for (AssetDefinition_T definition : definitions) {
            AssetSectionDefinition_T.getAssetSectionDefinitionDaoInstance().insertInTx(definition.getSections());
            for (AssetSectionDefinition_T section : definition.getSections()) {
                AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().insertInTx(section.getElements());
                for (AssetElementDefinition_T element : section.getElements()) {
                    AssetElementAttribute_T.getAssetElementAttrsDaoInstance().insertInTx(element.getAttributes());
                }
            }
        }
        // Every check below reads through the lookups after this call, not through the parsed
        // list.
        NektarApplication.clearDaoSession();

        AssetDefinition_T pump = AssetDefinition_T.getAssetDefinitionByDefId(5);
        assertEquals(1, pump.getSections().size());
        List<AssetElementDefinition_T> elements = pump.getSections().get(0).getElements();
        assertEquals(2, elements.size());
        // Element 500 is expected first, and its attribute's Type string "DefaultValue" comes back
        // as the enum constant.
        AssetElementAttribute_T attribute = elements.get(0).getAttributes().get(0);
        assertEquals(AttributeTypes.AttributeType.DefaultValue, attribute.getType());
        assertEquals("X-", attribute.getValue());
        assertEquals(0, AssetDefinition_T.getAssetDefinitionByDefId(6).getSections().size());
        assertEquals("PHOTO", AssetElementDefinition_T.getAssetElementsForAssetAndElementDefId(5, 501).getName());

        assertEquals(names(AssetDefinition_T.getAssetClasses()), List.of("Pump", "Valve"));
        // Water is stored before Oil, yet Oil is expected first, so the type list comes back
        // sorted by name rather than in insertion order.
        assertEquals(names(AssetDefinition_T.getAssetTypes("Pump")), List.of("Oil", "Water"));
        assertEquals(names(AssetDefinition_T.getAssetSubTypes("Pump", "Water")), List.of("Small"));
    }

    /**
     * Keeps the items' order, so the comparisons above check order as well as content.
     */
    private static List<String> names(List<ListItem> items) {
        List<String> names = new ArrayList<>();
        for (ListItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
