package com.calvivik.m.data.middle.datatype;

/**
 * A benefit attachment node: its JSON is kept as the product file gives it.
 */
public class EBenefitAttachment implements IEDataType {

    /**
     * Not parsed. toJson returns exactly what fromJson got, and null before that.
     */
    private String json;

    @Override
    public String toJson() {
        return json;
    }

    @Override
    public void fromJson(String json) {
        this.json = json;
    }
}
