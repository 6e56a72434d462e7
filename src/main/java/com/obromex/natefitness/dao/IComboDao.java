/*
 * Declares the data operations over three tables: combos, sets, and custom_sets, which links a set
 * name to combo names and numbers. Lookup methods take a name and return that row's serial number
 * or type as a string. updateCombos, deleteCombos, updateSetsCombos and updateSetsTable are keyed
 * by that serial, so callers resolve it first.
 */
package com.obromex.natefitness.dao;

import com.obromex.natefitness.bean.Combo;
import com.obromex.natefitness.bean.ComboBean;

import java.util.List;

public interface IComboDao {

    public List<Combo> getListOfCombos();
    void insertCombosTable(ComboBean combosDetails);
    void insertSetsTable(ComboBean combosDetails);
    void insertCustomSetsTable(ComboBean combosDetails);
    public List<ComboBean> getListCombos();
    public List<ComboBean> getListSets();
    public boolean combotableStatus();
    public boolean setstableStatus();
    String getCombosType(String ComboName);
    void updateCombos (ComboBean combosDetails,String sr_no);
    String getSerialNumber(String ComboName);
    void deleteCombos (String sr_no);
    String getSetSerialNumber(String SetName);
    String getSetsType (String SetName);
   /**
    * Returns a row count as a string, not the rows themselves.
    */
   String  getListofCustomSetTable(String setname);
    List<String> getcombosOfCusomSets (String setName);
    void updateSetsCombos (ComboBean combosDetails,String sr_no);
    void updateSetsTable (String sr_no, String setname, String setnum);
    void deleteCustomSets (String setName);
    void deleteSets  (String setName);
    boolean checkExistanceCombos (String ComboName, String SetName);
    void deleteCustomSetsEntry (String ComboName, String SetName);
    List<String> getListComboName();

}
