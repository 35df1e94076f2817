/*
 * Stores and looks up DeviceInfo records by their numeric device id or their text uid. save first
 * looks for a stored row with the same device id and copies its row id onto the incoming entity,
 * so saving a known device updates that row rather than adding another.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.User;

import java.util.List;

public class DeviceInfoService implements IEntityService<DeviceInfo> {
    
    @Override
    public Long save(DeviceInfo entity) {
        if(entity == null) return null;

        DeviceInfo info = findByDeviceId(entity.getDeviceId());
        if(info == null) {
            return entity.save();
        } else {
            entity.setId(info.getId());
            return entity.save();
        }
    }
    
    @Override
    public DeviceInfo findById(Long id) {
        new User();
        // The ORM's static finder is reached through User, but the DeviceInfo.class argument
        // decides which table is read.
        return User.findById(DeviceInfo.class, id);
    }

    @Override
    public List<DeviceInfo> findByQuery(String query, String[] args, String field,
                                        String order, String other) {
        new User();
        return User.find(DeviceInfo.class, query, args, field, order, other);
    }
    
    @Override
    public boolean delete(Long id) {
        DeviceInfo entity = findById(id);
        if (entity == null) {
            return false;
        }
        return entity.delete();
    }
    
    @Override
    public boolean delete(DeviceInfo entity) {
        return entity.delete();
    }

    public DeviceInfo findByDeviceId(Long deviceId) {
        // The numeric device id is bound as its decimal text. The first matching row is returned,
        // or null when there is none.
        List<DeviceInfo> deviceInfoList = DeviceInfo.find(DeviceInfo.class, "device_Id = ?", String.valueOf(deviceId));
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            return deviceInfoList.get(0);
        }
        return null;
    }

    /**
     * Same lookup as findByDeviceId, but keyed on the device's text uid instead of its numeric id.
     */
    public DeviceInfo findByDeviceUid(String deviceUid) {
        List<DeviceInfo> deviceInfoList = DeviceInfo.find(DeviceInfo.class, "device_Uid = ?", deviceUid);
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            return deviceInfoList.get(0);
        }
        return null;
    }
}
