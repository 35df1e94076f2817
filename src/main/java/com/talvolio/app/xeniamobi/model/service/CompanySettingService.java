/*
 * Persists company settings keyed by their key rather than by a uid, and reads them back as typed
 * values. Local writes reuse the id of the row with the same key, fill missing creation fields
 * from the modification fields for new rows, and flag records unsynced so findAllForSync returns
 * them. Server writes flag records synced and overwrite a local row only when the server's
 * modification stamp is not older. findAllSettingsAsMap builds a key-to-value map that the static
 * helpers read strings, integers and on/off flags from with fallbacks, whereas getStringSettings
 * queries the table on each call.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.CompanySetting;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CompanySettingService implements IEntityService<CompanySetting> {
    @Override
    public Long save(CompanySetting companySetting) {
        if(companySetting == null)
            return null;
        // Matching on key means a setting whose key already exists replaces that row instead of
        // adding a duplicate key.
        CompanySetting dbCompanySetting = findByKey(companySetting.getKey());
        if(dbCompanySetting==null) {
            companySetting.setSynced(false);
            // Only a new row gets its creator and creation time copied from the modifier and
            // modification time when these are absent; an existing row only takes over the stored
            // id.
            if(companySetting.getCreatedBy() == null)
                companySetting.setCreatedBy(companySetting.getModifiedBy());
            if(companySetting.getCreatedOn() == null)
                companySetting.setCreatedOn(companySetting.getModifiedOn());
            return companySetting.save();
        } else {
            companySetting.setSynced(false);
            companySetting.setId(dbCompanySetting.getId());
            return companySetting.save();
        }
    }

    public Long saveAll(List<CompanySetting> companySettingList){
        if(companySettingList == null)
            return null;
        for (CompanySetting companysetting:
                companySettingList) {
            // The per-item rules are the same as in save and are applied before one transactional
            // save of the whole list; an exception gives null, success gives 1.
            companysetting.setSynced(false);
            CompanySetting dbCompanySetting = findByKey(companysetting.getKey());
            if(dbCompanySetting==null){
                if(companysetting.getCreatedBy()==null)
                    companysetting.setCreatedBy(companysetting.getModifiedBy());
                if(companysetting.getCreatedOn()==null)
                    companysetting.setCreatedOn(companysetting.getModifiedOn());
            } else{
                companysetting.setId(dbCompanySetting.getId());
            }
        }
        //save
        try{
            CompanySetting.saveInTx(companySettingList);
        }catch (Exception ex){
            return null;
        }
        return 1L;
    }

    public Long saveFromServer(CompanySetting companySetting) {
        if(companySetting == null)
            return null;
        CompanySetting companySetting2 = findByKey(companySetting.getKey());
        if(companySetting2==null) {
            companySetting.setSynced(true);
            return companySetting.save();
        } else {
            //check last modified of both object
            Date dateOfModificationOfServerObject = GeneralMethods.getDateFromSpecifiedFormatString(companySetting.getModifiedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss");
            Date dateOfModificationOfLocalObject = GeneralMethods.getDateFromSpecifiedFormatString(companySetting2.getModifiedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss");
            // The server copy wins when either stamp parses to null, when the two are equal, or
            // when the server's is later. For example, server 10:05:00 against local 10:00:00
            // overwrites the row, while server 09:00:00 keeps the local row and returns its id.
            if(dateOfModificationOfServerObject==null || dateOfModificationOfLocalObject==null
                    || dateOfModificationOfServerObject.equals(dateOfModificationOfLocalObject)
                    || dateOfModificationOfServerObject.after(dateOfModificationOfLocalObject)) {
                companySetting.setId(companySetting2.getId());
                companySetting.setSynced(true);
                return companySetting.save();
            }
            return companySetting2.getId();
        }
    }

    public Long saveAllFromServer(List<CompanySetting> companySettingList){
        if(companySettingList == null)
            return null;
        List<CompanySetting> companySettingListToSave = new ArrayList<>();
        for (CompanySetting companySetting:
                companySettingList) {
            CompanySetting companySetting2 = findByKey(companySetting.getKey());
            if(companySetting2==null) {
                companySetting.setSynced(true);
                companySettingListToSave.add(companySetting);
            } else {
                //check last modified of both object
                Date dateOfModificationOfServerObject = GeneralMethods.getDateFromSpecifiedFormatString(companySetting.getModifiedOn(),
                        "yyyy-MM-dd'T'HH:mm:ss");
                Date dateOfModificationOfLocalObject = GeneralMethods.getDateFromSpecifiedFormatString(companySetting2.getModifiedOn(),
                        "yyyy-MM-dd'T'HH:mm:ss");
                // Settings whose local copy is newer are left out, so only new or server-winning
                // settings reach the single transactional save.
                if(dateOfModificationOfServerObject==null || dateOfModificationOfLocalObject==null
                        || dateOfModificationOfServerObject.equals(dateOfModificationOfLocalObject)
                        || dateOfModificationOfServerObject.after(dateOfModificationOfLocalObject)) {
                    companySetting.setId(companySetting2.getId());
                    companySetting.setSynced(true);
                    companySettingListToSave.add(companySetting);
                    continue;
                }
            }
        }
        //save to database
        try{
            CompanySetting.saveInTx(companySettingListToSave);
        }catch (Exception ex){
            return null;
        }
        return 1L;
    }

    @Override
    public CompanySetting findById(Long id) {
        CompanySetting companySetting = new CompanySetting();
        return CompanySetting.findById(companySetting.getClass(), id);
    }

    public CompanySetting findByKey(String key) {
        List<CompanySetting> companySettingList = new ArrayList<>();
        companySettingList = CompanySetting.find(CompanySetting.class,"key = ?", key);
        // If a key occurs on several rows, the first row returned wins; an absent key gives null.
        if(companySettingList == null || companySettingList.size() == 0)
            return null;
        return companySettingList.get(0);
    }

    @Override
    public List<CompanySetting> findByQuery(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return CompanySetting.find(CompanySetting.class, whereClause, whereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        CompanySetting companySetting = findById(id);
        if(companySetting==null)
            return false;
        return companySetting.delete();
    }

    @Override
    public boolean delete(CompanySetting companySetting) {
        return companySetting.delete();
    }

    public List<CompanySetting> findAll() {
        return CompanySetting.find(CompanySetting.class, "1>0");
    }

    public List<CompanySetting> findAllForSync() {
        List<CompanySetting> companysettingList = CompanySetting.find(CompanySetting.class,
                "synced IS NULL OR synced = ?",
                String.valueOf(0));
        if(companysettingList == null)
            return new ArrayList<>();
        return companysettingList;
    }

    public HashMap<String, String> findAllSettingsAsMap() {
        HashMap<String, String> settingsMap = new HashMap<>();
        // Only settings tied to a company, meaning those with a non-null company_Uid, are
        // included.
        List<CompanySetting> companysettingList = CompanySetting.find(CompanySetting.class,
                "company_Uid IS NOT NULL");
        if (companysettingList != null && !companysettingList.isEmpty()) {
            for (CompanySetting setting:
                    companysettingList) {
                // The first row returned for a key keeps its value and later duplicates are
                // ignored; rows (theme, dark) then (theme, light) give theme=dark.
                if(!settingsMap.containsKey(setting.getKey()))
                    settingsMap.put(setting.getKey(), setting.getValue());
            }
        }
        return settingsMap;
    }

    public String getStringSettings(final String key, final String defaultValue) {
        CompanySetting companySetting = findByKey(key);
        String value = defaultValue;
        // This falls back to defaultValue when the key is missing or its value is null or empty; a
        // stored empty string with default "10" returns "10".
        if (companySetting != null && companySetting.getValue()!= null && !companySetting.getValue().isEmpty())
            value = companySetting.getValue();
        return value;
    }

    public static String getStringSettingsFromMap(final HashMap<String, String> settingsMap, final String key, final String defaultValue){
        String value = settingsMap.get(key);
        // This uses the same fallback as getStringSettings but reads from a prebuilt map, so no
        // query runs.
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public static Integer getIntegerSettingsFromMap(final HashMap<String, String> settingsMap, final String key
            , final Integer defaultValue){
        String value = settingsMap.get(key);
        Integer intValue = defaultValue;
        try{
            // A missing or empty value parses defaultValue's own text and so returns the default.
            // An unparsable value such as abc throws, the exception is swallowed and the default
            // is kept, while "12" returns 12. With a null default and no value, toString throws
            // inside the try, so null is returned.
            intValue = Integer.parseInt(value == null || value.isEmpty() ? defaultValue.toString() : value);
        } catch (Exception ex){}
        return intValue;
    }

    public static Boolean isSettingsEnabledFromMap(final HashMap<String, String> settingsMap, final String key){
        String value = settingsMap.get(key);
        // Any non-empty value other than exactly False counts as enabled, compared
        // case-sensitively: True, 1, false and 0 all give true, while a missing key, an empty
        // value or False give false.
        return value != null && !value.isEmpty() && !value.equals("False");
    }
}
