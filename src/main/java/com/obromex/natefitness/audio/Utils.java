/*
 * Lists the file names in the motivational and technique folders on external storage and prunes
 * motivational database entries whose files are gone. Both list methods first create the
 * BowerBoxing folder and its two subfolders if they are missing, then return the entry names of
 * one subfolder, or an empty list when it can't be listed. checkFileAvailabilityinDB compares each
 * stored motivational name with the names in a given folder, ignoring case, and deletes entries
 * that have no match.
 */
package com.obromex.natefitness.audio;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.obromex.natefitness.provider.DBController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Static, so every caller in the process reads and writes the same value.
     */
    public static boolean isFromTrainerMode  = false;

    public static ArrayList<String> getMotivationalFile() {
        ArrayList<String> motivationalFileList = new ArrayList<>();

        String folderName = "BowerBoxing";
        String folderNameMotivational = "Motivational File";
        String folderNameTechnique = "Technique File";
        String outputFile = Environment.getExternalStorageDirectory()
                .getAbsolutePath().toString();
        File folder = new File(outputFile, folderName);
        File folderMotivational = new File(outputFile + "/" + folderName,
                folderNameMotivational);
        File folderTechnique = new File(outputFile + "/" + folderName,
                folderNameTechnique);

        // If the parent folder is missing, both subfolders are created with it; otherwise each one
        // is created only if absent.
        if (!folder.exists()) {
            folder.mkdir();
            folderMotivational.mkdir();
            folderTechnique.mkdir();
        } else {
            if (!folderMotivational.exists()) {
                folderMotivational.mkdir();
            }
            if (!folderTechnique.exists()) {
                folderTechnique.mkdir();
            }
        }


        String path = Environment.getExternalStorageDirectory().toString()
                + "/" + folderName + "/" + folderNameMotivational;
        Log.d("Files", "Path: " + path);
        File f = new File(path);
        // listFiles returns null when the folder cannot be read; there are no files to list then.
        File file[] = f.listFiles();
        if (file == null) {
            return motivationalFileList;
        }
        Log.d("Files", "Size: " + file.length);
        for (int i = 0; i < file.length; i++) {
            Log.d("Files", "FileName:" + file[i].getName());
            // Only names are kept, not paths, so callers must prefix the folder path before
            // opening a file; the order is whatever listFiles returns, which File does not
            // specify.
            motivationalFileList.add(file[i].getName());
        }
        return motivationalFileList;
    }

    public static ArrayList<String> getTechniqueFile() {

        ArrayList<String> techniqueFileList = new ArrayList<>();

        String folderName = "BowerBoxing";
        String folderNameMotivational = "Motivational File";
        String folderNameTechnique = "Technique File";
        String outputFile = Environment.getExternalStorageDirectory()
                .getAbsolutePath().toString();
        File folder = new File(outputFile, folderName);
        File folderMotivational = new File(outputFile + "/" + folderName,
                folderNameMotivational);
        File folderTechnique = new File(outputFile + "/" + folderName,
                folderNameTechnique);

        if (!folder.exists()) {
            folder.mkdir();
            folderMotivational.mkdir();
            folderTechnique.mkdir();
        } else {
            if (!folderMotivational.exists()) {
                folderMotivational.mkdir();
            }
            if (!folderTechnique.exists()) {
                folderTechnique.mkdir();
            }
        }

        String path = Environment.getExternalStorageDirectory().toString()
                + "/" + folderName + "/" + folderNameTechnique;
        Log.d("Files", "Path: " + path);
        File f = new File(path);
        // Same null case as in getMotivationalFile: a folder that can't be listed yields an empty
        // list.
        File file[] = f.listFiles();
        if (file == null) {
            return techniqueFileList;
        }
        Log.d("Files", "Size: " + file.length);
        for (int i = 0; i < file.length; i++) {
            Log.d("Files", "FileName:" + file[i].getName());
            techniqueFileList.add(file[i].getName());
        }
        return techniqueFileList;
    }

    /**
     * Checks only motivational entries, never technique ones, against the files directly inside
     * path.
     */
    public static void checkFileAvailabilityinDB(Context context,String path) {

        List<String> fileDir = getListFiles(new File(path));
        DBController dbController = new DBController(context);
        ArrayList<String> motivationalList = dbController
                .getMotivationalFileDB();

        Log.d("FIle", "Size db : " + motivationalList.size());

        for (int i = 0; i < motivationalList.size(); i++) {
            Log.e("Check FIle 1 :", motivationalList.get(i));
            // Remove the DB entry only when no file in the folder matches it
            boolean found = false;
            for (int j = 0; j < fileDir.size(); j++) {
                // A stored "Intro.mp3" is kept when the folder holds "intro.MP3", because the
                // match ignores case.
                if ((motivationalList.get(i)).equalsIgnoreCase(fileDir.get(j))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                Log.e("Check FIle 2 :", motivationalList.get(i));
                // Deletes from the database only; motivationalList itself is unchanged, so the
                // loop index stays valid.
                dbController.deleteMotivationalFileDB(motivationalList.get(i));
            }
        }

    }

    /**
     * Returns the names of the entries directly inside parentDir without descending into
     * subfolders, so a subfolder's own name counts as a match too.
     */
    private static List<String> getListFiles(File parentDir) {
        File file[] = parentDir.listFiles();
        Log.d("FIle", "Size: " + file.length);
        List<String> listFile = new ArrayList<String>();
        for (int i = 0; i < file.length; i++) {
            listFile.add(file[i].getName());
            Log.d("FIle", "FileName:" + file[i].getName());
        }
        return listFile;
    }
}
