package com.obromex.natefitness.util;

public class Keys {

    /**
     * key for the purchased sku id
     */
    public static final String SKU_ID = "sku_id";

    /**
     * key for the purchase action
     */
    public static final String SKU_ACTION = "action";

    /**
     * sku of the amature purchase
     */
    public static final String SKU_AMATURE = "amature";

    /**
     * sku of the champion purchase
     */
    public static final String SKU_CHAMPION = "champion";

    /**
     * sku of the pro purchase
     */
    public static final String SKU_PRO = "pro";

    /**
     * sku of the trainer purchase
     */
    public static final String SKU_TRAINER = "trainer";

    /**
     * sku of the advance trainer purchase
     */
    public static final String SKU_ADVANCE_TRAINER = "advance_trainer";

}
