/*
 * Robolectric tests for the screen that lists audio files under the external-storage folders
 * "Motivational File" and "Technique File" and records ticked names in DBController. Each test
 * creates folders or files first, then builds the activity through setup() and reads rows from the
 * ListView adapter by position. The technique list is reached by clicking buttonTechnique, after
 * which the same ListView shows that folder. The storage permission must be granted before the
 * activity starts; otherwise the adapter stays null until onRequestPermissionsResult reports the
 * grant.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obromex.natefitness.audio.MarshmallowPermission;
import com.obromex.natefitness.provider.DBController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CustomizeMotivationalTechniqueFileActivityTest {

    @Test
    public void listsBothFoldersAndTickingStoresOrRemovesTheName() throws Exception {
        // Granted before setup so the activity can read storage while it is created; the second
        // test shows that without the grant no adapter is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = new File(Environment.getExternalStorageDirectory(), "BowerBoxing");
        new File(root, "Motivational File").mkdirs();
        new File(root, "Technique File").mkdirs();
        // One file per folder, so position 0 of each list is known exactly.
        new File(root, "Motivational File/go.mp3").createNewFile();
        new File(root, "Technique File/jab.mp3").createNewFile();

        CustomizeMotivationalTechniqueFileActivity screen =
                Robolectric.buildActivity(CustomizeMotivationalTechniqueFileActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listviewSong);
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes the adapter inflate a fresh row; the row is itself a CheckBox
        // whose text is the file name.
        CheckBox row = (CheckBox) adapter.getView(0, null, list);
        assertEquals("go.mp3", row.getText().toString());

        // Reads back what the row's check listener stored.
        DBController db = new DBController(screen);
        row.setChecked(true);
        // Checking the box fires its listener synchronously, so the name is in the motivational
        // table right away.
        assertEquals(Collections.singletonList("go.mp3"), db.getMotivationalFileDB());
        // a recycled row shows the new state, so it is not stored a second time
        View again = adapter.getView(0, row, list);
        // Rebinding the checked row through getView keeps it checked, which matches the single
        // stored name.
        assertTrue(((CheckBox) again).isChecked());
        row.setChecked(false);
        // Unchecking deletes the stored name, so the motivational list is empty again.
        assertTrue(db.getMotivationalFileDB().isEmpty());
        assertFalse(((CheckBox) adapter.getView(0, row, list)).isChecked());

        // After this click the same ListView is filled from the Technique File folder.
        screen.findViewById(R.id.buttonTechnique).performClick();
        CheckBox technique = (CheckBox) list.getAdapter().getView(0, null, list);
        assertEquals("jab.mp3", technique.getText().toString());
        technique.setChecked(true);
        // The technique table is kept apart from the motivational one, so only jab.mp3 is in it.
        assertEquals(Arrays.asList("jab.mp3"), db.getTechniqueFileDB());
    }

    @Test
    public void filesAreListedOnceStorageIsGrantedInThePrompt() throws Exception {
        // No permission is granted in this test, so the first setup cannot list the folder.
        File file = new File(Environment.getExternalStorageDirectory(), "BowerBoxing/Motivational File/go.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        CustomizeMotivationalTechniqueFileActivity screen =
                Robolectric.buildActivity(CustomizeMotivationalTechniqueFileActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listviewSong);
        // Without the storage permission the activity sets no adapter at all, not even an empty
        // one.
        assertNull(list.getAdapter());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Invoked as the system would after the prompt, with the activity's request code; the list
        // must load then.
        screen.onRequestPermissionsResult(MarshmallowPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("go.mp3", ((CheckBox) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    @Test
    public void foldersThatCannotBeListedShowNoFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = new File(Environment.getExternalStorageDirectory(), "BowerBoxing");
        root.mkdirs();
        // Plain files sit where the folders should be, and File.listFiles on a plain file returns
        // null, so the activity must treat that as having no files.
        new File(root, "Motivational File").createNewFile();
        new File(root, "Technique File").createNewFile();
        CustomizeMotivationalTechniqueFileActivity screen =
                Robolectric.buildActivity(CustomizeMotivationalTechniqueFileActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listviewSong);
        // Unlike the missing-permission case, an adapter exists here but has no rows.
        assertEquals(0, list.getAdapter().getCount());
        screen.findViewById(R.id.buttonTechnique).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }
}
