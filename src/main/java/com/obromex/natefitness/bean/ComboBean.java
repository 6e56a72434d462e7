/*
 * Mutable holder of four string fields that ComboListDao reads from and writes to its tables. For
 * the sets table, the combo name and number fields also carry the set name and set number.
 */
package com.obromex.natefitness.bean;

public class ComboBean {
   String name,number,type,setname;



    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    /* combos type */
    public String getComboType() {
        return type;
    }
    public void setComboType(String comboType){
        this.type=comboType;

    }

    /* combos name */
    public String getComboName() {
        return name;
    }
    public void setComboName(String comboName){
        this.name=comboName;

    }
    /* combos number */
    public String getComboNumber() {
        return number;
    }
    public void setComboNumber(String comboNumber){
        this.number=comboNumber;
    }

}
