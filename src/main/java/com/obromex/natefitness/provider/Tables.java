/*
 * Names of the five SQLite tables that DBController creates; all of its SQL takes table names from
 * these constants.
 */
package com.obromex.natefitness.provider;

public class Tables {

    public static final String TABLE_COMBOS = "combos";

    public static final String TABLE_SETS = "sets";

    public static final String TABLE_CUSTOM_SETS = "custom_sets";

    public static final String TABLE_MOTIVATIONAL = "motivational";

    public static final String TABLE_TECHNIQUE = "technique";
}
