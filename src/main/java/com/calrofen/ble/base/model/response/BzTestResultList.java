/*
 * Groups a queried range of detailed test records. It holds the first and last data IDs of the
 * range and the records themselves as BzItemDetailInfo objects.
 */
package com.calrofen.ble.base.model.response;

import com.calrofen.ble.base.model.BaseResponse;

import java.util.List;

public class BzTestResultList extends BaseResponse {
    public int firstDataId;//检测结果开始ID
    public int endDataId;//检测结果结束ID
    public List<BzItemDetailInfo> testDatalist;//查询的数据

    public int getEndDataId() {
        return endDataId;
    }

    public void setEndDataId(int endDataId) {
        this.endDataId = endDataId;
    }

    public int getFirstDataId() {
        return firstDataId;
    }

    public void setFirstDataId(int firstDataId) {
        this.firstDataId = firstDataId;
    }

    public List<BzItemDetailInfo> getTestDatalist() {
        return testDatalist;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getTestDatalist.
     */
    public void setTestDatalist(List<BzItemDetailInfo> testDatalist) {
        this.testDatalist = testDatalist;
    }

    @Override
    public String toString() {
        // The list prints through its own toString; a null list prints as testDatalist=null.
        return "BzTestResultList{" +
                "firstDataId=" + firstDataId +
                ", endDataId=" + endDataId +
                ", testDatalist=" + testDatalist +
                '}';
    }
}
