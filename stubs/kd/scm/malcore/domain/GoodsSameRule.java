/* Stand-in for the suite's mall core library, which cannot be had here. */
package kd.scm.malcore.domain;

import java.util.Map;

/** Which goods count as the same kind or similar, and the search fields that find them. */
public class GoodsSameRule {
    private boolean samekind;
    private boolean similar;
    private Map<String, Object> esFilterFields;
    private String sort;

    public boolean isSamekind() {
        return samekind;
    }

    public void setSamekind(boolean samekind) {
        this.samekind = samekind;
    }

    public boolean isSimilar() {
        return similar;
    }

    public void setSimilar(boolean similar) {
        this.similar = similar;
    }

    public Map<String, Object> getEsFilterFields() {
        return esFilterFields;
    }

    public void setEsFilterFields(Map<String, Object> esFilterFields) {
        this.esFilterFields = esFilterFields;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
