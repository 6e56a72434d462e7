/*
 * Each test opens ComboListDao or DBController on the application context, and Robolectric gives
 * every test fresh app data, so the seeded state holds at the start of each one. Combos are
 * addressed by the serial number from getSerialNumber, and sets by name or by getSetSerialNumber.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obromex.natefitness.bean.ComboBean;
import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.impl.ComboListDao;
import com.obromex.natefitness.provider.DBController;
import com.obromex.natefitness.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** DBController's seeded tables, ComboListDao's writes and reads, CommonUtils' mode flags. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null type lets the update test check that the stored type is kept.
     */
    private static ComboBean bean(String name, String number, String type) {
        ComboBean bean = new ComboBean();
        bean.setComboName(name);
        bean.setComboNumber(number);
        bean.setComboType(type);
        return bean;
    }

    @Test
    public void seedsThreeSetsWithTheirCombosAndEmptyFileTables() {
        ComboListDao dao = new ComboListDao(context);
        List<ComboBean> sets = dao.getListSets();
        assertEquals(3, sets.size());
        for (ComboBean set : sets) {
            // Each seeded set's number equals what getListofCustomSetTable returns for its name,
            // so the two tables agree from the start.
            assertEquals(set.getComboNumber(), dao.getListofCustomSetTable(set.getComboName()));
        }
        assertEquals("Amateur", sets.get(0).getComboName());
        assertEquals("2-SL-1-2", dao.getComboNamesOfSet("Amateur").get(0).getComboNumber());
        // True on a fresh database that has no custom combos.
        assertTrue(dao.combotableStatus());

        DBController db = new DBController(context);
        assertTrue(db.getMotivationalFileDB().isEmpty());
        db.insertMotivationalFileDB("a.mp3");
        db.insertTechniqueFileDB("b.mp3");
        // Motivational and technique names are kept apart, so b.mp3 does not appear here.
        assertEquals(Arrays.asList("a.mp3"), db.getMotivationalFileDB());
        // Deleting by name from one table leaves the other untouched.
        db.deleteMotivationalFileDB("a.mp3");
        assertTrue(db.getMotivationalFileDB().isEmpty());
        assertEquals(Arrays.asList("b.mp3"), db.getTechniqueFileDB());
    }

    @Test
    public void combosAreStoredUpdatedAndDeletedBySerialNumber() {
        ComboListDao dao = new ComboListDao(context);
        dao.insertCombosTable(bean("Quick", "1-2", "custom"));
        dao.insertCombosTable(bean("Hook", "1-3", "custom"));
        String sr = dao.getSerialNumber("Quick");
        // The serial number is taken before the rename because the old name no longer matches
        // afterwards; the type passed is null, yet "custom" is read back.
        dao.updateCombos(bean("Quicker", "1-1-2", null), sr);
        assertEquals("custom", dao.getCombosType("Quicker"));
        // The rename keeps insertion order.
        assertEquals(Arrays.asList("Quicker", "Hook"), dao.getListComboName());
        assertEquals("1-1-2", dao.getListOfCombos().get(0).getCommand());
        dao.deleteCombos(sr);
        assertEquals(1, dao.getListCombos().size());
        // A deleted name has no serial number and gives null.
        assertNull(dao.getSerialNumber("Quicker"));
    }

    @Test
    public void customSetRowsAndSetTableGoTogether() {
        ComboListDao dao = new ComboListDao(context);
        ComboBean member = bean("Hook", "1-3", null);
        member.setSetname("Mine");
        // The member row and the set row are written separately and must be kept in step by the
        // caller.
        dao.insertCustomSetsTable(member);
        dao.insertSetsTable(bean("Mine", "1", "custom sets"));
        assertTrue(dao.checkExistanceCombos("Hook", "Mine"));
        // Updates the set's number to 2; get(3) is this set because three sets are seeded first.
        dao.updateSetsTable(dao.getSetSerialNumber("Mine"), "Mine", "2");
        assertEquals("2", dao.getListSets().get(3).getComboNumber());
        dao.deleteCustomSets("Mine");
        // Both deletes are needed: deleteCustomSets removes the member rows and deleteSets removes
        // the set row.
        dao.deleteSets("Mine");
        assertFalse(dao.checkExistanceCombos("Hook", "Mine"));
        assertEquals(3, dao.getListSets().size());
    }

    @Test
    public void modeFlags() {
        assertFalse(CommonUtils.isTrainerMode(context));
        CommonUtils.saveTrainer(context);
        assertTrue(CommonUtils.isTrainerMode(context));
        // Trainer mode also gives unlimited downloads.
        assertTrue(new RecordingItemCount(context).isDownloadUnlimited());
        // Trainer mode alone does not turn on pro mode.
        assertFalse(CommonUtils.isProMode(context));
        CommonUtils.saveAdvancedTrainer(context);
        // Advanced trainer turns on every other mode checked here.
        assertTrue(CommonUtils.isProMode(context) && CommonUtils.isAmateurMode(context)
                && CommonUtils.isChampionMode(context) && CommonUtils.isAdvanceTrainerMode(context));
    }
}
