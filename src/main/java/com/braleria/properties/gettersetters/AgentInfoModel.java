/*
 * A Serializable holder for eight text values describing one agent record, set field by field and
 * read back through getters. It has no constructor arguments, validation or derived values, so
 * whatever the caller stores is returned unchanged.
 */
package com.braleria.properties.gettersetters;

import java.io.Serializable;

public class AgentInfoModel implements Serializable {
    /**
     * All eight fields are package-private Strings and stay null until set. No setter trims or
     * checks its input. Default serialization writes these fields, so renaming or retyping one
     * changes the default serial version and older serialized instances no longer load.
     */
    String Id, Link1, Link2, Name, EmpResp, Mobile, Sgenr, Swenr;

    public String getEmpResp() {
        return EmpResp;
    }

    public String getId() {
        return Id;
    }

    public String getLink1() {
        return Link1;
    }

    public String getLink2() {
        return Link2;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public String getSgenr() {
        return Sgenr;
    }

    public String getSwenr() {
        return Swenr;
    }

    public void setEmpResp(String empResp) {
        EmpResp = empResp;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLink1(String link1) {
        Link1 = link1;
    }

    public void setLink2(String link2) {
        Link2 = link2;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSgenr(String sgenr) {
        Sgenr = sgenr;
    }

    public void setSwenr(String swenr) {
        Swenr = swenr;
    }
}
