/*
 * Drives the combo and set management screen together with its editors, AddNewComboActivity and
 * AddNewSetsActivity, and checks both the rows shown and what ComboListDao stores. Setup saves
 * trainer mode and opens the screen with the intent the home screen builds for entry 9. Each
 * editor is started for result. The test builds the editor from the captured intent and acts on
 * it; handBack then passes the result code and intent to the list screen, whose lists must show
 * the change.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obromex.natefitness.bean.ComboBean;
import com.obromex.natefitness.impl.ComboListDao;
import com.obromex.natefitness.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;


@RunWith(RobolectricTestRunner.class)
public class ManageCombosActivityTest {

    private ManageCombosActivity manage;
    private ComboListDao dao;

    @Before
    public void openFromHome() {
        // Saved before the home screen builds its intent, so entry 9 is not locked.
        CommonUtils.saveTrainer(RuntimeEnvironment.getApplication());
        Intent intent = WorkoutsTest.fromHome(9, 0);
        manage = Robolectric.buildActivity(ManageCombosActivity.class, intent).setup().get();
        dao = new ComboListDao(manage);
    }

    /**
     * A non-negative position opens the editor on that existing row, and -1 taps the add button
     * instead; the class picks which list or button is used.
     */
    private <T extends Activity> T editor(Class<T> type, int tapped) {
        if (tapped >= 0) {
            ListView list = manage.findViewById(type == AddNewComboActivity.class ? R.id.manage_combos : R.id.manage_sets);
            list.performItemClick(null, tapped, tapped);
        } else {
            manage.findViewById(type == AddNewComboActivity.class ? R.id.manage_add_combo : R.id.manage_add_set).performClick();
        }
        // Built from the exact intent passed to startActivityForResult, including any extras for
        // the tapped row.
        return Robolectric.buildActivity(type, shadowOf(manage).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the editor's result back to the list screen, as the system does when it finishes. */
    private void handBack(Activity editor) {
        ShadowActivity shadow = shadowOf(editor);
        // Only a finished editor has a result to hand back; an editor that is still open has
        // refused the input.
        assertTrue(editor.isFinishing());
        // The editor's own intent is matched against the pending request, which carries the
        // request code.
        shadowOf(manage).receiveResult(editor.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void pick(AddNewComboActivity editor, int slot, int value) {
        // Slot n is the view with id lay_n, looked up by name; tapping it brings up the shared
        // NumberPicker np.
        editor.findViewById(editor.getResources().getIdentifier("lay_" + slot, "id", editor.getPackageName())).performClick();
        NumberPicker picker = editor.findViewById(R.id.np);
        // Calls the picker's change listener as a scroll would, with the new value.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, value);
    }

    private String row(int list, int position, int view) {
        ListView listView = manage.findViewById(list);
        return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(view)).getText().toString();
    }

    @Test
    public void firstComboIsAddedThenEditedAndDeleted() {
        AddNewComboActivity add = editor(AddNewComboActivity.class, -1);
        ((EditText) add.findViewById(R.id.tv_combos_name)).setText("Quick");
        // Values 1 and 2 in slots 1 and 2 give the stored combo number 1-2.
        pick(add, 1, 1);
        pick(add, 2, 2);
        add.findViewById(R.id.tv_combos_done).performClick();
        handBack(add);
        assertEquals("Quick", row(R.id.manage_combos, 0, R.id.tr_textview_name));
        assertEquals("1-2", dao.getListCombos().get(0).getComboNumber());

        AddNewComboActivity edit = editor(AddNewComboActivity.class, 0);
        // Value 9 in slot 3 appends SL, so the combo becomes 1-2-SL.
        pick(edit, 3, 9);
        edit.findViewById(R.id.tv_combos_done).performClick();
        handBack(edit);
        assertEquals("1-2-SL", row(R.id.manage_combos, 0, R.id.tr_textview_no));
        // Editing updates the row in place, so there is still one combo.
        assertEquals(1, dao.getListCombos().size());

        AddNewComboActivity delete = editor(AddNewComboActivity.class, 0);
        delete.findViewById(R.id.button_delete_combo).performClick();
        handBack(delete);
        assertEquals(0, ((ListView) manage.findViewById(R.id.manage_combos)).getAdapter().getCount());
        // With the only custom combo gone, combotableStatus is true again, as on a fresh database.
        assertTrue(dao.combotableStatus());
    }

    @Test
    public void aTakenNameIsRefused() {
        ComboBean stored = new ComboBean();
        stored.setComboName("Quick");
        stored.setComboNumber("1-2");
        // The same bean is reused, so after the rename a second row with the same number is
        // inserted.
        dao.insertCombosTable(stored);
        stored.setComboName("Hook");
        dao.insertCombosTable(stored);
        // Rebuilt so that its lists include the combos inserted after setUp opened the first
        // screen.
        manage = Robolectric.buildActivity(ManageCombosActivity.class).setup().get();
        AddNewComboActivity add = editor(AddNewComboActivity.class, -1);
        ((EditText) add.findViewById(R.id.tv_combos_name)).setText("Hook");
        pick(add, 1, 3);
        add.findViewById(R.id.tv_combos_done).performClick();
        // A name already in the table keeps the editor open and shows a toast.
        assertFalse(add.isFinishing());
        assertEquals("please enter another name", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.tv_combos_name)).setText("Jab");
        // clickOn refuses a view that is not shown or not enabled, so Done must still be usable
        // after the refusal.
        ShadowView.clickOn(add.findViewById(R.id.tv_combos_done));
        handBack(add);
        // The two stored combos plus the accepted Jab.
        assertEquals(3, dao.getListCombos().size());

        AddNewComboActivity rename = editor(AddNewComboActivity.class, 0);
        ((EditText) rename.findViewById(R.id.tv_combos_name)).setText("Hook");
        // Renaming the tapped combo to a name another combo holds is refused too.
        rename.findViewById(R.id.tv_combos_done).performClick();
        assertFalse(rename.isFinishing());
    }

    @Test
    public void setIsCreatedFromStoredCombosThenEditedAndDeleted() {
        // Three stored combos give the set editor rows to pick from.
        for (String name : new String[]{"Quick", "Hook", "Duck"}) {
            ComboBean combo = new ComboBean();
            combo.setComboName(name);
            combo.setComboNumber("1-3");
            dao.insertCombosTable(combo);
        }
        AddNewSetsActivity add = editor(AddNewSetsActivity.class, -1);
        ((EditText) add.findViewById(R.id.tv_sets_name)).setText("Mine");
        ListView combos = add.findViewById(R.id.aans_listview_combos);
        // Two rows are selected, and the set's number is the count of its combos, here 2.
        combos.performItemClick(null, 0, 0);
        combos.performItemClick(null, 1, 1);
        add.findViewById(R.id.tv_sets_done).performClick();
        handBack(add);
        // Position 3 follows the three seeded sets.
        assertEquals("Mine", row(R.id.manage_sets, 3, R.id.tr_textview_name));
        assertEquals("2", row(R.id.manage_sets, 3, R.id.tr_textview_no));
        assertEquals("2", dao.getListofCustomSetTable("Mine"));

        AddNewSetsActivity edit = editor(AddNewSetsActivity.class, 3);
        ((ListView) edit.findViewById(R.id.aans_listview_combos)).performItemClick(null, 0, 0);
        edit.findViewById(R.id.tv_sets_done).performClick();
        handBack(edit);
        // Editing keeps four sets rather than adding a copy.
        assertEquals(4, dao.getListSets().size());
        assertEquals("1", row(R.id.manage_sets, 3, R.id.tr_textview_no));
        assertEquals("1", dao.getListofCustomSetTable("Mine"));

        AddNewSetsActivity delete = editor(AddNewSetsActivity.class, 3);
        delete.findViewById(R.id.delete_set).performClick();
        handBack(delete);
        assertEquals(3, ((ListView) manage.findViewById(R.id.manage_sets)).getAdapter().getCount());
        // Once the set is deleted, its combo count reads "0".
        assertEquals("0", dao.getListofCustomSetTable("Mine"));
    }
}
