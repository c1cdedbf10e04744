/*
 * Holds a single string field, value, written through setValue.
 */
package entity;

/**
 * One analysed attribute of a Face; Gson writes it as {"value": ...}.
 */
public class Common {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
