/*
 * Column-name constants shared by the table definitions and queries in DBController; COLUMN_ID is
 * the sr_no key of combos, sets and custom_sets, and COLUMN_MP3FILE is the sole column of
 * motivational and technique.
 */
package com.obromex.natefitness.provider;

public class Columns {

    public static final String COLUMN_ID = "sr_no";

    /* Combo Columns */

    public static final String COLUMN_COMBOS_TYPE = "combos_type";

    public static final String COLUMN_COMBOS_NAME = "combos_name";

    public static final String COLUMN_COMBOS_NUMBER = "combos_number";

    /* Set Columns */

    public static final String COLUMN_SET_TYPE = "set_type";

    public static final String COLUMN_SET_NAME = "set_name";

    public static final String COLUMN_SET_NUMBER = "set_number";

    /* mp3_file */

    public static final String COLUMN_MP3FILE = "mp3_file";
}
