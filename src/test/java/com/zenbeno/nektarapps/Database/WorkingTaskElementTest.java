/*
 * Stores a task definition with eleven elements through its header, section, element and
 * extended-definition tables. Before each test it starts a working task from that definition and
 * copies the sections and elements into it. The tests then check how the copy fills defaults, how
 * auto clear resets only flagged elements, how mandatory elements are judged, and how choosing a
 * list item clears the lists that depend on it. Elements are looked up through a map rebuilt on
 * each call, so each read reflects the stored rows at that moment.
 */
package com.zenbeno.nektarapps.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElements;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSections;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementExt;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementExtDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A working task's elements, copied from a task definition stored as the definitions sync stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingTaskElementTest {

    /**
     * Builds one element of task definition 7, section 70, with the caption "E" plus its id and
     * with ext as the raw JSON of its extended definitions.
     */
    private static String element(int id, int order, String type, boolean mandatory, boolean autoClear, String ext) {
        return "{\"ElementID\":" + id + ",\"TaskDefID\":7,\"SectionID\":70,\"Caption\":\"E" + id + "\",\"ElementOrder\":" + order
                + ",\"ElementType\":\"" + type + "\",\"Mandatory\":" + mandatory + ",\"AutoClear\":" + autoClear
                + ",\"ExtendedDefs\":[" + ext + "]}";
    }

    private static String ext(int id, String type, String value) {
        return "{\"ElementID\":" + id + ",\"Type\":\"" + type + "\",\"AttributeValue\":\"" + value + "\"}";
    }

    /**
     * Elements 8 to 11 form a list tree: 9 and 11 name 8 as their parent and 10 names 9, so 10 is
     * a grandchild of 8. Elements 2 and 3 are mandatory, and 6 is the only auto-clear element.
     */
    private static final String DEFINITION = "{\"TaskDefID\":7,\"TaskName\":\"Inspect\",\"OperationName\":\"Safety\",\"AutoClear\":true,"
            + "\"Sections\":[{\"SectionID\":70,\"TaskDefID\":7,\"SectionName\":\"Main\",\"SectionOrder\":1,\"Elements\":["
            + element(1, 1, "CheckBox", false, false, ext(1, "DefaultValue", "1")) + ","
            + element(2, 2, "CheckBox", true, false, "") + ","
            + element(3, 3, "TextBox", true, false, ext(3, "DefaultValue", "abc")) + ","
            + element(4, 4, "Date", false, false, ext(4, "DefaultValueToday", "1")) + ","
            + element(5, 5, "Time", false, false, ext(5, "DefaultValueNow", "1")) + ","
            + element(6, 6, "Numeric", false, true, ext(6, "DefaultValue", "5")) + ","
            + element(7, 7, "Date", false, false, ext(7, "DefaultValue", "1/2/2020")) + ","
            + element(8, 8, "List", false, false, "") + ","
            + element(9, 9, "List", false, false, ext(9, "ParentElementID", "8")) + ","
            + element(10, 10, "List", false, false, ext(10, "ParentElementID", "9")) + ","
            + element(11, 11, "List", false, false, ext(11, "ParentElementID", "8"))
            + "]}]}";

    /**
     * Working task row id, set anew before each test.
     */
    private int taskId;

    @Before
    public void storeDefinitionAndStartTask() {
        TaskDefHeader header = new GsonBuilder().serializeNulls().create().fromJson(DEFINITION, TaskDefHeader.class);
        // Each level goes in through its own DAO: the header first, then each section with its
        // elements and their extended definitions.
        TaskDefHeader.getTaskDefHeaderDaoInstance().insert(header);
        for (TaskDefSections section : header.getSections()) {
            TaskDefSections.getTaskDefSectionsDaoInstance().insert(section);
            TaskDefElements.getTaskDefElementsDaoInstance().insertInTx(section.getElements());
            for (TaskDefElements element : section.getElements()) {
                TaskDefElementsExt.getTaskDefElementsExtDaoInstance().insertInTx(element.getExtendedDefs());
            }
        }
        // The task must exist before its sections and elements are copied from definition 7,
        // because both copy calls take its id.
        taskId = WorkingTask.insertWorkingTaskForWorkOrder(7, true, 11, 12).getId().intValue();
        WorkingTaskSection.createTaskSectionsCopyByTaskDefId(taskId, 7);
        WorkingTaskElement.createWorkingTaskElementsCopy(taskId, 7);
    }

    /**
     * Keys the task's working elements by their definition ElementId, not by their own row id.
     */
    private Map<Integer, WorkingTaskElement> elements() {
        Map<Integer, WorkingTaskElement> byId = new HashMap<>();
        for (WorkingTaskElement element : WorkingTaskElement.getElementsByTaskId(taskId)) {
            byId.put(element.getElementId(), element);
        }
        return byId;
    }

    private void enter(int elementId, String value) {
        // updateWorkingTaskElement takes the working row id, so the definition ElementId is first
        // translated through the map.
        WorkingTaskElement.updateWorkingTaskElement(elements().get(elementId).getId().intValue(), value, true);
    }

    @Test
    public void copiesTheDefinitionWithItsDefaults() {
        // Reading the time before and after the copy lets element 5's current-time default match
        // either value if the clock moves on during the copy.
        String timeBefore = DateTimeNow.getTimeNow();
        // Copying the same definition a second time is expected to leave the count at 11 rather
        // than add duplicates.
        WorkingTaskElement.createWorkingTaskElementsCopy(taskId, 7);
        String timeAfter = DateTimeNow.getTimeNow();

        List<WorkingTaskElement> list = WorkingTaskElement.getElementsByTaskId(taskId);
        assertEquals(11, list.size());
        assertEquals(1, list.get(0).getElementOrder());
        assertEquals(1, WorkingTaskSection.getTaskSectionsByTaskId(taskId).size());
        assertEquals("Inspect", WorkingTask.getWorkingTaskById(taskId, false).getTaskName());

        Map<Integer, WorkingTaskElement> e = elements();
        // A CheckBox default of "1" reads back as checked, while element 2, a CheckBox with no
        // default, holds "0".
        assertTrue(e.get(1).getCheckedValue());
        assertEquals("0", e.get(2).getValue());
        assertEquals("abc", e.get(3).getValue());
        assertEquals(DateTimeNow.getDateToday(), e.get(4).getValue());
        assertTrue(Arrays.asList(timeBefore, timeAfter).contains(e.get(5).getValue()));
        assertEquals("5", e.get(6).getValue());
        assertEquals("1/2/2020", e.get(7).getValue());
        // A List element with no default starts as an empty string.
        assertEquals("", e.get(8).getValue());
        // Defaults filled in by the copy do not mark an element as edited.
        assertFalse(e.get(3).getWasEdited());
    }

    @Test
    public void autoClearResetsOnlyAutoClearElementsToTheirDefaults() {
        enter(6, "9");
        enter(3, "edited");

        // Element 6 has AutoClear set and a default of "5". Element 3 is not flagged, so its
        // entered text survives.
        WorkingTaskElement.autoClearElements(taskId);

        assertEquals("5", elements().get(6).getValue());
        assertEquals("edited", elements().get(3).getValue());
        assertTrue(WorkingTask.getWorkingTaskById(taskId, false).shouldAutoClear());
    }

    @Test
    public void mandatoryElementsMustBeFilledAndCheckBoxesChecked() {
        // Element 2 starts unchecked at "0", so the check fails even though element 3 holds its
        // default "abc".
        assertFalse(WorkingTaskElement.isMandatoryRequirementsSatisfied(taskId));

        enter(2, "1");
        enter(3, "");
        // Element 2 is now checked, so this failure comes from element 3 being empty.
        assertFalse(WorkingTaskElement.isMandatoryRequirementsSatisfied(taskId));

        enter(3, "filled");
        assertTrue(WorkingTaskElement.isMandatoryRequirementsSatisfied(taskId));

        // The text "false" leaves a CheckBox unchecked, just as "0" does.
        enter(2, "false");
        assertFalse(WorkingTaskElement.isMandatoryRequirementsSatisfied(taskId));
    }

    @Test
    public void choosingAParentListItemResetsTheListsBelowIt() {
        enter(8, "old parent");
        enter(9, "old child");
        enter(10, "old grandchild");
        enter(11, "old sibling");

        // Choosing list item 42 for element 8 affects every list below it, direct or indirect, and
        // returns their element ids.
        List<Integer> affected = WorkingTaskElement.resetUpdateExternalListValues(taskId, 8, 42, true);

        // The ids are compared as sets, since their order is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(9, 10, 11)), new HashSet<>(affected));
        assertEquals("old parent", elements().get(8).getValue());
        for (int child : new int[] {9, 10, 11}) {
            assertEquals("", elements().get(child).getValue());
        }
        // Only the direct children of 8 take the chosen item 42, while grandchild 10 gets -1.
        assertEquals(42, listChoice(9));
        assertEquals(42, listChoice(11));
        assertEquals(-1, listChoice(10));

        WorkingTaskElement.resetUpdateExternalListValues(taskId, 8, 43, true);
        assertEquals(43, listChoice(9));
        // Choosing again updates the three extended rows in place rather than adding new ones.
        assertEquals(3, WorkingTaskElementExt.getWorkingTaskExtDaoInstance().count());
    }

    /**
     * Reads the list choice stored in this task's extended row for one element; unique expects
     * exactly one such row.
     */
    private int listChoice(int elementId) {
        return WorkingTaskElementExt.getWorkingTaskExtDaoInstance().queryBuilder().where(
                WorkingTaskElementExtDao.Properties.ParentTaskId.eq(taskId),
                WorkingTaskElementExtDao.Properties.ElementId.eq(elementId)).unique().getListValue();
    }
}
