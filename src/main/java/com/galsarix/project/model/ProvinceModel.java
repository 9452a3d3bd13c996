package com.galsarix.project.model;

/**
 * A province (zone) a project belongs to: its code, such as 110000, and its name.
 */
public class ProvinceModel {
    /**
     * The code is kept as text, as in 110000; rows show only the name.
     */
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
