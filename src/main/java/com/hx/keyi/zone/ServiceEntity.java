/*
 * A data holder for a service request with three string fields (domain id, required time, service
 * area) and their getters and setters, built on BaseData so it can go wherever that base type is
 * expected.
 */
package com.hx.keyi.zone;

import com.ky.syntask.protocol.data.mode.BaseData;

public class ServiceEntity extends BaseData {

    /**
     * A fixed id keeps serialized forms compatible across recompiles. Change it only if the field
     * layout changes incompatibly.
     */
    private static final long serialVersionUID = 6378860031394259739L;
    private String domain; // 领域id
    private String requireTime; // 要求时间
    private String area; // 服务区域

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getRequireTime() {
        return requireTime;
    }

    public void setRequireTime(String requireTime) {
        this.requireTime = requireTime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

}
